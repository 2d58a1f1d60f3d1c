// Stand-in for Minecraft's MinecraftServer (the integrated or dedicated server); not the game. It keeps the
// world folder, the player list, ticks, runs commands and queued tasks, and fires the Fabric and
// Architectury events at the points the game does.
package net.minecraft.server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import dev.architectury.event.events.common.LifecycleEvent;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2507;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_2985;
import net.minecraft.class_2989;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_3324;
import net.minecraft.class_52;
import net.minecraft.class_5321;
import net.minecraft.class_7157;
import net.minecraft.class_7923;
import net.minecraft.class_8710;

public class MinecraftServer implements Executor {
    private final Path gameDir;
    private final Path worldDir;
    private final boolean dedicated;
    private final class_3218 overworld;
    private final class_3324 playerManager = new class_3324();
    private final Map<UUID, class_2985> advancementTrackers = new HashMap<>();
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    private final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    private final Map<String, Integer> ops = new LinkedHashMap<>();
    private class_2989 advancementLoader;
    private Map<class_2960, class_52> lootTables = Map.of();
    private int ticks;

    public MinecraftServer(Path gameDir, boolean dedicated) {
        this.gameDir = gameDir;
        this.worldDir = gameDir.resolve("world");
        this.dedicated = dedicated;
        this.overworld = new class_3218(this, worldDir.resolve("data"));
    }

    /** Data pack contents first (commands, loot tables, advancements), then SERVER_STARTING, world load, SERVER_STARTED. */
    public void start() {
        Path opsFile = gameDir.resolve("ops.json");
        try {
            if (Files.exists(opsFile)) ops.putAll(new Gson().fromJson(Files.readString(opsFile), new TypeToken<Map<String, Integer>>() {}.getType()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, new class_7157(),
                dedicated ? class_2170.class_5364.field_25420 : class_2170.class_5364.field_25421);
        lootTables = class_52.loadAll(class_7923.LOOKUP);
        advancementLoader = new class_2989();
        ServerLifecycleEvents.SERVER_STARTING.invoker().onServerStarting(this);
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this);
        LifecycleEvent.SERVER_STARTED.invoker().stateChanged(this);
    }

    public void stop() {
        // No stop events fire here, while Fabric fires ServerLifecycleEvents.SERVER_STOPPING and
        // SERVER_STOPPED as the game's server shuts down.
        for (class_3222 player : new ArrayList<>(playerManager.method_14571())) disconnect(player);
        save();
    }

    public void save() {
        playerManager.method_14571().forEach(this::savePlayer);
        advancementTrackers.values().forEach(class_2985::method_12890);
        overworld.method_17983().method_125();
        try {
            Files.createDirectories(gameDir);
            Files.writeString(gameDir.resolve("ops.json"), new Gson().toJson(ops));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // ---- players ----

    private Path playerFile(UUID uuid) {
        return worldDir.resolve("playerdata").resolve(uuid + ".dat");
    }

    private void savePlayer(class_3222 player) {
        try {
            class_2507.writeCompressed(player.writeData(), playerFile(player.method_5667()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A player connects: the saved player is loaded (or a new one made), then JOIN fires. */
    public class_3222 connect(String name, Consumer<class_8710> client) {
        UUID uuid = class_3222.offlineUuid(name);
        class_3222 player = new class_3222(this, overworld, name, uuid);
        try {
            if (Files.exists(playerFile(uuid))) player.readData(class_2507.readCompressed(playerFile(uuid)));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        class_3244 handler = new class_3244(player, client);
        playerManager.method_14571().add(player);
        broadcast(class_2561.method_43470(name + " joined the game"));
        // Only JOIN fires here, while Fabric also fires ServerPlayConnectionEvents.INIT for each
        // connection before JOIN.
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(handler, handler, this);
        return player;
    }

    public void disconnect(class_3222 player) {
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(player.field_13987, this);
        savePlayer(player);
        getAdvancementTracker(player).method_12890();
        playerManager.method_14571().remove(player);
        broadcast(class_2561.method_43470(player.name() + " left the game"));
    }

    /** A dead player respawns as a new entity copied from the old one; COPY_FROM fires. */
    public class_3222 respawn(class_3222 old) {
        class_3222 player = new class_3222(this, overworld, old.name(), old.method_5667());
        player.copyFrom(old, false);
        class_3244 handler = old.field_13987;
        handler.field_14140 = player;
        player.field_13987 = handler;
        playerManager.method_14571().set(playerManager.method_14571().indexOf(old), player);
        // Only COPY_FROM fires here, while Fabric also fires ServerPlayerEvents.AFTER_RESPAWN once
        // the new player is in place.
        ServerPlayerEvents.COPY_FROM.invoker().copyFromPlayer(old, player, false);
        return player;
    }

    public class_2985 getAdvancementTracker(class_3222 player) {
        return advancementTrackers.computeIfAbsent(player.method_5667(), uuid -> {
            class_2985 tracker = new class_2985(worldDir.resolve("advancements").resolve(uuid + ".json"), advancementLoader);
            tracker.setOnDone(entry -> broadcast(class_2561.method_43470(player.name() + " has made the advancement [")
                    .method_10852(entry.title()).method_10852(class_2561.method_43470("]"))));
            return tracker;
        });
    }

    public int getPermissionLevel(class_3222 player) {
        return ops.getOrDefault(player.name().toLowerCase(), 0);
    }

    public void setOp(String name, int level) {
        ops.put(name.toLowerCase(), level);
    }

    // ---- ticking, tasks, chat, commands ----

    /** One tick: entities, then END_SERVER_TICK, then the tasks queued with execute(). */
    public void tick() {
        // Only END_SERVER_TICK fires here, while Fabric also fires START_SERVER_TICK and the
        // per-world tick events on each tick.
        ticks++;
        for (class_3222 player : new ArrayList<>(playerManager.method_14571())) player.tick();
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
        while (!tasks.isEmpty()) tasks.poll().run();
    }

    @Override
    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void printTo(class_3222 player, class_2561 message) {
        System.out.println("[" + player.name() + "] " + message.getString());
    }

    public void broadcast(class_2561 message) {
        // This only prints to standard output, while the game's server also sends the message to
        // every connected player.
        System.out.println(message.getString());
    }

    public class_2168 getCommandSource() {
        return new class_2168(this, null, 4, message -> System.out.println(message.getString()));
    }

    public class_2168 getCommandSource(class_3222 player) {
        return new class_2168(this, player, getPermissionLevel(player), player::method_43496);
    }

    public void executeCommand(class_2168 source, String command) {
        try {
            dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            source.method_9213(class_2561.method_43470(e.getMessage()));
        }
    }

    public class_52 getLootTable(class_2960 id) {
        return lootTables.get(id);
    }

    public class_2989 method_3851() {
        return advancementLoader;
    }

    public class_3324 method_3760() {
        return playerManager;
    }

    public int method_3780() {
        return ticks;
    }

    public class_3218 method_3847(class_5321<class_1937> key) {
        // Any key but the overworld gives null here, unlike the game, whose server also holds the
        // Nether and the End.
        return key.equals(class_1937.field_25179) ? overworld : null;
    }
}
