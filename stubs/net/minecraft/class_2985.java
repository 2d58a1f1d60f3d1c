// Stand-in for Minecraft's PlayerAdvancementTracker (intermediary class_2985): one player's progress,
// saved as JSON in the world's advancements folder; not the game.
package net.minecraft;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public final class class_2985 {
    private final Path file;
    private final class_2989 loader;
    private final Map<class_8779, class_167> progress = new LinkedHashMap<>();
    private Consumer<class_8779> onDone = entry -> {};

    public class_2985(Path file, class_2989 loader) {
        this.file = file;
        this.loader = loader;
        if (!Files.exists(file)) return;
        try {
            JsonObject json = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
            for (String key : json.keySet()) {
                class_8779 entry = loader.method_12896(class_2960.method_12829(key));
                if (entry == null) continue;
                json.getAsJsonArray(key).forEach(c -> method_12882(entry).method_743(c.getAsString()));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void setOnDone(Consumer<class_8779> onDone) {
        this.onDone = onDone;
    }

    public class_167 method_12882(class_8779 entry) {
        return progress.computeIfAbsent(entry, e -> new class_167(e.criteria()));
    }

    public boolean method_12878(class_8779 entry, String criterion) {
        class_167 p = method_12882(entry);
        boolean wasDone = p.method_740();
        if (!p.method_743(criterion)) return false;
        if (!wasDone && p.method_740()) onDone.accept(entry);
        return true;
    }

    public List<class_8779> done() {
        return progress.entrySet().stream().filter(e -> e.getValue().method_740()).map(Map.Entry::getKey).toList();
    }

    public void method_12890() {
        JsonObject json = new JsonObject();
        progress.forEach((entry, p) -> {
            JsonArray obtained = new JsonArray();
            p.method_734().forEach(obtained::add);
            // Each advancement is saved only as an array of obtained criterion names, unlike the
            // game, which stores each criterion with the date it was obtained, plus a done flag
            // and a DataVersion entry.
            if (!obtained.isEmpty()) json.add(entry.comp_1919().toString(), obtained);
        });
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, json.toString());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
