/*
 * Implements IPackPlatform for Fabric. Mod lookup goes to FabricLoader, and every other operation
 * goes through the class_310 instance returned by method_1551.
 */
package dev.callazo.extrahearts.packs.fabric;

import dev.callazo.extrahearts.packs.IPackPlatform;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;
import net.minecraft.class_3283;

public final class PackPlatformImpl implements IPackPlatform {
    @Override
    public boolean isModLoaded(String modId) {
        return FabricLoader.getInstance().isModLoaded(modId);
    }

    @Override
    public void runOnClient(Runnable r) {
        // The task is handed to that instance's execute method rather than run directly by the
        // caller.
        class_310.method_1551().execute(r);
    }

    @Override
    public class_3283 getClientPackRepository() {
        return class_310.method_1551().method_1520();
    }

    @Override
    public void persistSelectedResourcePacks(List<String> selectedIds) {
        class_310 mc = class_310.method_1551();
        // The list is copied, so later edits to the caller's list do not change the stored field.
        // It is assigned before method_1640 runs so that call sees the new selection.
        mc.field_1690.field_1887 = new ArrayList<>(selectedIds);
        mc.field_1690.method_1640();
    }

    @Override
    public void reloadResourcePacks() {
        class_310.method_1551().method_1521();
    }
}
