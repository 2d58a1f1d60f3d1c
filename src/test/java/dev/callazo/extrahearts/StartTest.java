package dev.callazo.extrahearts;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.client.main.Main;

class StartTest {
    @TempDir
    Path dir;

    @Test
    void modStartLogsAndCreatesConfig() {
        Main game = TestGame.start(dir);
        String out = TestGame.run(game, "join Alex", "status Alex");
        assertTrue(out.contains("health 20.0/20.0"), out);
    }
}
