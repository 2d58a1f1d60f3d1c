/*
 * Bridges the shared pack code to NeoForge: mod presence comes from the loader's ModList, while
 * client-thread scheduling, the resource-pack repository, saving the selection and reloading all
 * go through the Minecraft client singleton.
 */
package dev.callazo.extrahearts.packs.neoforge;

import dev.callazo.extrahearts.packs.IPackPlatform;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.server.packs.repository.PackRepository;
import net.neoforged.fml.ModList;

public final class PackPlatformImpl implements IPackPlatform {
    @Override
    public boolean isModLoaded(String modId) {
        return ModList.get().isLoaded(modId);
    }

    @Override
    public void runOnClient(Runnable r) {
        Minecraft mc = Minecraft.getInstance();
        // execute hands the task to the client's main thread instead of running it on the caller's
        // thread.
        mc.execute(r);
    }

    @Override
    public PackRepository getClientPackRepository() {
        return Minecraft.getInstance().getResourcePackRepository();
    }

    @Override
    public void persistSelectedResourcePacks(List<String> selectedIds) {
        Minecraft mc = Minecraft.getInstance();
        // Store the selection in the client options so it persists
        mc.options.resourcePacks = new ArrayList<>(selectedIds);
        // The list is copied into the options first, so later changes to the caller's list don't
        // leak in; save then writes the options file so the selection survives a restart.
        mc.options.save();
    }

    @Override
    public void reloadResourcePacks() {
        Minecraft.getInstance().reloadResourcePacks();
    }
}
