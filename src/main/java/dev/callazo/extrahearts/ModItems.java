/*
 * Registers the mod's items and one creative tab through two deferred registers in the extrahearts
 * namespace, which register(eventBus) must attach before any RegistryObject here is resolved. Each
 * item is an anonymous TooltipItem whose tooltip override adds lines keyed from this.m_5524_().
 * The six heart items share addDescAndOptionalHeartsLine, while the shard and container add only a
 * green line. The tab's item lister reads Config each time it runs, listing the configured target
 * item first and the heart family after it only when ENABLE_EXTRA_HEART_ITEMS is on.
 */
package dev.callazo.extrahearts;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ModItems {
    /**
     * Suppliers passed to ITEMS.register run later, during Forge registration, so each item is
     * constructed then rather than at class load. Registry names become ids such as
     * extrahearts:extra_heart, matching the constants in ExtraHeartsDefaults.
     */
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "extrahearts");

    /**
     * The tab is registered under the key Registries.f_279569_. The lambdas inside its builder
     * read Config and the item RegistryObjects only when they are invoked, not when this field
     * initializes.
     */
    public static final net.minecraftforge.registries.DeferredRegister<net.minecraft.world.item.CreativeModeTab> TABS =
            net.minecraftforge.registries.DeferredRegister.create(net.minecraft.core.registries.Registries.f_279569_, "extrahearts");

    /**
     * Shard and container have no food properties, and their override adds only a green '.desc'
     * line. They do not call addDescAndOptionalHeartsLine, so this override never adds the generic
     * hearts line, even if one of them is the configured target.
     */
    public static final RegistryObject<Item> HEART_SHARD = ITEMS.register("heart_shard",
            () -> new TooltipItem(new Item.Properties().m_41497_(Rarity.RARE)) {
                @Override
                public void m_7373_(@NotNull ItemStack stack, @Nullable Level level, @NotNull List<Component> tooltip, @NotNull TooltipFlag flag) {
                    tooltip.add(Component.m_237115_(this.m_5524_() + ".desc").m_130940_(ChatFormatting.GREEN));
                    super.m_7373_(stack, level, tooltip, flag);
                }
            });

    /**
     * Same tooltip pattern as HEART_SHARD; only the rarity differs.
     */
    public static final RegistryObject<Item> HEART_CONTAINER = ITEMS.register("heart_container",
            () -> new TooltipItem(new Item.Properties().m_41497_(Rarity.UNCOMMON)) {
                @Override
                public void m_7373_(@NotNull ItemStack stack, @Nullable Level level, @NotNull List<Component> tooltip, @NotNull TooltipFlag flag) {
                    tooltip.add(Component.m_237115_(this.m_5524_() + ".desc").m_130940_(ChatFormatting.GREEN));
                    super.m_7373_(stack, level, tooltip, flag);
                }
            });

    /**
     * Only EXTRA_HEART passes values, 8 and 1.2f, to its food builder; the perk hearts below call
     * only the two argument-free builder methods. Tooltip order is the gold description, the
     * optional hearts line, a dark-purple '.effect' line, and then whatever the superclass adds.
     */
    public static final RegistryObject<Item> EXTRA_HEART = ITEMS.register("extra_heart",
            () -> new TooltipItem(
                    new Item.Properties()
                            .m_41497_(Rarity.RARE)
                            .m_41489_(new FoodProperties.Builder()
                                    .m_38760_(8)
                                    .m_38758_(1.2f)
                                    .m_38765_()
                                    .m_38767_())
            ) {
                @Override
                public void m_7373_(@NotNull ItemStack stack, @Nullable Level level, @NotNull List<Component> tooltip, @NotNull TooltipFlag flag) {
                    addDescAndOptionalHeartsLine(this, this.m_5524_(), tooltip);
                    tooltip.add(Component.m_237115_(this.m_5524_() + ".effect").m_130940_(ChatFormatting.DARK_PURPLE));
                    super.m_7373_(stack, level, tooltip, flag);
                }
            });

    /**
     * The five perk hearts from here down are built identically and differ only in registry name.
     * Each name must stay in step with its *_ITEM_ID constant, which HeartDefinitions uses.
     */
    public static final RegistryObject<Item> FIRE_HEART = ITEMS.register("fire_heart",
            () -> new TooltipItem(
                    new Item.Properties()
                            .m_41497_(Rarity.RARE)
                            .m_41489_(new FoodProperties.Builder()
                                    .m_38765_()
                                    .m_38767_())
            ) {
                @Override
                public void m_7373_(@NotNull ItemStack stack, @Nullable Level level, @NotNull List<Component> tooltip, @NotNull TooltipFlag flag) {
                    addDescAndOptionalHeartsLine(this, this.m_5524_(), tooltip);
                    tooltip.add(Component.m_237115_(this.m_5524_() + ".effect").m_130940_(ChatFormatting.DARK_PURPLE));
                    super.m_7373_(stack, level, tooltip, flag);
                }
            });

    public static final RegistryObject<Item> MIDNIGHT_HEART = ITEMS.register("midnight_heart",
            () -> new TooltipItem(
                    new Item.Properties()
                            .m_41497_(Rarity.RARE)
                            .m_41489_(new FoodProperties.Builder()
                                    .m_38765_()
                                    .m_38767_())
            ) {
                @Override
                public void m_7373_(@NotNull ItemStack stack, @Nullable Level level, @NotNull List<Component> tooltip, @NotNull TooltipFlag flag) {
                    addDescAndOptionalHeartsLine(this, this.m_5524_(), tooltip);
                    tooltip.add(Component.m_237115_(this.m_5524_() + ".effect").m_130940_(ChatFormatting.DARK_PURPLE));
                    super.m_7373_(stack, level, tooltip, flag);
                }
            });

    public static final RegistryObject<Item> WATER_HEART = ITEMS.register("water_heart",
            () -> new TooltipItem(
                    new Item.Properties()
                            .m_41497_(Rarity.RARE)
                            .m_41489_(new FoodProperties.Builder()
                                    .m_38765_()
                                    .m_38767_())
            ) {
                @Override
                public void m_7373_(@NotNull ItemStack stack, @Nullable Level level, @NotNull List<Component> tooltip, @NotNull TooltipFlag flag) {
                    addDescAndOptionalHeartsLine(this, this.m_5524_(), tooltip);
                    tooltip.add(Component.m_237115_(this.m_5524_() + ".effect").m_130940_(ChatFormatting.DARK_PURPLE));
                    super.m_7373_(stack, level, tooltip, flag);
                }
            });

    public static final RegistryObject<Item> SWIFT_HEART = ITEMS.register("swift_heart",
            () -> new TooltipItem(
                    new Item.Properties()
                            .m_41497_(Rarity.RARE)
                            .m_41489_(new FoodProperties.Builder()
                                    .m_38765_()
                                    .m_38767_())
            ) {
                @Override
                public void m_7373_(@NotNull ItemStack stack, @Nullable Level level, @NotNull List<Component> tooltip, @NotNull TooltipFlag flag) {
                    addDescAndOptionalHeartsLine(this, this.m_5524_(), tooltip);
                    tooltip.add(Component.m_237115_(this.m_5524_() + ".effect").m_130940_(ChatFormatting.DARK_PURPLE));
                    super.m_7373_(stack, level, tooltip, flag);
                }
            });

    public static final RegistryObject<Item> HASTE_HEART = ITEMS.register("haste_heart",
            () -> new TooltipItem(
                    new Item.Properties()
                            .m_41497_(Rarity.RARE)
                            .m_41489_(new FoodProperties.Builder()
                                    .m_38765_()
                                    .m_38767_())
            ) {
                @Override
                public void m_7373_(@NotNull ItemStack stack, @Nullable Level level, @NotNull List<Component> tooltip, @NotNull TooltipFlag flag) {
                    addDescAndOptionalHeartsLine(this, this.m_5524_(), tooltip);
                    tooltip.add(Component.m_237115_(this.m_5524_() + ".effect").m_130940_(ChatFormatting.DARK_PURPLE));
                    super.m_7373_(stack, level, tooltip, flag);
                }
            });

	// Creative tab for items
    public static final RegistryObject<CreativeModeTab> EXTRA_HEARTS_TAB =
            TABS.register("extra_hearts_tab", () -> CreativeModeTab.builder()
                    .m_257941_(Component.m_237115_("itemGroup.extrahearts"))
                    .m_257737_(() -> EXTRA_HEART.get().m_7968_())
                    .m_257501_((parameters, output) -> {
                        // Show the configured target item first (if valid)
                        var target = Config.getTargetItem();
                        // Runs every time the tab contents are built. The ternary prints a null
                        // target explicitly as "null".
                        LogHandler.debug("CreativeTab build: enabled=" + Config.ENABLE_EXTRA_HEART_ITEMS.get() + " target=" + (target == null ? "null" : String.valueOf(target)));
                        // The target is added before the enable check, so with
                        // ENABLE_EXTRA_HEART_ITEMS off the tab holds only the target, or nothing
                        // when the target is null or Items.f_41852_.
                        if (target != null && target != net.minecraft.world.item.Items.f_41852_) {
                            output.m_246326_(target);
                        }
                        // Heart family items only when enabled; one that is the target is already listed.
                        if (Config.ENABLE_EXTRA_HEART_ITEMS.get()) {
                            // A fixed list of all eight registered items. An item added to this
                            // class must also be added here, or it will not appear in this tab.
                            for (Item item : List.of(HEART_SHARD.get(), HEART_CONTAINER.get(), EXTRA_HEART.get(),
                                    FIRE_HEART.get(), MIDNIGHT_HEART.get(), WATER_HEART.get(), SWIFT_HEART.get(), HASTE_HEART.get())) {
                                // The reference comparison keeps the target from being listed
                                // twice. Example: with FIRE_HEART's item as target and the flag
                                // on, the fire heart comes first and the other seven follow, eight
                                // entries in all; with a target from outside this list, there are
                                // nine.
                                if (item != target) output.m_246326_(item);
                            }
                        }
                    })
                    .m_257652_());


    /**
     * Adds nothing to Item beyond passing the properties through. It only serves as the common
     * base for the anonymous subclasses above, which override the tooltip method.
     */
    private static class TooltipItem extends Item {
        public TooltipItem(Properties properties) {
            super(properties);
        }
    }

    /**
     * Always adds the gold '<descId>.desc' line, then adds the generic hearts line only when self
     * is the configured target item by reference. Config is read on every call, so nothing is
     * cached here. Example: with the swift heart item as target, only its tooltip gains the hearts
     * line.
     */
    static void addDescAndOptionalHeartsLine(Item self, String descId, java.util.List<Component> tooltip) {
        tooltip.add(Component.m_237115_(descId + ".desc").m_130940_(ChatFormatting.GOLD));

        var target = Config.getTargetItem();
        if (target != null && target != Items.f_41852_ && target == self) {
            tooltip.add(Component.m_237115_("item.extrahearts.generic.hearts")
                    .m_130940_(ChatFormatting.GOLD));
        }
    }

	/**
	 * Both registers must be attached to the mod event bus. The tab's lambdas call get() on the
	 * item RegistryObjects, which resolve only after item registration has run.
	 */
	public static void register(IEventBus eventBus) {
		ITEMS.register(eventBus);
		TABS.register(eventBus);
	}
}
