// Stand-in for Minecraft: command registry access.
package net.minecraft;

public interface class_7157 {
}
