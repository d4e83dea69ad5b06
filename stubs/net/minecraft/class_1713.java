// Stand-in for Minecraft: the kind of a slot click.
package net.minecraft;

public enum class_1713 {
    field_7790
}
