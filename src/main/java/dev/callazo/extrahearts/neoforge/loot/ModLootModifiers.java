/*
 * Registers AddItemModifier's codec as "extrahearts:add_item" in NeoForge's global loot modifier
 * serializer registry, so loot modifier JSON of that type decodes into AddItemModifier. The entry
 * is only added after register is called with the mod event bus.
 */
package dev.callazo.extrahearts.neoforge.loot;

import com.mojang.serialization.MapCodec;

import dev.callazo.extrahearts.util.LogHandler;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public class ModLootModifiers {
    public static final DeferredRegister<MapCodec<? extends IGlobalLootModifier>> LOOT_MODIFIER_SERIALIZERS =
            DeferredRegister.create(NeoForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS, "extrahearts");

    public static final DeferredHolder<MapCodec<? extends IGlobalLootModifier>, MapCodec<AddItemModifier>> ADD_ITEM =
            LOOT_MODIFIER_SERIALIZERS.register("add_item", AddItemModifier.CODEC);

    public static void register(IEventBus eventBus) {
        LogHandler.debug("Registering Global Loot Modifiers for Extra Hearts...");
        LOOT_MODIFIER_SERIALIZERS.register(eventBus);
    }
}
