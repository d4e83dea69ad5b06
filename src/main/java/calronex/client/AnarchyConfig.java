package calronex.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

/**
 * Конфигурация AnarchyConnect — хранится в anarchyconnect.json в каталоге конфигурации.
 * Позволяет настраивать диапазоны режимов и слоты стендов.
 *
 * Значения по умолчанию:
 *   Solo: 1–12   (стенд solo — слот 0)
 *   Duo:  13–26  (стенд duo  — слот 1)
 *   Trio: 27–39  (стенд trio — слот 2)
 *   Clan: 40–51  (стенд clan — слот 3)
 */
@Environment(EnvType.CLIENT)
public class AnarchyConfig {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("anarchyconnect.json");

    /**
     * Created lazily by getInstance and replaced by every load() call. Access is not synchronized.
     */
    private static AnarchyConfig INSTANCE;

    // ─── Диапазоны режимов ───
    public int soloMin = 1;
    public int soloMax = 12;
    public int duoMin = 13;
    public int duoMax = 26;
    public int trioMin = 27;
    public int trioMax = 39;
    public int clanMin = 40;
    public int clanMax = 51;

    // ─── Индексы слотов стендов в GUI выбора ───
    public int soloSlot = 0;
    public int duoSlot = 1;
    public int trioSlot = 2;
    public int clanSlot = 3;

    public static AnarchyConfig getInstance() {
        if (INSTANCE == null) {
            INSTANCE = load();
        }
        return INSTANCE;
    }

    /**
     * Получить слот стенда для заданной анархии.
     * @return индекс слота в GUI выбора, или -1 если анархия не попадает ни в один диапазон
     */
    public int getStandSlot(int anarchy) {
        // Ranges are checked in the order solo, duo, trio, clan, so where two ranges overlap the
        // earlier mode wins. A number in a gap gives -1. With the defaults, 13 gives duoSlot 1 and
        // 52 gives -1.
        if (anarchy >= soloMin && anarchy <= soloMax) return soloSlot;
        if (anarchy >= duoMin && anarchy <= duoMax) return duoSlot;
        if (anarchy >= trioMin && anarchy <= trioMax) return trioSlot;
        if (anarchy >= clanMin && anarchy <= clanMax) return clanSlot;
        return -1;
    }

    /**
     * Получить макс. номер анархии.
     */
    public int getMaxAnarchy() {
        // Only the four maxima are compared; the minima are ignored. With the defaults this gives
        // 51.
        return Math.max(Math.max(soloMax, duoMax), Math.max(trioMax, clanMax));
    }

    /**
     * Сбросить настройки к значениям по умолчанию.
     */
    public void resetToDefaults() {
        // These values must stay equal to the field initializers above, or a reset and a fresh
        // config will differ.
        soloMin = 1;
        soloMax = 12;
        duoMin = 13;
        duoMax = 26;
        trioMin = 27;
        trioMax = 39;
        clanMin = 40;
        clanMax = 51;
        soloSlot = 0;
        duoSlot = 1;
        trioSlot = 2;
        clanSlot = 3;
    }

    // ─── Загрузка / сохранение ───

    public static AnarchyConfig load() {
        if (Files.exists(CONFIG_PATH)) {
            try (Reader reader = Files.newBufferedReader(CONFIG_PATH)) {
                // If the file is empty, fromJson returns null and the defaults below are used.
                // Keys missing from the JSON keep the field initializer values.
                AnarchyConfig config = GSON.fromJson(reader, AnarchyConfig.class);
                if (config != null) {
                    INSTANCE = config;
                    return config;
                }
            } catch (Exception e) {
                System.err.println("[AnarchyConnect] Failed to load config: " + e.getMessage());
            }
        }

        // Если файла нет или ошибка — создать с дефолтами
        AnarchyConfig config = new AnarchyConfig();
        // This also overwrites an existing file that failed to parse, replacing its contents with
        // defaults.
        config.save();
        INSTANCE = config;
        return config;
    }

    public void save() {
        // Failures are only logged, so the in-memory values stay changed even when the file is not
        // written.
        try {
            Files.createDirectories(CONFIG_PATH.getParent());
            try (Writer writer = Files.newBufferedWriter(CONFIG_PATH)) {
                GSON.toJson(this, writer);
            }
        } catch (Exception e) {
            System.err.println("[AnarchyConnect] Failed to save config: " + e.getMessage());
        }
    }
}
