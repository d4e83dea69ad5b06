/*
 * Registers the client command "an" and drives a tick-based state machine that carries one request
 * from the command to a final slot click. The number branch validates the target against
 * AnarchyConfig ranges, stores it in the static fields, and sends "hub"; every END_CLIENT_TICK
 * then advances state 1 through 4 and returns to 0 on success, on a range miss or on timeout. The
 * settings branch reads or rewrites the AnarchyConfig singleton and saves it to disk after each
 * change. The helper methods search the open class_1707 menu's slots by display name or stack
 * count, and clickSlot issues the clicks through field_1761.
 */
package calronex.client;

import com.mojang.brigadier.arguments.IntegerArgumentType;

import java.util.function.Consumer;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_1703;
import net.minecraft.class_1707;
import net.minecraft.class_1713;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_408;

/**
 * AnarchyConnect — Fabric-мод для Minecraft.
 *
 * Команда: /an <число> — отправляет /hub, использует компас и проходит по меню до нужной анархии.
 *
 * Диапазоны режимов настраиваются через /an settings.
 *
 * Автоматически:
 * 1. Отправляет команду /hub
 * 2. Использует компас в руке
 * 3. В GUI «Выберите режим» кликает на стенд 1.16 (или «Лайт», иначе слот 11)
 * 4. Кликает на подходящий стенд из конфига (solo/duo/trio/clan)
 * 5. Кликает на нужную анархию
 */
@Environment(EnvType.CLIENT)
public class AnarchyConnectClient implements ClientModInitializer {

    // ─── Таймеры и состояние ───
    private static int targetAnarchy = -1;
    /**
     * The command handler and the tick handler share these static fields; state 0 makes the tick
     * handler exit at its first check, so only one request is ever in flight, and a new /an simply
     * overwrites it.
     */
    private static int state = 0;
    // 0 = idle
    // 1 = /hub отправлен, ждём компас, затем используем его
    // 2 = waiting for GUI "Выберите режим" to appear
    // 3 = waiting for stand GUI (Лайт / Анархия / Выбор)
    // 4 = waiting for anarchy GUI (Анархия #)
    private static int delayTicks = 0;
    /**
     * Ticks left before the run is abandoned; it is decremented before the delay check, so the
     * pauses in delayTicks also count against it.
     */
    private static int safetyTimeout = 0;

