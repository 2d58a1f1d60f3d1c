package dev.callazo.extrahearts;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.main.Main;

/** Starts the game as the launcher does (entrypoints from fabric.mod.json) and runs console lines. */
final class TestGame {
    private TestGame() {}

    /** Options as on the command line: "--dedicated", "--mods", "colorfulhearts". */
    static Main start(Path dir, String... options) {
        List<String> mods = new ArrayList<>();
        boolean dedicated = false;
        for (int i = 0; i < options.length; i++) {
            if (options[i].equals("--dedicated")) dedicated = true;
            else if (options[i].equals("--mods")) mods.addAll(List.of(options[++i].split(",")));
        }
        return new Main(dir, mods, dedicated, false);
    }

    /** Writes config/extrahearts-server.toml with only the given lines, e.g. "maxHeartsAllowed = 2". */
    static void config(Path dir, String... lines) throws IOException {
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/extrahearts-server.toml"), String.join("\n", lines) + "\n");
    }

    /** Runs the lines in order and returns everything the game printed. */
    static String run(Main game, String... lines) {
        StringBuilder out = new StringBuilder();
        for (String line : lines) out.append(game.run(line));
        return out.toString();
    }
}
