// Stand-in for Minecraft: a chest menu, rows of 9 slots, then the player's 36 inventory slots.
package net.minecraft;

public class class_1707 extends class_1703 {
    public class_1707(int syncId, class_1661 inventory, int rows) {
        super(syncId);
        for (int i = 0; i < rows * 9; i++) {
            field_7761.add(new class_1735());
        }
        for (class_1799 stack : inventory.main) {
            class_1735 slot = new class_1735();
            slot.stack = stack;
            field_7761.add(slot);
        }
    }
}
