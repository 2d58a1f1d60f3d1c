package dev.callazo.extrahearts;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Adds a lightweight "+HEARTS" line to the configured target item's tooltip,
 * but ONLY for the non-Extra Hearts version (i.e., when target item is not in the extrahearts namespace).
 *
 * Presence of the line is detected via the translation contents (TranslatableContents#getKey).
 */
@Mod.EventBusSubscriber(modid = "extrahearts", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class TargetItemHeartsTooltipHandler {
    /**
     * Must match the literal key ModItems adds. Otherwise the duplicate check below misses
     * ModItems' line. The handler only runs on the client.
     */
    private static final String GENERIC_HEARTS_KEY = "item.extrahearts.generic.hearts";

    private TargetItemHeartsTooltipHandler() {}

    @SubscribeEvent
    public static void onItemTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        // An empty stack has no item to match against.
        if (stack.m_41619_()) return;

        Item target = Config.getTargetItem();
        if (target == null || target == Items.f_41852_) return;
        if (!stack.m_150930_(target)) return;

        // Only apply to NON-extra-hearts targets.
        ResourceLocation id = stack.m_220173_().m_203543_()
                .map(ResourceKey::m_135782_)
                .orElse(null);
        // Items in the "extrahearts" namespace already add this line in their own tooltip method.
        // If the id is absent, the stack is treated as a non-extrahearts item and gets the line.
        if (id != null && "extrahearts".equals(id.m_135827_())) return;

        List<Component> tooltip = event.getToolTip();

        // If already present, do nothing.
        for (Component c : tooltip) {
            if (c == null) continue;
            if (c.m_214077_() instanceof TranslatableContents tc && GENERIC_HEARTS_KEY.equals(tc.m_237508_())) {
                return;
            }
        }

        tooltip.add(Component.m_237115_(GENERIC_HEARTS_KEY).m_130940_(ChatFormatting.GOLD));
    }
}