    /**
     * getInstance runs load(), which writes a default anarchyconnect.json when the file is missing
     * or unreadable.
     */
    @Override
    public void onInitializeClient() {
        // Загружаем конфигурацию при старте
        AnarchyConfig.getInstance();

        // The tree has two branches under "an": an integer argument, and the literal "settings"
        // with its own sub-literals.
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> {
            dispatcher.register(
                    ClientCommandManager.literal("an")
                            // ─── /an <number> ───
                            .then(ClientCommandManager.argument("number", IntegerArgumentType.integer(1, 999))
                                    .executes(context -> {
                                        // Brigadier rejects values outside 1..999 before this
                                        // lambda runs, so number is already in that range here.
                                        int number = IntegerArgumentType.getInteger(context, "number");

                                        // Проверяем, что анархия попадает в какой-то диапазон
                                        AnarchyConfig cfg = AnarchyConfig.getInstance();
                                        // Checking the ranges first means an uncovered number
                                        // never sends "hub" or starts the state machine; with the
                                        // defaults, 60 is rejected while 30 maps to trio slot 2.
                                        if (cfg.getStandSlot(number) == -1) {
                                            context.getSource().sendFeedback(
                                                    class_2561.method_43470("§cАнархия #" + number
                                                            + " не входит ни в один диапазон. Проверь: /an settings"));
                                            // A result of 0 marks the command as not carried out;
                                            // nothing in the static state has changed yet.
                                            return 0;
                                        }

                                        // The state is armed before the queued task below runs, so
                                        // the tick handler starts counting the 25-tick delay and
                                        // 200-tick timeout from here.
                                        targetAnarchy = number;
                                        state = 1;
                                        delayTicks = 25; // ~1.25 сек
                                        safetyTimeout = 200;

                                        // The screen close and the "hub" send are handed to
                                        // client.execute rather than done inline; targetAnarchy is
                                        // read inside that task.
                                        class_310 client = class_310.method_1551();
                                        client.execute(() -> {
                                            // If field_1724 or its field_3944 is null, nothing is
                                            // sent, but state is still 1, so the run ends only
                                            // through the timeout.
                                            if (client.field_1724 != null && client.field_1724.field_3944 != null) {
                                                if (client.field_1755 instanceof class_408 chatScreen) {
                                                    chatScreen.method_44056("", false);
                                                }
                                                // Закрываем экран чата и отправляем /hub
                                                client.method_1507(null);
                                                client.field_1724.method_7353(
                                                        class_2561.method_43470("§aПодключение к §eАнархии #" + targetAnarchy),
                                                        false);
                                                client.field_1724.field_3944.method_45730("hub");
                                            }
                                        });

                                        return 1;
                                    }))
                            // ─── /an settings ───
                            .then(ClientCommandManager.literal("settings")
                                    // /an settings — показать текущие диапазоны
                                    .executes(context -> {
                                        showSettings(context.getSource()::sendFeedback);
                                        return 1;
                                    })
                                    // /an settings solo <min> <max>
                                    .then(ClientCommandManager.literal("solo")
                                            .then(ClientCommandManager.argument("min", IntegerArgumentType.integer(1))
                                                    .then(ClientCommandManager.argument("max", IntegerArgumentType.integer(1))
                                                            .executes(context -> setRange(context.getSource()::sendFeedback, "solo",
                                                                    IntegerArgumentType.getInteger(context, "min"),
                                                                    IntegerArgumentType.getInteger(context, "max"))))))
                                    // /an settings duo <min> <max>
                                    .then(ClientCommandManager.literal("duo")
                                            .then(ClientCommandManager.argument("min", IntegerArgumentType.integer(1))
                                                    .then(ClientCommandManager.argument("max", IntegerArgumentType.integer(1))
                                                            .executes(context -> setRange(context.getSource()::sendFeedback, "duo",
                                                                    IntegerArgumentType.getInteger(context, "min"),
                                                                    IntegerArgumentType.getInteger(context, "max"))))))
                                    // /an settings trio <min> <max>
                                    .then(ClientCommandManager.literal("trio")
                                            .then(ClientCommandManager.argument("min", IntegerArgumentType.integer(1))
                                                    .then(ClientCommandManager.argument("max", IntegerArgumentType.integer(1))
                                                            .executes(context -> setRange(context.getSource()::sendFeedback, "trio",
                                                                    IntegerArgumentType.getInteger(context, "min"),
                                                                    IntegerArgumentType.getInteger(context, "max"))))))
                                    // /an settings clan <min> <max>
                                    .then(ClientCommandManager.literal("clan")
                                            .then(ClientCommandManager.argument("min", IntegerArgumentType.integer(1))
                                                    .then(ClientCommandManager.argument("max", IntegerArgumentType.integer(1))
                                                            .executes(context -> setRange(context.getSource()::sendFeedback, "clan",
                                                                    IntegerArgumentType.getInteger(context, "min"),
                                                                    IntegerArgumentType.getInteger(context, "max"))))))
                                    // /an settings reset — сбросить к дефолтам
                                    .then(ClientCommandManager.literal("reset")
                                            .executes(context -> {
                                                AnarchyConfig cfg = AnarchyConfig.getInstance();
                                                cfg.resetToDefaults();
                                                cfg.save();
                                                context.getSource().sendFeedback(
                                                        class_2561.method_43470("§aСброшено к дефолту!"));
                                                showSettings(context.getSource()::sendFeedback);
                                                return 1;
                                            })))

            );
        });

        // ─── Автоматизация ───
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // While field_1724 or field_1761 is null the handler returns before decrementing
            // safetyTimeout, so the timeout is frozen rather than running out.
            if (state == 0 || client.field_1724 == null || client.field_1761 == null) return;

            // Защита от зависания
            safetyTimeout--;
            // Reaching zero only resets state; targetAnarchy keeps its value, and the next /an
            // overwrites it anyway.
            if (safetyTimeout <= 0) {
                if (client.field_1724 != null) {
                    client.field_1724.method_7353(
                            class_2561.method_43470("§cАвтоподключение прервано: тайм-аут. Попробуй /an " + targetAnarchy + " ещё раз."),
                            false);
                }
                state = 0;
                return;
            }

            // Задержка между действиями
            if (delayTicks > 0) {
                // Each waiting tick is consumed here, so a delay of 5 postpones the next step by
                // five ticks.
                delayTicks--;
                return;
            }

            // Состояние 1: /hub отправлен, ждём компас → используем его
            if (state == 1) {
                // hasCompass is polled every tick after the initial delay; if it never returns
                // true, the 200-tick timeout ends the run.
                if (hasCompass(client)) {
                    client.field_1761.method_2919(client.field_1724, client.field_1724.method_6058());
                    state = 2;
                    // The short pause gives the menu opened by method_2919 time to appear before
                    // the title is checked.
                    delayTicks = 5;
                }
                return;
            }

            // Состояния 2–4: работаем с текущим GUI
            if (!(client.field_1724.field_7512 instanceof class_1707 menu)) {
                // GUI пока ещё не открылся — ждём следующего тика
                return;
            }

