/*
 * Loader-specific operations behind PackPlatform: mod lookup, client execution, pack repository
 * access, persisting and reloading packs.
 */
package dev.callazo.extrahearts.packs;

import java.util.List;

import net.minecraft.class_3283;

public interface IPackPlatform {
    boolean isModLoaded(String modId);
    void runOnClient(Runnable r);
    class_3283 getClientPackRepository();
    void persistSelectedResourcePacks(List<String> selectedIds);
    void reloadResourcePacks();
}
