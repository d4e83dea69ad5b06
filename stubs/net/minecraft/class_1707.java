// Stand-in for Minecraft: a chest menu, rows of 9 slots.
package net.minecraft;

public class class_1707 extends class_1703 {
    public class_1707(int syncId, int rows) {
        super(syncId);
        for (int i = 0; i < rows * 9; i++) {
            field_7761.add(new class_1735());
        }
    }
}
