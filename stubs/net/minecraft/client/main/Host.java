// Stand-in for the game itself inside one start: Fabric Loader calling the mods' entrypoints, the
// integrated (or dedicated) server, the local client, and the console lines of the README; not the game.
package net.minecraft.client.main;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Consumer;

import mezz.jei.api.IModPlugin;
import mezz.jei.library.JeiRuntime;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1293;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1661;
import net.minecraft.class_1761;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1836;
import net.minecraft.class_1863;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_339;
import net.minecraft.class_418;
import net.minecraft.class_47;
import net.minecraft.class_5134;
import net.minecraft.class_52;
import net.minecraft.class_746;
import net.minecraft.class_7923;
import net.minecraft.class_8779;
import net.minecraft.server.MinecraftServer;
import snownee.jade.Jade;
import snownee.jade.api.IWailaPlugin;

public final class Host implements Consumer<String> {
    private final class_310 client;
    private final MinecraftServer server;
    private String localName;
    private JeiRuntime jei;

    public Host(Path dir, List<String> mods, boolean dedicated) {
        FabricLoader.init(dir, mods);
        FabricLoader loader = FabricLoader.getInstance();
        client = dedicated ? null : new class_310(dir);
        loader.getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        if (!dedicated) {
            loader.getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
            client.initResources();
        }
        if (!dedicated) loader.getEntrypoints("jade", IWailaPlugin.class).forEach(Jade::loadPlugin);
        server = new MinecraftServer(dir, dedicated);
        // The server starts as soon as the host is built, before any player joins; the game's
        // integrated server starts only when a world is opened.
        server.start();
    }

    @Override
    public void accept(String line) {
        try {
            if (line.startsWith("/")) server.executeCommand(server.getCommandSource(), line.substring(1));
            else run(line.split("\\s+"), line);
        } catch (RuntimeException e) {
            System.out.println("Error: " + e.getMessage());
        }
        // Queued client tasks run after every console line, even one that failed, where the game
        // runs them each frame.
        if (client != null) client.runTasks();
    }

    private void run(String[] a, String line) {
        switch (a[0]) {
            case "join" -> join(a[1]);
            case "leave" -> server.disconnect(player(a[1]));
            case "give", "offhand" -> {
                class_3222 p = player(a[1]);
                class_1799 stack = new class_1799(item(a[2]), a.length > 3 ? Integer.parseInt(a[3]) : 1);
                p.method_6122(a[0].equals("give") ? class_1268.field_5808 : class_1268.field_5810, stack);
                System.out.println("Gave " + stack + " to " + p.name() + (a[0].equals("give") ? "" : " (off hand)"));
            }
            case "hunger" -> {
                class_3222 p = player(a[1]);
                p.method_7344().method_7580(Integer.parseInt(a[2]));
                System.out.println(p.name() + " food level " + p.method_7344().method_7586());
            }
            case "use" -> use(player(a[1]));
            case "tick" -> tick(a.length > 1 ? Integer.parseInt(a[1]) : 1);
            case "op" -> {
                server.setOp(a[1], a.length > 2 ? Integer.parseInt(a[2]) : 2);
                System.out.println("Set " + a[1] + "'s permission level to " + (a.length > 2 ? a[2] : "2"));
            }
            case "as" -> server.executeCommand(server.getCommandSource(player(a[1])), line.substring(line.indexOf('/') + 1));
            case "damage" -> {
                class_3222 p = player(a[1]);
                float before = p.method_6032();
                boolean hurt = p.method_5643(p.method_48923().method_48830(), Float.parseFloat(a[2]));
                System.out.println(p.name() + (hurt ? " was hurt: health " + before + " -> " + p.method_6032() : " was not hurt"));
            }
            case "respawn" -> respawn(player(a[1]));
            case "status" -> status(player(a[1]));
            case "screen" -> {
                if (!a[1].equals("death")) throw new IllegalArgumentException("Unknown screen " + a[1]);
                client().method_1507(new class_418(class_2561.method_43470("You died"), false));
                printScreen();
            }
            case "click" -> click(line.substring(line.indexOf(' ') + 1));
            case "tooltip" -> tooltip(item(a[1]));
            case "tab" -> {
                for (class_2960 id : class_7923.field_44687.method_10235()) {
                    class_1761 tab = class_7923.field_44687.method_10223(id);
                    System.out.println("Tab " + id + " (" + tab.method_7737().getString() + ", icon "
                            + class_7923.field_41178.method_10221(tab.method_7747().method_7909()) + "):");
                    tab.method_47313().forEach(s -> System.out.println("  " + class_7923.field_41178.method_10221(s.method_7909())));
                }
            }
            case "packs" -> {
                System.out.println("Available packs: " + client().method_1520().method_29206());
                System.out.println("Selected packs: " + client().method_1520().method_29210());
            }
            case "loot" -> loot(a);
            case "look" -> look(a);
            case "jei" -> {
                if (jei == null) throw new IllegalStateException("JEI starts when the local player joins a world");
                List<String> hidden = jei.hiddenLines();
                System.out.println(hidden.isEmpty() ? "JEI hides nothing" : "JEI hides:");
                hidden.forEach(h -> System.out.println("  " + h));
            }
            case "stop" -> server.stop();
            default -> System.out.println("Unknown console line: " + line);
        }
    }

