// Stand-in for Minecraft: the player's inventory; the main hand is slot 0, the selected one.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class class_1661 {
    public final List<class_1799> main = new ArrayList<>(Collections.nCopies(36, new class_1799(null, 0)));

    public boolean method_7379(class_1799 stack) {
        return main.stream().anyMatch(s -> !s.method_7960() && s.method_7909() == stack.method_7909());
    }
}
