// Stand-in for Minecraft's MinecraftClient (intermediary class_310): the local client, with its options,
// resource packs, screen, player and task queue; nothing is rendered; not the game.
package net.minecraft;

import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

public class class_310 implements Executor {
    private static class_310 instance;

    public class_437 field_1755;
    public class_746 field_1724;
    public final class_315 field_1690;
    public final class_1937 world = new class_1937(true);
    private final class_3283 resourcePackManager = new class_3283();
    private final ArrayDeque<Runnable> tasks = new ArrayDeque<>();

    public class_310(Path gameDir) {
        instance = this;
        field_1690 = new class_315(gameDir.resolve("options.txt"));
    }

    public static class_310 method_1551() {
        return instance;
    }

    /** After the mods' client entrypoints: the packs are scanned and the options' selection applied. */
    public void initResources() {
        resourcePackManager.method_14445();
        resourcePackManager.method_14447(field_1690.field_1887);
    }

    public class_3283 method_1520() {
        return resourcePackManager;
    }

    public CompletableFuture<Void> method_1521() {
        System.out.println("[client] Reloading resources: " + resourcePackManager.method_29210());
        return CompletableFuture.completedFuture(null);
    }

    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) screen.method_25423(this, 427, 240);
    }

    @Override
    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void runTasks() {
        while (!tasks.isEmpty()) tasks.poll().run();
    }

    public void tick() {
        runTasks();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }
}
