// Stand-in for Minecraft's ServerPlayerEntity (intermediary class_3222); not the game.
package net.minecraft;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    public final MinecraftServer field_13995;
    public final class_3225 field_13974 = new class_3225();
    public class_3244 field_13987;

    public class_3222(MinecraftServer server, class_3218 world, String name, UUID uuid) {
        super(world, name, uuid);
        this.field_13995 = server;
    }

    public String name() {
        return method_5477().getString();
    }

    public boolean method_7336(class_1934 gameMode) {
        if (field_13974.method_14257() == gameMode) return false;
        field_13974.setGameMode(gameMode);
        gameMode.setAbilities(abilities);
        return true;
    }

    public class_2985 method_14236() {
        return field_13995.getAdvancementTracker(this);
    }

    public class_3218 method_51469() {
        return (class_3218) world;
    }

    /** The view follows the given entity; nothing is rendered, so there is nothing to move. */
    public void method_14224(class_1297 entity) {
    }

    @Override
    public void method_43496(class_2561 message) {
        field_13995.printTo(this, message);
    }

    @Override
    protected void onDeath(class_1282 source) {
        // The death message is a fixed "<name> died", broadcast only when the player is not
        // already dead, unlike the game, which builds it from the damage source and honours the
        // showDeathMessages rule.
        if (!dead) field_13995.broadcast(class_2561.method_43470(name() + " died"));
        super.onDeath(source);
    }

    /** Respawn copy (after death: base attribute values and game mode, not modifiers, effects or items). */
    public void copyFrom(class_3222 old, boolean alive) {
        maxHealth.method_6192(old.maxHealth.method_6201());
        method_7336(old.field_13974.method_14257());
        if (alive) {
            for (int i = 0; i < inventory.method_5439(); i++) inventory.method_5447(i, old.inventory.method_5438(i));
            old.method_6026().forEach(this::method_6092);
            hungerManager.method_7580(old.hungerManager.method_7586());
        }
        // Health is set to full in both cases, unlike the game, which keeps the old player's
        // health when alive is true.
        method_6033(method_6063());
    }

    // ---- player data file ----

    public class_2487 writeData() {
        class_2487 nbt = new class_2487();
        nbt.method_10548("Health", health);
        // Max health is kept under MaxHealthBase and Modifiers rather than in the game's
        // attributes list, and no other attribute, position or experience is saved here.
        nbt.method_10549("MaxHealthBase", maxHealth.method_6201());
        class_2499 modifiers = new class_2499();
        for (class_1322 m : maxHealth.method_6195()) {
            class_2487 tag = new class_2487();
            tag.method_10582("id", m.comp_2447().toString());
            tag.method_10549("amount", m.comp_2449());
            tag.method_10569("operation", m.comp_2450().ordinal());
            modifiers.add(tag);
        }
        nbt.method_10566("Modifiers", modifiers);
        nbt.method_10569("foodLevel", hungerManager.method_7586());
        nbt.method_10569("playerGameType", field_13974.method_14257().ordinal());
        nbt.method_10569("SelectedItemSlot", inventory.field_7545);
        class_2499 items = new class_2499();
        for (int i = 0; i < inventory.method_5439(); i++) {
            class_1799 stack = inventory.method_5438(i);
            if (stack.method_7960()) continue;
            class_2487 tag = new class_2487();
            tag.method_10569("Slot", i);
            tag.method_10582("id", class_7923.field_41178.method_10221(stack.method_7909()).toString());
            tag.method_10569("count", stack.method_7947());
            items.add(tag);
        }
        nbt.method_10566("Inventory", items);
        class_2499 effectList = new class_2499();
        for (class_1293 e : method_6026()) {
            class_2487 tag = new class_2487();
            tag.method_10582("id", class_7923.STATUS_EFFECT.method_10221(e.method_5579().comp_349()).toString());
            tag.method_10569("duration", e.method_5584());
            tag.method_10569("amplifier", e.method_5578());
            tag.method_10556("ambient", e.method_5591());
            tag.method_10556("show_particles", e.method_5581());
            tag.method_10556("show_icon", e.method_5592());
            effectList.add(tag);
        }
        nbt.method_10566("active_effects", effectList);
        return nbt;
    }

    public void readData(class_2487 nbt) {
        maxHealth.method_6192(nbt.method_10574("MaxHealthBase"));
        class_2499 modifiers = nbt.method_10554("Modifiers", 10);
        for (int i = 0; i < modifiers.size(); i++) {
            class_2487 tag = modifiers.method_10602(i);
            maxHealth.method_26837(new class_1322(class_2960.method_12829(tag.method_10558("id")), tag.method_10574("amount"),
                    class_1322.class_1323.values()[tag.method_10550("operation")]));
        }
        health = nbt.method_10583("Health");
        hungerManager.method_7580(nbt.method_10550("foodLevel"));
        method_7336(class_1934.values()[nbt.method_10550("playerGameType")]);
        inventory.field_7545 = nbt.method_10550("SelectedItemSlot");
        class_2499 items = nbt.method_10554("Inventory", 10);
        for (int i = 0; i < items.size(); i++) {
            class_2487 tag = items.method_10602(i);
            inventory.method_5447(tag.method_10550("Slot"), new class_1799(
                    class_7923.field_41178.method_10223(class_2960.method_12829(tag.method_10558("id"))), tag.method_10550("count")));
        }
        class_2499 effectList = nbt.method_10554("active_effects", 10);
        for (int i = 0; i < effectList.size(); i++) {
            class_2487 tag = effectList.method_10602(i);
            class_1291 effect = class_7923.STATUS_EFFECT.method_10223(class_2960.method_12829(tag.method_10558("id")));
            method_6092(new class_1293(class_7923.STATUS_EFFECT.entryOf(effect), tag.method_10550("duration"), tag.method_10550("amplifier"),
                    tag.method_10577("ambient"), tag.method_10577("show_particles"), tag.method_10577("show_icon")));
        }
        dead = health <= 0.0F;
    }
}
