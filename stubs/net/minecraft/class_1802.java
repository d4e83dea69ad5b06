// Stand-in for Minecraft: the items.
package net.minecraft;

public final class class_1802 {
    public static final class_1792 field_8251 = new class_1792("Компас");
    public static final class_1792 field_8575 = new class_1792("Голова игрока");
}
