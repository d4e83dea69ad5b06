// Stand-in for Brigadier (com.mojang.brigadier): a text that can be shown.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