    private class_310 client() {
        if (client == null) throw new IllegalStateException("There is no client (--dedicated)");
        return client;
    }

    private class_3222 player(String name) {
        class_3222 p = server.method_3760().method_14566(name);
        if (p == null) throw new IllegalArgumentException(name + " is not online");
        return p;
    }

    private static class_1792 item(String id) {
        class_2960 key = class_2960.method_12829(id);
        if (key == null || !class_7923.field_41178.method_10235().contains(key)) throw new IllegalArgumentException("Unknown item " + id);
        return class_7923.field_41178.method_10223(key);
    }

    private boolean isLocal(class_3222 p) {
        return client != null && p.name().equals(localName);
    }

    // ---- players ----

    private void join(String name) {
        if (server.method_3760().method_14566(name) != null) throw new IllegalArgumentException(name + " is already online");
        if (client != null && localName == null) localName = name;
        boolean local = client != null && name.equals(localName);
        if (local) client.field_1724 = newClientPlayer(name);
        // Payloads reach a client only for the local player; any other player joins with no client
        // side, unlike the game, where each player has a client of their own.
        class_3222 p = server.connect(name, local ? payload -> ClientPlayNetworking.receive(client, payload) : null);
        if (local) {
            client.runTasks();
            jei = new JeiRuntime(class_7923.field_41178.method_10235().stream()
                    .filter(id -> !id.equals(class_7923.field_41178.method_10221(class_1802.field_8162)))
                    .map(id -> new class_1799(class_7923.field_41178.method_10223(id))).toList(), new class_1863().craftingRecipes());
            FabricLoader.getInstance().getEntrypoints("jei_mod_plugin", IModPlugin.class).forEach(plugin -> plugin.onRuntimeAvailable(jei));
        }
        System.out.println(p.name() + (local ? " (the local client's player)" : "") + " health " + p.method_6032() + "/" + p.method_6063());
    }

    private class_746 newClientPlayer(String name) {
        return new class_746(client.world, name, class_3222.offlineUuid(name), clientPlayer -> {
            // The client status packet "perform respawn": the server respawns a dead player.
            class_3222 p = server.method_3760().method_14566(clientPlayer.method_5477().getString());
            if (p != null && p.isDead()) respawn(p);
        });
    }

    private void respawn(class_3222 old) {
        if (!old.isDead()) throw new IllegalArgumentException(old.name() + " is not dead");
        class_3222 p = server.respawn(old);
        if (isLocal(p)) client.field_1724 = newClientPlayer(p.name());
        System.out.println(p.name() + " respawned: health " + p.method_6032() + "/" + p.method_6063() + ", " + p.field_13974.method_14257().method_8381());
    }

    private void tick(int n) {
        for (int i = 0; i < n; i++) {
            server.tick();
            // Server and client tick in lockstep on one thread, the server first, where the game
            // runs them on separate threads.
            if (client != null) client.tick();
        }
    }

    /** Right click: UseItemCallback on the client (local player), then on the server, then the item's own use, ticking until it ends. */
    private void use(class_3222 p) {
        // Only the main hand is tried; the game's right click goes on to the off hand when the
        // main hand passes.
        class_1268 hand = class_1268.field_5808;
        class_1799 stack = p.method_5998(hand);
        class_1792 item = stack.method_7909();
        if (isLocal(p)) {
            client.field_1724.syncFrom(p);
            class_1271<class_1799> result = UseItemCallback.EVENT.invoker().interact(client.field_1724, client.world, hand);
            if (result.method_5467() == class_1269.field_5814) {
                System.out.println("The client refused to use " + stack);
                return;
            }
        }
        class_1271<class_1799> result = UseItemCallback.EVENT.invoker().interact(p, p.method_37908(), hand);
        if (result.method_5467() != class_1269.field_5811) {
            System.out.println(result.method_5467() == class_1269.field_5814 ? "The server refused to use " + stack : "Used " + stack);
            return;
        }
        result = stack.method_7909().method_7836(p.method_37908(), p, hand);
        if (result.method_5466() != stack) p.method_6122(hand, result.method_5466());
        if (!p.method_6115()) {
            System.out.println(p.name() + " can't use " + stack);
            return;
        }
        int ticks = 0;
        // Ticking stops after 1000 ticks even if the item is still in use; the game sets no such
        // limit.
        while (p.method_6115() && ticks < 1000) {
            tick(1);
            ticks++;
        }
        System.out.println(p.name() + " used " + class_7923.field_41178.method_10221(item) + " for " + ticks + " ticks; "
                + p.method_6047().method_7947() + " left in hand");
    }

