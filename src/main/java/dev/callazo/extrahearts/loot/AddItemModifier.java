/*
 * Global loot modifier that appends a stack of one configured item to generated loot. The item
 * count lies between count_min and count_max. It acts only when Config enables the extra heart
 * items and the queried loot table's first path folder passes a filter. That filter is an exact
 * match when a category is set, or membership in ExtraHeartsDefaults.ALLOWED_LOOT_CATEGORIES when
 * it is empty. CODEC reads the data fields, and the constructor clamps the counts.
 */
package dev.callazo.extrahearts.loot;

import com.google.common.base.Suppliers;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.callazo.extrahearts.Config;
import dev.callazo.extrahearts.ExtraHeartsDefaults;
import dev.callazo.extrahearts.LogHandler;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.common.loot.LootModifier;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.NotNull;

public class AddItemModifier extends LootModifier {
    /**
     * Memoized, so the codec is built once on first get and codec() returns that same instance;
     * category may be omitted and then defaults to "".
     */
    public static final Supplier<Codec<AddItemModifier>> CODEC = Suppliers.memoize(() ->
            RecordCodecBuilder.create(inst ->
                    codecStart(inst).and(inst.group(
                            ForgeRegistries.ITEMS.getCodec().fieldOf("item").forGetter(m -> m.item),
                            Codec.INT.fieldOf("count_min").forGetter(m -> m.countMin),
                            Codec.INT.fieldOf("count_max").forGetter(m -> m.countMax),
                            Codec.STRING.optionalFieldOf("category", "").forGetter(m -> m.category)
                    )).apply(inst, AddItemModifier::new)
            )
    );

    private final Item item;
    private final int countMin;
    private final int countMax;
    private final String category;

    public AddItemModifier(LootItemCondition[] conditionsIn, Item item, int countMin, int countMax, String category) {
        super(conditionsIn);

        // Example: count_min 3 with count_max 1 logs a warning and sets max to 3, so every roll
        // gives exactly 3.
        if (countMax < countMin) {
            LogHandler.warn("AddItemModifier: count_max (" + countMax + ") < count_min (" + countMin + ") for " + item + ". Forcing max=min.");
            countMax = countMin;
        }

        this.item = item;
        this.countMin = countMin;
        this.countMax = countMax;
        // A null category becomes "", so doApply can call isEmpty and equals without null checks.
        this.category = (category == null) ? "" : category;
    }

    /**
     * Extract the first path segment of a loot table ID to determine its category.
     *
     * <p>For example: "chests/village/plains" returns "chests",
     * while "gameplay/entities/pig" returns "gameplay".</p>
     *
     * @param id the loot table resource location to extract category from
     * @return the first path segment, or empty string if the path has no slash
     */
    private static String getLootTableCategory(ResourceLocation id) {
        String path = id.m_135815_(); // e.g., "chests/village/plains"
        int slash = path.indexOf('/');
        if (slash == -1) {
            // A table with no folder, such as "pig", gets category "" and is then filtered like
            // any other category.
            return ""; // no subfolder
        }
        return path.substring(0, slash); // first folder
    }

    @NotNull
    @Override
    protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
        // The config value is read on every call, so changing it affects later loot generation.
        if (!Config.ENABLE_EXTRA_HEART_ITEMS.get()) return generatedLoot;

        ResourceLocation id = context.getQueriedLootTableId();
        String actualCategory = getLootTableCategory(id);

        // Example: category "chests" accepts "chests/village/plains" but rejects
        // "gameplay/entities/pig"; an empty category defers to the default allowed set.
        if (!category.isEmpty()) {
            if (!category.equals(actualCategory)) return generatedLoot;
        } else {
            if (!ExtraHeartsDefaults.ALLOWED_LOOT_CATEGORIES.contains(actualCategory)) return generatedLoot;
        }

        int rolledCount = countMin;
        if (countMax > countMin) {
            // The roll is added to countMin only when the range is wider than one value; for min 1
            // and max 3 the bound passed is 3.
            rolledCount += context.m_230907_().m_188503_(countMax - countMin + 1);
        }
        // A count of zero or less adds no stack, though the debug line below is still written.
        if (rolledCount > 0) {
            generatedLoot.add(new ItemStack(this.item, rolledCount));
        }
        LogHandler.debug("Loot Modifier Triggered for: " + id + "; category=" + actualCategory + "; count=" + rolledCount);
        return generatedLoot;
    }

    @NotNull
    @Override
    public Codec<? extends IGlobalLootModifier> codec() {
        return CODEC.get();
    }
}
