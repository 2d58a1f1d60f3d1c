// Stand-in for Minecraft's Language (intermediary class_2477): English strings from the lang files on
// the class path, plus the few vanilla strings the host itself shows; not the game.
package net.minecraft;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;

public final class class_2477 {
    private static class_2477 instance;

    /**
     * Only these vanilla keys are known here; the game loads its whole English table, so any other
     * vanilla key returns as the key itself.
     */
    private final Map<String, String> translations = new HashMap<>(Map.ofEntries(
            Map.entry("item.minecraft.air", "Air"),
            Map.entry("item.minecraft.golden_apple", "Golden Apple"),
            Map.entry("item.minecraft.totem_of_undying", "Totem of Undying"),
            Map.entry("item.minecraft.bread", "Bread"),
            Map.entry("item.minecraft.apple", "Apple"),
            Map.entry("item.minecraft.stone", "Stone"),
            Map.entry("item.minecraft.fishing_rod", "Fishing Rod"),
            Map.entry("deathScreen.respawn", "Respawn"),
            Map.entry("deathScreen.titleScreen", "Title Screen"),
            Map.entry("deathScreen.title", "You Died!"),
            Map.entry("argument.entity.notfound.player", "No player was found"),
            Map.entry("permissions.requires.player", "A player is required to run this command here"),
            Map.entry("command.unknown.command", "Unknown or incomplete command, see below for error"),
            Map.entry("chat.type.admin", "[%s: %s]")));

    private class_2477() {
        Gson gson = new Gson();
        for (ModContainer mod : FabricLoader.getInstance().getAllMods()) {
            String path = "assets/" + mod.getMetadata().getId() + "/lang/en_us.json";
            try (InputStream in = class_2477.class.getClassLoader().getResourceAsStream(path)) {
                if (in == null) continue;
                Map<String, String> lang = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                        new TypeToken<Map<String, String>>() {}.getType());
                translations.putAll(lang);
            } catch (Exception e) {
                throw new IllegalStateException("Bad lang file " + path, e);
            }
        }
    }

    public static synchronized class_2477 method_10517() {
        if (instance == null) instance = new class_2477();
        return instance;
    }

    /** The English text for key, or the key itself when there is none (as the game shows it). */
    public String method_4679(String key) {
        return translations.getOrDefault(key, key);
    }
}