    private void status(class_3222 p) {
        var maxHealth = p.method_5996(class_5134.field_23716);
        List<String> modifiers = maxHealth.method_6195().stream().map(m -> m.comp_2447() + " " + m.comp_2449()).toList();
        System.out.println(p.name() + ": health " + p.method_6032() + "/" + p.method_6063() + " (base " + maxHealth.method_6201()
                + (modifiers.isEmpty() ? "" : ", modifiers " + modifiers) + "), food " + p.method_7344().method_7586()
                + ", " + p.field_13974.method_14257().method_8381() + (p.isDead() ? ", dead" : ""));
        System.out.println("  effects: " + p.method_6026().stream().map(class_1293::toString).toList());
        System.out.println("  main hand: " + p.method_6047() + ", off hand: " + p.method_31548().method_5438(class_1661.OFF_HAND_SLOT));
        System.out.println("  advancements: " + p.method_14236().done().stream().map(class_8779::comp_1919).toList());
        if (isLocal(p)) {
            try {
                Class<?> state = Class.forName("dev.callazo.extrahearts.data.ClientState");
                System.out.println("  client state: permaDead=" + state.getMethod("isPermaDead").invoke(null)
                        + " heartsConsumed=" + state.getMethod("getHeartsConsumed").invoke(null)
                        + " perks=" + new java.util.TreeSet<>((java.util.Collection<?>) state.getMethod("getOwnedPerksView").invoke(null)));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    // ---- client screens and items ----

    private void printScreen() {
        if (client().field_1755 == null) {
            System.out.println("No screen is open");
            return;
        }
        System.out.println("Screen " + client.field_1755.method_25440().getString() + ":");
        for (class_339 w : client.field_1755.buttons()) {
            System.out.println("  [" + w.method_25369().getString() + "] visible=" + w.field_22764 + " active=" + w.field_22763
                    + " at " + w.method_46426() + "," + w.method_46427() + " size " + w.method_25368() + "x" + w.method_25364());
        }
    }

    private void click(String label) {
        if (client().field_1755 == null) throw new IllegalStateException("No screen is open");
        for (class_339 w : new ArrayList<>(client.field_1755.buttons())) {
            if (!w.method_25369().getString().equalsIgnoreCase(label) || !w.field_22764) continue;
            System.out.println(w.click() ? "Clicked [" + w.method_25369().getString() + "]" : "[" + label + "] is not active");
            client.runTasks();
            printScreen();
            return;
        }
        throw new IllegalArgumentException("No visible button [" + label + "]");
    }

    private void tooltip(class_1792 item) {
        class_1799 stack = new class_1799(item);
        List<class_2561> lines = stack.method_7950(class_1792.class_9635.field_51353, client().field_1724, class_1836.field_41070);
        // The mod-name footer, as the game shows it for each item.
        FabricLoader.getInstance().getModContainer(class_7923.field_41178.method_10221(item).method_12836())
                .map(ModContainer::getMetadata).ifPresent(m -> lines.add(class_2561.method_43470(m.getName())));
        lines.forEach(l -> System.out.println("  " + l.getString()));
    }

    // ---- loot, Jade ----

    private void loot(String[] a) {
        class_2960 id = class_2960.method_12829(a[1]);
        class_52 table = server.getLootTable(id);
        if (table == null) throw new IllegalArgumentException("Unknown loot table " + a[1]);
        int rolls = 1;
        int luck = 0;
        for (int i = 2; i < a.length; i++) {
            if (a[i].startsWith("luck=")) luck = Integer.parseInt(a[i].substring(5));
            else rolls = Integer.parseInt(a[i]);
        }
        Map<String, Integer> sums = new TreeMap<>();
        // A fresh unseeded Random is made for each loot line, so counts differ from run to run;
        // the game's loot context draws from the world's random.
        java.util.Random random = new java.util.Random();
        for (int i = 0; i < rolls; i++) {
            for (class_1799 s : table.roll(new class_47(random, luck))) {
                sums.merge(class_7923.field_41178.method_10221(s.method_7909()).toString(), s.method_7947(), Integer::sum);
            }
        }
        System.out.println("Loot " + id + " x" + rolls + (luck > 0 ? " (Luck of the Sea " + luck + ")" : "") + ": "
                + (sums.isEmpty() ? "nothing" : sums.toString()));
    }

    private void look(String[] a) {
        class_2960 id = class_2960.method_12829(a[1]);
        class_1299<?> type = class_7923.ENTITY_TYPE.method_10223(id);
        if (type == null || !(type.method_5883(client().world) instanceof class_1309 entity)) throw new IllegalArgumentException("Unknown mob " + a[1]);
        if (a.length > 3) entity.method_5996(class_5134.field_23716).method_6192(Float.parseFloat(a[3]));
        entity.method_6033(a.length > 2 ? Float.parseFloat(a[2]) : entity.method_6063());
        System.out.println("Jade: " + id + " " + entity.method_6032() + "/" + entity.method_6063());
        Jade.look(entity).forEach(l -> System.out.println("  " + l));
    }
}
