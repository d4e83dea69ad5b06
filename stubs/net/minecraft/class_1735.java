// Stand-in for Minecraft: a slot of a menu.
package net.minecraft;

public class class_1735 {
    public class_1799 stack = new class_1799(null, 0);

    public class_1799 method_7677() {
        return stack;
    }
}
