// Stand-in for Minecraft: a hand.
package net.minecraft;

public enum class_1268 {
    field_5808
}
