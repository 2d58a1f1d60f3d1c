/*
 * Global loot modifier that appends a stack of one configured item to generated loot, built from
 * JSON by CODEC with an item, a count range and an optional category. doApply checks the master
 * config switch, then the loot table's category taken from the first path segment, then a Luck of
 * the Sea weighted roll that applies only to the vanilla fishing root table, and then adds a
 * random count between min and max. A category left blank falls back to the default set in
 * ExtraHeartsDefaults.
 */
package dev.callazo.extrahearts.neoforge.loot;

import com.google.common.base.Suppliers;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.callazo.extrahearts.config.ConfigState;
import dev.callazo.extrahearts.config.ExtraHeartsDefaults;
import dev.callazo.extrahearts.util.LogHandler;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.common.loot.LootModifier;

import org.jetbrains.annotations.NotNull;

public class AddItemModifier extends LootModifier {
    /**
     * Resolved against the level's enchantment registry on each lookup, not held as a holder.
     */
    private static final ResourceKey<Enchantment> LUCK_OF_THE_SEA_KEY =
            ResourceKey.create(Registries.ENCHANTMENT,
                    ResourceLocation.fromNamespaceAndPath("minecraft", "luck_of_the_sea"));

    private static final float FISHING_BASE_CHANCE = 0.005f;   // 0.5%
    private static final float FISHING_PER_LEVEL = 0.015f;     // +1.5% per LoTS level
    private static final float FISHING_MAX_CHANCE = 0.05f;     // cap at 5%

    /**
     * Matches only minecraft:gameplay/fishing, not its sub-tables; the table still has to pass the
     * category check first, where its category is "gameplay".
     */
    private static boolean isFishingRootTable(ResourceLocation id) {
        return id != null
                && "minecraft".equals(id.getNamespace())
                && "gameplay/fishing".equals(id.getPath());
    }

    /**
     * Returns 0 when there is no tool, the tool is empty, or it has no enchantment component;
     * getHolderOrThrow throws if the registry lacks the enchantment.
     */
    private static int getLuckOfTheSeaLevel(LootContext context) {
        ItemStack tool = context.getParamOrNull(LootContextParams.TOOL);
        if (tool == null || tool.isEmpty()) return 0;
        ItemEnchantments ench = tool.get(DataComponents.ENCHANTMENTS);
        if (ench == null) return 0;
        Holder<Enchantment> lots = context.getLevel()
                .registryAccess()
                .registryOrThrow(Registries.ENCHANTMENT)
                .getHolderOrThrow(LUCK_OF_THE_SEA_KEY);
        return ench.getLevel(lots);
    }

    private static boolean rollFishingChance(LootContext context) {
        int level = getLuckOfTheSeaLevel(context);
        // Example: level 0 gives 0.005, level 2 gives 0.005 + 0.03 = 0.035, and level 3 or higher
        // reaches or passes 0.05 and is capped there.
        float chance = FISHING_BASE_CHANCE + (level * FISHING_PER_LEVEL);
        if (chance > FISHING_MAX_CHANCE) chance = FISHING_MAX_CHANCE;
        return context.getRandom().nextFloat() < chance;
    }

    /**
     * Memoized so the codec is built once, on first use; codecStart adds the standard conditions
     * field, and a missing category decodes as "".
     */
    public static final Supplier<MapCodec<AddItemModifier>> CODEC = Suppliers.memoize(() ->
            RecordCodecBuilder.mapCodec(inst -> codecStart(inst).and(inst.group(
                    BuiltInRegistries.ITEM.byNameCodec().fieldOf("item").forGetter(m -> m.item),
                    Codec.INT.fieldOf("count_min").forGetter(m -> m.countMin),
                    Codec.INT.fieldOf("count_max").forGetter(m -> m.countMax),
                    Codec.STRING.optionalFieldOf("category", "").forGetter(m -> m.category)
            )).apply(inst, AddItemModifier::new)));

    private final Item item;
    private final int countMin;
    private final int countMax;
    private final String category;

    public AddItemModifier(LootItemCondition[] conditions, Item item, int countMin, int countMax, String category) {
        super(conditions);
        // A reversed range is corrected rather than rejected, e.g. min 3 and max 1 become 3 and 3.
        if (countMax < countMin) {
            LogHandler.warn("AddItemModifier: count_max (" + countMax + ") < count_min (" + countMin + ") for " + item + ". Forcing max=min.");
            countMax = countMin;
        }
        this.item = item;
        this.countMin = countMin;
        this.countMax = countMax;
        this.category = (category == null) ? "" : category;
    }

    /**
     * Returns the loot table "category" derived from the first path segment.
     * Example: "minecraft:chests/forge_desert" -> "chests"
     */
    private static String getLootTableCategory(ResourceLocation id) {
        String path = id.getPath(); // e.g., "chests/forge_desert" or "blocks/dirt" or "entities/villager"
        // A path with no slash has no category and returns "", which then only matches if "" is an
        // allowed category.
        int slash = path.indexOf('/');
        if (slash == -1) return ""; // no category
        return path.substring(0, slash);
    }

    @NotNull
    @Override
    protected ObjectArrayList<ItemStack> doApply(@NotNull ObjectArrayList<ItemStack> generatedLoot, @NotNull LootContext context) {
        // Master kill switch
        if (!ConfigState.enableExtraHeartItems()) return generatedLoot;

        ResourceLocation id = context.getQueriedLootTableId();
        String actualCategory = getLootTableCategory(id);

        // Category gating: if explicitly set, require exact match; else use defaults set.
        if (!this.category.isEmpty()) {
            // An explicit category must equal the first path segment exactly, e.g. "chests"
            // matches "minecraft:chests/forge_desert" but not "minecraft:blocks/dirt".
            if (!this.category.equals(actualCategory)) return generatedLoot;
        } else {
            if (!ExtraHeartsDefaults.ALLOWED_LOOT_CATEGORIES.contains(actualCategory)) return generatedLoot;
        }

        if (isFishingRootTable(id)) {
            LogHandler.debug("Fishing TOOL=" + context.getParamOrNull(LootContextParams.TOOL)
                    + " LoTS=" + getLuckOfTheSeaLevel(context));
            if (!rollFishingChance(context)) return generatedLoot; // roll failed: loot stays unchanged
        }

        int rolledCount = countMin;
        if (countMax > countMin) {
            // nextInt(bound) returns 0 to bound minus 1, so min 1 and max 3 gives nextInt(3),
            // which adds 0 to 2 for a count of 1 to 3 inclusive.
            rolledCount += context.getRandom().nextInt((countMax - countMin) + 1);
        }

        // A count of 0 adds nothing, but the debug line below is still logged.
        if (rolledCount > 0) {
            generatedLoot.add(new ItemStack(this.item, rolledCount));
        }

        LogHandler.debug("Loot Modifier Triggered for: " + id + "; category=" + actualCategory + "; count=" + rolledCount);
        return generatedLoot;
    }

    @NotNull
    @Override
    public MapCodec<? extends IGlobalLootModifier> codec() {
        // Returns the memoized instance, the same one registered in ModLootModifiers.
        return CODEC.get();
    }
}
