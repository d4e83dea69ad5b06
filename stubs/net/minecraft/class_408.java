// Stand-in for Minecraft: the chat screen.
package net.minecraft;

public class class_408 extends class_437 {
    public class_408() {
        super(class_2561.method_43470(""));
    }

    /** Sends the typed text: a command after "/", else a chat message. */
    public void method_44056(String text, boolean addToHistory) {
        class_746 player = class_310.method_1551().field_1724;
        if (text.startsWith("/")) {
            player.field_3944.method_45730(text.substring(1));
        } else if (!text.isEmpty()) {
            player.method_7353(class_2561.method_43470("<Игрок> " + text), false);
        }
    }
}
