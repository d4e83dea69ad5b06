// Stand-in for Minecraft: a menu.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1703 {
    public final List<class_1735> field_7761 = new ArrayList<>();
    public final int field_7763;

    /**
     * Minecraft's class is abstract and its constructor also takes the menu type; this stub is
     * concrete and takes only the sync id.
     */
    public class_1703(int syncId) {
        field_7763 = syncId;
    }

    public class_1735 method_7611(int index) {
        return field_7761.get(index);
    }
}
