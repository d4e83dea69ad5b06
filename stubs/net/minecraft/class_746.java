// Stand-in for Minecraft: the client's player; its chat lines are printed.
package net.minecraft;

public class class_746 {
    public class_634 field_3944;
    public class_1703 field_7512;
    private final class_1661 inventory = new class_1661();

    public void method_7353(class_2561 message, boolean overlay) {
        // Printed to standard output, and overlay is ignored, unlike Minecraft's action bar.
        System.out.println(message.getString());
    }

    public class_1268 method_6058() {
        return class_1268.field_5808;
    }

    public class_1799 method_6047() {
        return inventory.main.get(0);
    }

    public class_1661 method_31548() {
        return inventory;
    }
}
