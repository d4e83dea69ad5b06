/*
 * Starts the client once, which loads the mod and joins the hub server, and sends standard output
 * to a buffer so that chat lines can be read back. It also wraps the interaction manager so that
 * each slot click is recorded before it reaches the server. Each test types chat lines, ticks the
 * client, and checks chat text, the saved JSON file, the held item or the recorded clicks. All
 * tests share the static client, config file and output buffer. They rely on reset to restore
 * default settings, empty the inventory and drop old chat, and on finish to end any running
 * sequence.
 */
package calronex.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1707;
import net.minecraft.class_1713;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_437;
import net.minecraft.class_636;
import net.minecraft.class_746;
import net.minecraft.client.main.Main;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The mod, loaded once by the launcher's code; commands typed in the chat, the client ticked. */
class AnarchyConnectClientTest {

    /**
     * Relative to the working directory, the same config folder that FabricLoader.getConfigDir
     * returns here, so this is the file the mod reads and writes.
     */
    private static final Path FILE = Path.of("config", "anarchyconnect.json");
    /**
     * Player chat lines are printed to System.out, so this buffer collects them until chat()
     * drains it.
     */
    private static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();
    /**
     * Slot indexes in click order, filled by the wrapping interaction manager; clickIn clears it
     * before it watches a menu.
     */
    private static final List<Integer> CLICKS = new ArrayList<>();
    private static class_310 client;
    /**
     * Snapshot taken right after start, before reset rewrites the file.
     */
    private static String fileAtStart;

    @BeforeAll
    static void start() throws Exception {
        // Deleting first means the file read after start can only be what start wrote, not
        // something left by an earlier run.
        Files.deleteIfExists(FILE);
        // Must come before start, so lines printed while loading are also caught; reset discards
        // them.
        System.setOut(new PrintStream(OUT, true, StandardCharsets.UTF_8));
        client = Main.start();
        // Throws if start wrote no file, which fails the whole class in @BeforeAll.
        fileAtStart = Files.readString(FILE);
        // Клики по слотам записываются, затем уходят серверу
        class_636 server = client.field_1761;
        // The wrapper's own server argument is null and never used, since both overridden methods
        // delegate to the saved manager.
        client.field_1761 = new class_636(null) {
            @Override
            public void method_2919(class_746 player, class_1268 hand) {
                server.method_2919(player, hand);
            }

            @Override
            public void method_2906(int syncId, int slot, int button, class_1713 kind, class_746 player) {
                // Recorded before forwarding, so the click is listed even when the server answers
                // by opening the next menu.
                CLICKS.add(slot);
                server.method_2906(syncId, slot, button, kind, player);
            }
        };
    }

    @BeforeEach
    void reset() {
        // Reset goes through the command itself, so both the saved file and
        // AnarchyConfig.getInstance return to defaults.
        type("/an settings reset");
        // Empties all 36 slots, which removes the compass from /hub and any stack a test placed.
        Collections.fill(client.field_1724.method_31548().main, new class_1799(null, 0));
        CLICKS.clear();
        // Discards the reset message, so each test's chat() sees only its own lines.
        chat();
    }

    @AfterEach
    void finish() {
        tick(200); // a sequence left running ends by its timeout
        // Without this, a menu left open would satisfy the wait loop in clickIn at once in the
        // next test.
        client.field_1724.field_7512 = null;
    }

    private static void type(String line) {
        // A line starting with "/" goes to the client dispatcher, and a first word it does not
        // know is passed to the hub server.
        Main.type(client, line);
    }

