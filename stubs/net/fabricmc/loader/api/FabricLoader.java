// Stand-in for Fabric Loader's FabricLoader: reads every fabric.mod.json on the class path and holds
// the game folder and the loaded mods; not the loader.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.fabricmc.loader.api.metadata.ModMetadata;

public final class FabricLoader {
    private static FabricLoader instance;

    private record Mod(String id, String name, JsonObject entrypoints) implements ModContainer, ModMetadata {
        public ModMetadata getMetadata() { return this; }
        public String getId() { return id; }
        public String getName() { return name; }
    }

    private final Path gameDir;
    private final Map<String, Mod> mods = new LinkedHashMap<>();

    private FabricLoader(Path gameDir, Collection<String> extraMods) {
        this.gameDir = gameDir;
        add("minecraft", "Minecraft", null);
        add("java", "Java", null);
        add("fabricloader", "Fabric Loader", null);
        try {
            Enumeration<URL> files = FabricLoader.class.getClassLoader().getResources("fabric.mod.json");
            while (files.hasMoreElements()) {
                try (var reader = new InputStreamReader(files.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                    String id = json.get("id").getAsString();
                    add(id, json.has("name") ? json.get("name").getAsString() : id, json.getAsJsonObject("entrypoints"));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Could not read fabric.mod.json", e);
        }
        // The stand-in libraries in stubs/ load as these mods.
        add("fabric-api", "Fabric API", null);
        add("architectury", "Architectury", null);
        add("jade", "Jade", null);
        add("jei", "Just Enough Items", null);
        for (String id : extraMods) add(id, id, null);
    }

    private void add(String id, String name, JsonObject entrypoints) {
        mods.putIfAbsent(id, new Mod(id, name, entrypoints));
    }

    /** Called once by the game's launcher before any mod code runs. */
    public static void init(Path gameDir, Collection<String> extraMods) {
        instance = new FabricLoader(gameDir, extraMods);
    }

    public static FabricLoader getInstance() {
        return instance;
    }

    public boolean isModLoaded(String id) {
        return mods.containsKey(id);
    }

    public Optional<ModContainer> getModContainer(String id) {
        return Optional.ofNullable(mods.get(id));
    }

    public Collection<ModContainer> getAllMods() {
        return new ArrayList<>(mods.values());
    }

    public Path getGameDir() {
        return gameDir;
    }

    public Path getConfigDir() {
        return gameDir.resolve("config");
    }

    /** Creates each class named under the entrypoint key of every mod, in mod order. */
    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> out = new ArrayList<>();
        for (Mod mod : mods.values()) {
            if (mod.entrypoints() == null || !mod.entrypoints().has(key)) continue;
            for (JsonElement e : mod.entrypoints().getAsJsonArray(key)) {
                try {
                    // Each entry must be a plain class name and is built through its no-argument
                    // constructor; Fabric Loader also accepts object entries with an adapter and
                    // Class::member references, which fail here.
                    out.add(type.cast(Class.forName(e.getAsString()).getDeclaredConstructor().newInstance()));
                } catch (ReflectiveOperationException ex) {
                    // Fabric Loader reports a failed entrypoint with its EntrypointException
                    // instead of this exception.
                    throw new IllegalStateException("Could not create entrypoint " + e.getAsString() + " of " + mod.id(), ex);
                }
            }
        }
        return out;
    }
}
