package dev.callazo.extrahearts.loot;

import com.mojang.serialization.Codec;

import dev.callazo.extrahearts.LogHandler;

import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * This class handles all of the <b>Loot Modifiers</b> of the <b>Extra Hearts</b> mod.
 */
public class ModLootModifiers {
    /**
     * Codec registry for this mod's loot modifiers under the "extrahearts" namespace; entries
     * exist only once register(eventBus) has run.
     */
    public static final DeferredRegister<Codec<? extends IGlobalLootModifier>> LOOT_MODIFIER_SERIALIZERS =
            DeferredRegister.create(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS, "extrahearts");

    /**
     * Loot modifier JSON refers to this codec as extrahearts:add_item.
     */
    public static final RegistryObject<Codec<AddItemModifier>> ADD_ITEM =
            LOOT_MODIFIER_SERIALIZERS.register("add_item", AddItemModifier.CODEC);

    /**
     * Register the loot modifiers to the event bus.
     *
     * @param eventBus The event bus to register the modifiers to.
     */
    public static void register(IEventBus eventBus) {
        LogHandler.debug("Registering Global Loot Modifiers for Extra Hearts...");
        // Without attaching to the bus, ADD_ITEM is never filled and the modifier JSON cannot be
        // decoded.
        LOOT_MODIFIER_SERIALIZERS.register(eventBus);
    }
}