            // A null field_1755 yields an empty title, which matches neither the state 2 nor the
            // state 3 check, so those states wait; state 4 does not look at the title at all.
            String title = client.field_1755 != null ? client.field_1755.method_25440().getString() : "";

            if (state == 2 && title.contains("Выберите режим")) {
                // GUI «Выберите режим» → кликаем на стенд 1.16
                int standSlot = findSlotByTitle(menu, "1.16");
                // This is a three-step fallback: a slot named with "1.16", then one named with
                // "Лайт", then the fixed slot 11.
                if (standSlot == -1) {
                    standSlot = findSlotByTitle(menu, "Лайт");
                }
                if (standSlot == -1) {
                    standSlot = 11;
                }
                clickSlot(client, menu, standSlot);
                // The state advances right after the click without confirming it took effect; a
                // menu that never matches the state 3 titles leads to the timeout.
                state = 3;
                delayTicks = 5;

            } else if (state == 3 && (title.contains("Лайт") || title.contains("Анархия") || title.contains("Выбор"))) {
                // GUI стенда открылся → кликаем на слот из конфига
                AnarchyConfig cfg = AnarchyConfig.getInstance();
                // The slot is looked up again rather than carried over from the command, so a /an
                // settings change made in between is used here.
                int standSlot = cfg.getStandSlot(targetAnarchy);

                // This can only happen if the ranges were edited after the command; the run stops
                // silently, with no chat message.
                if (standSlot == -1) {
                    // Номер анархии не попадает в диапазоны — отмена
                    state = 0;
                    return;
                }

                clickSlot(client, menu, standSlot);
                state = 4;
                delayTicks = 5;

            } else if (state == 4) {
                // GUI анархий открылся → ищем «#N»
                int anarchySlot = findAnarchySlot(menu, targetAnarchy);
                // On a miss the state stays 4 with no delay, so the search repeats every tick
                // until a match appears or the timeout fires.
                if (anarchySlot != -1) {
                    clickSlot(client, menu, anarchySlot);
                    state = 0;
                    targetAnarchy = -1;
                }
            }
        });
    }

    /**
     * Ищет слот с «#<номер>» в названии, а если не нашёл — по количеству предметов.
     */
    private static int findAnarchySlot(class_1703 menu, int targetNumber) {
        // The match uses the decimal text of the number, so target 7 searches for "#7".
        String numStr = String.valueOf(targetNumber);
        // Сначала ищем по названию среди предметов нужного типа
        for (int i = 0; i < menu.field_7761.size(); i++) {
            class_1799 stack = menu.method_7611(i).method_7677();
            if (!stack.method_7960() && stack.method_7909() == class_1802.field_8575) {
                String name = stack.method_7964().getString();
                if (nameContainsAnarchyNumber(name, numStr)) {
                    return i;
                }
            }
        }
        // Если ничего не нашли, ищем по названию среди любых предметов
        for (int i = 0; i < menu.field_7761.size(); i++) {
            class_1799 stack = menu.method_7611(i).method_7677();
            if (!stack.method_7960()) {
                String name = stack.method_7964().getString();
                if (nameContainsAnarchyNumber(name, numStr)) {
                    return i;
                }
            }
        }
        // Дополнительный поиск по количеству предметов — пропускаем первый ряд (0-8)
        // и последние 36 слотов: это инвентарь игрока, а не меню сервера
        int skipFirstRow = Math.min(9, menu.field_7761.size());
        int containerEnd = menu.field_7761.size() - 36;
        for (int i = skipFirstRow; i < containerEnd; i++) {
            class_1799 stack = menu.method_7611(i).method_7677();
            // The stack count must equal the target exactly, so this pass can only match targets
            // up to the stack's size limit.
            if (!stack.method_7960() && stack.method_7909() == class_1802.field_8575 && stack.method_7947() == targetNumber) {
                return i;
            }
        }
        // This is the last resort: a stack of any item whose count equals the target.
        for (int i = skipFirstRow; i < containerEnd; i++) {
            class_1799 stack = menu.method_7611(i).method_7677();
            if (!stack.method_7960() && stack.method_7947() == targetNumber) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Проверяет, содержит ли имя паттерн "#N", где N — номер.
     * Избегает ложных совпадений: "#1" в "#13" — не считаем, если после числа
     * идёт ещё одна цифра.
     */
    private static boolean nameContainsAnarchyNumber(String name, String numStr) {
        // The match is found by searching for "#" followed by the digits and then checking the
        // character after them.
        String needle = "#" + numStr;
        int idx = name.indexOf(needle);
        while (idx >= 0) {
            int afterIdx = idx + needle.length();
            // Example: for name "Server #13" and numStr "1", "#1" is found but is followed by '3',
            // so the search continues; for numStr "13" the match runs to the end of the string and
            // returns true.
            if (afterIdx >= name.length() || !Character.isDigit(name.charAt(afterIdx))) {
                return true;
            }
            // Restarting at idx + 1 steps past the rejected match, so a later "#1" in the same
            // name can still match.
            idx = name.indexOf(needle, idx + 1);
        }
        return false;
    }

    /**
     * Показать текущие настройки диапазонов.
     */
    private static void showSettings(Consumer<class_2561> feedback) {
        AnarchyConfig cfg = AnarchyConfig.getInstance();
        feedback.accept(class_2561.method_43470("§6§l══════ AnarchyConnect Settings ══════"));
        feedback.accept(class_2561.method_43470("§e  Соло: §f" + cfg.soloMin + "–" + cfg.soloMax));
        feedback.accept(class_2561.method_43470("§e  Дуо:  §f" + cfg.duoMin + "–" + cfg.duoMax));
        feedback.accept(class_2561.method_43470("§e  Трио: §f" + cfg.trioMin + "–" + cfg.trioMax));
        feedback.accept(class_2561.method_43470("§e  Клан: §f" + cfg.clanMin + "–" + cfg.clanMax));
        feedback.accept(class_2561.method_43470("\u00a76\u00a7l\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550"));
        feedback.accept(class_2561.method_43470("§7  /an settings <solo | duo | trio | clan> <min> <max>"));
        feedback.accept(class_2561.method_43470("§7  /an settings reset — сбросить значения"));
    }

    /**
     * Установить диапазон для режима.
     */
    private static int setRange(Consumer<class_2561> feedback, String type, int min, int max) {
        // Only the order within one mode is checked; overlapping ranges are accepted, and
        // getStandSlot then favours the first match in the order solo, duo, trio, clan.
        if (min > max) {
            feedback.accept(class_2561.method_43470("§cОшибка: min (" + min + ") не может быть больше max (" + max + ")"));
            return 0;
        }
        AnarchyConfig cfg = AnarchyConfig.getInstance();
        // The command tree passes only the four literals, so one case always applies; an unknown
        // type would fall through, and the unchanged config would still be saved.
        switch (type) {
            case "solo" -> {
                cfg.soloMin = min;
                cfg.soloMax = max;
            }
            case "duo" -> {
                cfg.duoMin = min;
                cfg.duoMax = max;
            }
            case "trio" -> {
                cfg.trioMin = min;
                cfg.trioMax = max;
            }
            case "clan" -> {
                cfg.clanMin = min;
                cfg.clanMax = max;
            }
        }
        // Saving happens before the confirmation is sent; a write failure is printed to stderr
        // inside save(), and the player still sees success.
        cfg.save();
        String typeName = switch (type) {
            case "solo" -> "Соло";
            case "duo" -> "Дуо";
            case "trio" -> "Трио";
            case "clan" -> "Клан";
            default -> type;
        };
        feedback.accept(class_2561.method_43470("§a" + typeName + " установлено: §f" + min + "–" + max));
        return 1;
    }

    /**
     * Проверяет, есть ли у игрока компас в руке или инвентаре.
     */
    private static boolean hasCompass(class_310 client) {
        if (client.field_1724 == null) return false;

        // The method_6047 stack is checked first; otherwise the result comes from method_7379 on
        // method_31548, called with a fresh single stack of field_8251.
        if (client.field_1724.method_6047().method_7909() == class_1802.field_8251) {
            return true;
        }

        return client.field_1724.method_31548().method_7379(new class_1799(class_1802.field_8251));
    }

    /**
     * Кликнуть по слоту в GUI.
     */
    private static void clickSlot(class_310 client, class_1703 menu, int slotId) {
        // The click is skipped silently when either object is null, and the state machine still
        // advances.
        if (client.field_1761 != null && client.field_1724 != null) {
            // The click targets the menu's field_7763 with button 0 and action field_7790 for the
            // given slot index.
            client.field_1761.method_2906(
                    menu.field_7763,
                    slotId,
                    0,
                    class_1713.field_7790,
                    client.field_1724);
        }
    }

    /**
     * Находит индекс слота, содержащего предмет с заданным текстом в названии.
     */
    private static int findSlotByTitle(class_1703 menu, String text) {
        // This returns the first non-empty slot whose display name contains the text, scanning
        // every slot index of the menu, including the trailing ones.
        for (int i = 0; i < menu.field_7761.size(); i++) {
            class_1799 stack = menu.method_7611(i).method_7677();
            if (!stack.method_7960()) {
                String name = stack.method_7964().getString();
                if (name.contains(text)) {
                    return i;
                }
            }
        }
        return -1;
    }
}
