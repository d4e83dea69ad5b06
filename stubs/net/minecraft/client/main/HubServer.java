// Stand-in for the game's hub server: /hub gives a compass, the compass and clicks open its menus.
package net.minecraft.client.main;

import net.minecraft.class_1268;
import net.minecraft.class_1707;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_437;
import net.minecraft.class_746;

public class HubServer {
    private static final class_1792 BUTTON = new class_1792("Кнопка");
    private static final String[] MODES = {"Соло", "Дуо", "Трио", "Клан"};
    // Анархии режима i на этом сервере: FIRST[i] … FIRST[i + 1] - 1
    private static final int[] FIRST = {1, 13, 27, 40, 52};
    private int syncId;
    private int stage; // 1 = «Выберите режим», 2 = стенд, 3 = анархии

    public void command(class_746 player, String command) {
        if (command.equals("hub")) {
            player.method_31548().main.set(0, new class_1799(class_1802.field_8251));
        } else {
            player.method_7353(class_2561.method_43470("§cНеизвестная команда: /" + command), false);
        }
    }

    public void use(class_746 player, class_1268 hand) {
        if (player.method_6047().method_7909() == class_1802.field_8251) {
            class_1707 menu = open(player, 1, "Выберите режим", 3);
            menu.method_7611(11).stack = named("Анархия Лайт");
            menu.method_7611(13).stack = named("Анархия 1.16");
        }
    }

    public void click(class_746 player, int syncId, int slot) {
        // Клик по инвентарю игрока (последние 36 слотов) меню сервера не трогает
        if (player.field_7512 == null || syncId != this.syncId || slot >= player.field_7512.field_7761.size() - 36) return;
        class_1799 stack = player.field_7512.method_7611(slot).method_7677();
        if (stack.method_7960()) return;
        String name = stack.method_7964().getString();
        if (stage == 1) {
            class_1707 menu = open(player, 2, name, 1);
            for (int i = 0; i < MODES.length; i++) {
                menu.method_7611(i).stack = named(MODES[i]);
            }
        } else if (stage == 2) {
            class_1707 menu = open(player, 3, MODES[slot], 6);
            for (int n = FIRST[slot]; n < FIRST[slot + 1]; n++) {
                menu.method_7611(9 + n - FIRST[slot]).stack = new class_1799(class_1802.field_8575)
                        .method_7977(class_2561.method_43470("Анархия #" + n));
            }
        } else {
            player.field_7512 = null;
            class_310.method_1551().method_1507(null);
            player.method_7353(class_2561.method_43470("§aВы подключены к Анархии " + name.substring(name.indexOf('#'))), false);
        }
    }

    private class_1707 open(class_746 player, int stage, String title, int rows) {
        this.stage = stage;
        class_1707 menu = new class_1707(++syncId, player.method_31548(), rows);
        player.field_7512 = menu;
        class_310.method_1551().method_1507(new class_437(class_2561.method_43470(title)));
        return menu;
    }

    private static class_1799 named(String name) {
        return new class_1799(BUTTON).method_7977(class_2561.method_43470(name));
    }
}