    private static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            // Each tick runs queued tasks, then every END_CLIENT_TICK listener.
            client.method_1574();
        }
    }

    private static String chat() {
        // Returns everything printed since the last call and empties the buffer.
        String text = OUT.toString(StandardCharsets.UTF_8);
        OUT.reset();
        return text;
    }

    private static AnarchyConfig saved() throws Exception {
        // Reads the file as written, apart from AnarchyConfig.getInstance, so tests can check disk
        // and memory separately.
        return new Gson().fromJson(Files.readString(FILE), AnarchyConfig.class);
    }

    /** Runs /an number until the hub opens a menu of the given one's size, puts that one there: the slot clicked in it. */
    private static int clickIn(int number, String title, class_1707 menu) {
        type("/an " + number);
        // Waits up to 100 ticks for a hub menu with the same slot count: rows × 9 + 36, so menu(6)
        // waits for a 90-slot list and menu(3) for the 63-slot mode menu; after 100 ticks it goes
        // on anyway.
        for (int i = 0; i < 100 && (client.field_1724.field_7512 == null
                || client.field_1724.field_7512.field_7761.size() != menu.field_7761.size()); i++) {
            tick(1);
        }
        // The test menu has syncId 0 and the hub's ids start at 1, so the hub ignores clicks on it
        // and only the mod's choice is recorded.
        client.field_1724.field_7512 = menu;
        client.method_1507(new class_437(class_2561.method_43470(title)));
        // Drops clicks made on the way to this menu, such as the mode and stand clicks.
        CLICKS.clear();
        tick(10);
        // -1 when nothing was clicked within 10 ticks; otherwise only the first click counts.
        return CLICKS.isEmpty() ? -1 : CLICKS.get(0);
    }

    private static class_1707 menu(int rows) {
        // Slots 0 to rows × 9 − 1 are the menu; then come the player's 36 stacks, so inventory
        // slot k is index rows × 9 + k.
        return new class_1707(0, client.field_1724.method_31548(), rows);
    }

    private static class_1799 item(class_1792 item, int count, String name) {
        return new class_1799(item, count).method_7977(class_2561.method_43470(name));
    }

    // ─── Jobs ───

    @Test
    void loadWritesDefaultConfig() {
        // Compared as JSON trees, so the file's formatting and key order do not matter.
        assertEquals(new Gson().toJsonTree(new AnarchyConfig()), JsonParser.parseString(fileAtStart));
    }

    @Test
    void connectClosesChatAndSendsHub() {
        type("/an 15");
        assertTrue(chat().contains("Подключение к §eАнархии #15"));
        assertNull(client.field_1755);
        // The hub puts a compass in slot 0 only for "hub", so the compass shows the command
        // reached the server.
        assertEquals(class_1802.field_8251, client.field_1724.method_6047().method_7909());
    }

    @Test
    void autoConnectClicksThroughHubMenus() {
        type("/an 15");
        // #15 falls in the hub's Duo range 13–26, so its head sits at 9 + 15 − 13 = 11 in the
        // list.
        tick(60);
        // «Анархия 1.16» раньше «Лайт», стенд Дуо, голова #15
        assertEquals(List.of(13, 1, 11), CLICKS);
        assertTrue(chat().contains("Вы подключены к Анархии #15"));
    }

    @Test
    void settingsShowsRanges() {
        type("/an settings");
        String chat = chat();
        // Defaults: solo 1–12 and clan 40–51.
        assertTrue(chat.contains("Соло: §f1–12") && chat.contains("Клан: §f40–51"));
        assertTrue(chat.contains("/an settings reset"));
    }

    @Test
    void settingsSavesRange() throws Exception {
        type("/an settings duo 20 30");
        assertTrue(chat().contains("Дуо установлено: §f20–30"));
        assertEquals(20, saved().duoMin);
        assertEquals(30, saved().duoMax);

        // min greater than max must change neither the file nor memory, both still holding 20 from
        // the first call.
        type("/an settings duo 31 30");
        assertTrue(chat().contains("§cОшибка: min (31) не может быть больше max (30)"));
        assertEquals(20, saved().duoMin);
        assertEquals(20, AnarchyConfig.getInstance().duoMin);
    }

    @Test
    void settingsResetRestoresDefaults() throws Exception {
        type("/an settings solo 5 6");
        type("/an settings reset");
        assertTrue(chat().contains("Сброшено к дефолту!"));
        assertEquals(1, saved().soloMin);
        assertEquals(12, AnarchyConfig.getInstance().soloMax);
    }

    @Test
    void configFileIsReadAndRepaired() throws Exception {
        Files.writeString(FILE, "{\"trioMax\": 45}");
        AnarchyConfig config = AnarchyConfig.load();
        assertEquals(45, config.trioMax);
        assertEquals(27, config.trioMin); // a missing key keeps its default

        // An unparsable file gives defaults (trioMax 39), and the second assert shows they are
        // written back.
        Files.writeString(FILE, "{ broken");
        assertEquals(39, AnarchyConfig.load().trioMax);
        assertEquals(39, saved().trioMax);
    }

    @Test
    void standSlotAndMaxAnarchy() {
        AnarchyConfig config = new AnarchyConfig();
        config.duoMin = 10; // overlaps solo 1–12: solo wins
        config.trioMin = 30;
        config.clanMax = 60;
        // Stand slots are solo 0, duo 1, trio 2, clan 3; 11 is in both solo 1–12 and duo from 10,
        // and solo is chosen.
        assertEquals(0, config.getStandSlot(11));
        // 28 is below the raised trioMin of 30 and, as -1 shows, outside every other range.
        assertEquals(-1, config.getStandSlot(28));
        assertEquals(3, config.getStandSlot(60));
        assertEquals(60, config.getMaxAnarchy());
    }

    // ─── /an <number> ───

    @Test
    void numberOutsideRangesIsRefused() {
        type("/an 52");
        assertTrue(chat().contains("§cАнархия #52 не входит ни в один диапазон"));
        // 52 is one past the default clanMax of 51; the check shows that no compass was handed
        // out.
        assertFalse(client.field_1724.method_31548().method_7379(new class_1799(class_1802.field_8251)));

        type("/an 0");
        String chat = chat();
        // 0 fails the argument's lower bound of 1 before any connect starts.
        assertTrue(chat.contains("не меньше 1") && !chat.contains("Подключение"));
    }

    // ─── Auto-connect ───

    @Test
    void standMenuFallsBackToLightThenSlot11() {
        class_1707 light = menu(3);
        // Only "Анархия Лайт" is present, so its slot 15 is the one clicked.
        light.method_7611(15).stack = item(class_1802.field_8575, 1, "Анархия Лайт");
        assertEquals(15, clickIn(5, "Выберите режим", light));
        // Ends the first sequence and drops its menu before the second wait.
        finish();

        class_1707 neither = menu(3);
        // "Анархия" alone matches neither expected name, so slot 11 is clicked as the last
        // fallback.
        neither.method_7611(13).stack = item(class_1802.field_8575, 1, "Анархия");
        assertEquals(11, clickIn(5, "Выберите режим", neither));
    }

    @Test
    void anarchyMenuMatchesWholeNumberThenHeadCount() {
        class_1707 names = menu(6);
        names.method_7611(9).stack = item(class_1802.field_8575, 1, "Анархия #13");
        // For #1, "Анархия #13" at slot 9 must not match by prefix; "#1" stands as a whole number
        // only in the name at 30.
        names.method_7611(30).stack = item(class_1802.field_8575, 1, "Анархия #13 #1");
        assertEquals(30, clickIn(1, "Соло", names));
        finish();

        class_1707 counts = menu(6);
        counts.method_7611(0).stack = item(class_1802.field_8575, 5, "Сервер");
        counts.method_7611(10).stack = item(new class_1792("Бумага"), 5, "Сервер");
        counts.method_7611(12).stack = item(class_1802.field_8575, 5, "Сервер");
        // No name holds a number, so stack size decides: of the three stacks of 5, the expected
        // pick is the head at 12, not the paper at 10 or the head at 0.
        assertEquals(12, clickIn(5, "Соло", counts));
        finish();

        // Стопка из 5 в инвентаре игрока — не анархия
        client.field_1724.method_31548().main.set(5, item(new class_1792("Бумага"), 5, "Бумага"));
        assertEquals(-1, clickIn(5, "Соло", menu(6)));
    }

    @Test
    void anarchyMissingFromMenuTimesOut() {
        // Widening clan to 40–60 lets 55 pass the range check, but the hub lists only 40–51, so
        // #55 never shows up and the 200 ticks reach the timeout.
        type("/an settings clan 40 60");
        type("/an 55");
        tick(200);
        assertTrue(chat().contains("§cАвтоподключение прервано: тайм-аут. Попробуй /an 55 ещё раз."));
    }
}
