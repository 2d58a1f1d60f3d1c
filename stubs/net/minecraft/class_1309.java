// Stand-in for Minecraft's LivingEntity (intermediary class_1309); not the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;

public class class_1309 extends class_1297 {
    public int field_6235;
    protected final class_1324 maxHealth;
    protected float health;
    protected float lastDamageTaken;
    protected boolean dead;
    protected final Map<class_6880<class_1291>, class_1293> effects = new LinkedHashMap<>();
    protected class_1799 activeItemStack = class_1799.field_8037;
    protected class_1268 activeHand = class_1268.field_5808;
    protected int itemUseTimeLeft;
    private class_1799 mainHand = class_1799.field_8037;
    private class_1799 offHand = class_1799.field_8037;

    public class_1309(class_1299<? extends class_1309> type, class_1937 world) {
        super(type, world);
        this.maxHealth = new class_1324(class_5134.field_23716.comp_349(), type.defaultMaxHealth());
        this.health = method_6063();
    }

    public class_1324 method_5996(class_6880<class_1320> attribute) {
        // Only max health is tracked, so any other attribute gives null here; Minecraft's living
        // entities also carry armor, speed and others.
        return attribute == class_5134.field_23716 ? maxHealth : null;
    }

    public float method_6032() {
        return health;
    }

    public void method_6033(float health) {
        this.health = Math.max(0.0F, Math.min(health, method_6063()));
    }

    public float method_6063() {
        return (float) maxHealth.method_6194();
    }

    public void method_6025(float amount) {
        if (health > 0.0F) method_6033(health + amount);
    }

    public boolean isDead() {
        return health <= 0.0F;
    }

    // ---- status effects ----

    public boolean method_6092(class_1293 effect) {
        class_1293 current = effects.get(effect.method_5579());
        if (current == null) {
            effects.put(effect.method_5579(), effect);
            return true;
        }
        return current.method_5590(effect);
    }

    public class_1293 method_6112(class_6880<class_1291> effect) {
        return effects.get(effect);
    }

    public boolean method_6059(class_6880<class_1291> effect) {
        return effects.containsKey(effect);
    }

    public boolean method_6016(class_6880<class_1291> effect) {
        return effects.remove(effect) != null;
    }

    public boolean method_6012() {
        boolean any = !effects.isEmpty();
        effects.clear();
        return any;
    }

    public Collection<class_1293> method_6026() {
        return new ArrayList<>(effects.values());
    }

    // ---- hands and item use ----

    public class_1799 method_5998(class_1268 hand) {
        return hand == class_1268.field_5808 ? mainHand : offHand;
    }

    public void method_6122(class_1268 hand, class_1799 stack) {
        if (hand == class_1268.field_5808) mainHand = stack;
        else offHand = stack;
    }

    public class_1799 method_6047() {
        return method_5998(class_1268.field_5808);
    }

    public class_1799 method_6079() {
        return method_5998(class_1268.field_5810);
    }

    public void method_6019(class_1268 hand) {
        class_1799 stack = method_5998(hand);
        if (stack.method_7960() || method_6115()) return;
        activeItemStack = stack;
        activeHand = hand;
        itemUseTimeLeft = stack.method_7935(this);
    }

    public boolean method_6115() {
        return !activeItemStack.method_7960();
    }

    public class_1799 method_6030() {
        return activeItemStack;
    }

    public void method_6021() {
        activeItemStack = class_1799.field_8037;
        itemUseTimeLeft = 0;
    }

    public class_1799 eatFood(class_1937 world, class_1799 stack, class_4174 food) {
        // This stub only shrinks the stack; Minecraft also plays the eating sound and applies the
        // food's effects.
        stack.method_7934(1);
        return stack;
    }

    private void tickActiveItem() {
        if (!method_6115()) return;
        class_1799 inHand = method_5998(activeHand);
        if (inHand != activeItemStack) {
            // The selected slot changed: the use stops.
            method_6021();
            return;
        }
        // This stub finishes the use on either side when the count reaches zero; Minecraft
        // finishes it only on the server.
        if (--itemUseTimeLeft <= 0) {
            class_1799 result = activeItemStack.method_7909().method_7861(activeItemStack, world, this);
            if (result != activeItemStack) method_6122(activeHand, result);
            method_6021();
        }
    }

    // ---- damage and death ----

    protected boolean isInvulnerableTo(class_1282 source) {
        return false;
    }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        if (isInvulnerableTo(source) || isDead()) return false;
        // Damage here goes straight to health; unlike Minecraft, no armor, resistance or
        // absorption reduces it, so the totem's absorption effect soaks nothing.
        if (field_6008 > 10 && !source.bypassesInvulnerability()) {
            if (amount <= lastDamageTaken) return false;
            method_6033(health - (amount - lastDamageTaken));
            lastDamageTaken = amount;
        } else {
            lastDamageTaken = amount;
            field_6008 = 20;
            field_6235 = 10;
            method_6033(health - amount);
        }
        if (isDead() && !tryUseTotem(source)) onDeath(source);
        return true;
    }

    private boolean tryUseTotem(class_1282 source) {
        if (source.bypassesInvulnerability()) return false;
        for (class_1268 hand : class_1268.values()) {
            class_1799 stack = method_5998(hand);
            if (stack.method_31574(class_1802.field_8288)) {
                stack.method_7934(1);
                method_6033(1.0F);
                method_6012();
                method_6092(new class_1293(class_1294.field_5924, 900, 1));
                method_6092(new class_1293(class_1294.field_5898, 100, 1));
                method_6092(new class_1293(class_1294.field_5918, 800, 0));
                return true;
            }
        }
        return false;
    }

    protected void onDeath(class_1282 source) {
        if (dead) return;
        dead = true;
        method_6021();
        if (!world.field_9236) ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(this, source);
    }

    @Override
    public void tick() {
        super.tick();
        if (isDead()) return;
        if (field_6008 > 0) field_6008--;
        if (field_6235 > 0) field_6235--;
        // Effects only count down; unlike Minecraft, nothing such as regeneration's healing is
        // applied here.
        for (Iterator<class_1293> it = effects.values().iterator(); it.hasNext(); ) {
            if (!it.next().tick()) it.remove();
        }
        tickActiveItem();
    }
}
