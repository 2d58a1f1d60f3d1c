// Stand-in for Minecraft's GameOptions (intermediary class_315): options.txt in the game folder; only the
// resource pack list is modelled, other lines are kept as they were; not the game.
package net.minecraft;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public final class class_315 {
    private static final Gson GSON = new Gson();
    private final Path file;
    private final Map<String, String> lines = new LinkedHashMap<>();
    public List<String> field_1887 = new ArrayList<>(List.of("vanilla"));

    public class_315(Path file) {
        this.file = file;
        try {
            if (!Files.exists(file)) return;
            for (String line : Files.readAllLines(file)) {
                int colon = line.indexOf(':');
                if (colon > 0) lines.put(line.substring(0, colon), line.substring(colon + 1));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        if (lines.containsKey("resourcePacks")) {
            field_1887 = GSON.fromJson(lines.get("resourcePacks"), new TypeToken<List<String>>() {}.getType());
        }
    }

    /**
     * Only resourcePacks is rewritten from a field and every other line goes back as it was read,
     * unlike the game, which writes each option from its current value.
     */
    public void method_1640() {
        lines.put("resourcePacks", GSON.toJson(field_1887));
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, lines.entrySet().stream().map(e -> e.getKey() + ":" + e.getValue())
                    .collect(Collectors.joining("\n", "", "\n")));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
