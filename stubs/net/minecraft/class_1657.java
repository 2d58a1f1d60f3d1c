// Stand-in for Minecraft's PlayerEntity (intermediary class_1657); not the game.
package net.minecraft;

import java.util.UUID;

public abstract class class_1657 extends class_1309 {
    private final String name;
    protected final class_1661 inventory = new class_1661();
    protected final class_1702 hungerManager = new class_1702();
    protected final class_1656 abilities = new class_1656();
    public int lastAttackedTicks;

    protected class_1657(class_1937 world, String name, UUID uuid) {
        super(class_1299.field_6097, world);
        this.name = name;
        this.uuid = uuid;
    }

    /** The offline-mode UUID the game gives a player name. */
    public static UUID offlineUuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    @Override
    public class_2561 method_5477() {
        return class_2561.method_43470(name);
    }

    public class_1661 method_31548() {
        return inventory;
    }

    public class_1702 method_7344() {
        return hungerManager;
    }

    public class_1656 method_31549() {
        return abilities;
    }

    public void method_7331() {
    }

    public void method_7350() {
        lastAttackedTicks = 0;
    }

    public boolean canConsume(boolean ignoreHunger) {
        return abilities.field_7480 || ignoreHunger || hungerManager.method_7587();
    }

    @Override
    public class_1799 method_5998(class_1268 hand) {
        return hand == class_1268.field_5808 ? inventory.method_7391() : inventory.method_5438(class_1661.OFF_HAND_SLOT);
    }

    @Override
    public void method_6122(class_1268 hand, class_1799 stack) {
        inventory.method_5447(hand == class_1268.field_5808 ? inventory.field_7545 : class_1661.OFF_HAND_SLOT, stack);
    }

    @Override
    public class_1799 eatFood(class_1937 world, class_1799 stack, class_4174 food) {
        hungerManager.eat(food);
        if (!abilities.field_7477) stack.method_7934(1);
        return stack;
    }

    @Override
    protected boolean isInvulnerableTo(class_1282 source) {
        // Only the ability flag counts here; the game also checks the entity's own invulnerability
        // and the drowning, fall, fire and freeze damage game rules.
        return abilities.field_7480 && !source.bypassesInvulnerability();
    }

    @Override
    protected void onDeath(class_1282 source) {
        // The slots are only emptied after this; no item entities are spawned, as they would be in
        // the game.
        super.onDeath(source);
        // The inventory drops to the ground at death (keepInventory is off).
        inventory.method_5448();
    }
}
