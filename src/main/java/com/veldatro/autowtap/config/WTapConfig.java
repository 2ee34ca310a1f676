package com.veldatro.autowtap.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

public final class WTapConfig {

    private static final Path PATH = FabricLoader.getInstance().getConfigDir().resolve("autowtap.json");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /** Сколько тиков W не нажимать после удара (1 = один такт). */
    public int releaseTicks = 1;
    /** Работать только во время спринта. */
    public boolean onlyWhenSprinting = true;
    /** Работать только по игрокам. */
    public boolean playersOnly = false;
    /**
     * Если спринт-клавиша НЕ зажата — сам сделать двойное нажатие W
     * (отпустить на releaseTicks, на один тик нажать и снова отпустить на releaseTicks).
     */
    public boolean doubleTapWhenNoSprintKey = true;
    /** Включён ли мод по умолчанию при запуске игры. */
    public boolean enabledOnStart = true;

    private static WTapConfig instance;

    /**
     * Loaded on the first call and cached after that. There is no locking.
     */
    public static WTapConfig get() {
        if (instance == null) {
            instance = load();
        }
        return instance;
    }

    private static WTapConfig load() {
        WTapConfig cfg = null;
        if (Files.exists(PATH)) {
            try (Reader r = Files.newBufferedReader(PATH)) {
                // Gson returns null for an empty file. That case and any read or parse error fall
                // back to the defaults, and the file is kept.
                cfg = GSON.fromJson(r, WTapConfig.class);
            } catch (IOException | RuntimeException ignored) {
                return new WTapConfig();
            }
        }
        if (cfg == null) cfg = new WTapConfig();
        // Clamped to 1..10, so 0 becomes 1 and 25 becomes 10. Fields absent from the file keep
        // their initializer values.
        cfg.releaseTicks = Math.max(1, Math.min(10, cfg.releaseTicks));
        // The clamped value is written back as well.
        cfg.save(); // дописываем недостающие поля при старых версиях файла
        return cfg;
    }

    /**
     * Write failures are dropped silently, and the in-memory values stay in effect.
     */
    public void save() {
        try {
            Files.createDirectories(PATH.getParent());
            try (Writer w = Files.newBufferedWriter(PATH)) {
                GSON.toJson(this, w);
            }
        } catch (IOException ignored) {
        }
    }
}
