// Stand-in for Minecraft: an item stack.
package net.minecraft;

public class class_1799 {
    private final class_1792 item;
    private final int count;
    private class_2561 name;

    public class_1799(class_1792 item) {
        this(item, 1);
    }

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean method_7960() {
        return item == null || count <= 0;
    }

    public class_1792 method_7909() {
        return item;
    }

    public class_2561 method_7964() {
        // A nameless stack with a null item throws here; Minecraft's empty stack is air and has a
        // name.
        return name != null ? name : class_2561.method_43470(item.name);
    }

    public int method_7947() {
        return count;
    }

    public class_1799 method_7977(class_2561 name) {
        this.name = name;
        return this;
    }
}
