// Stand-in for Fabric API's ResourceManagerHelper: built-in packs from a mod's resourcepacks/ folder; not the library.
package net.fabricmc.fabric.api.resource;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.ModContainer;
import net.minecraft.class_2960;

public final class ResourceManagerHelper {
    private ResourceManagerHelper() {}

    public record BuiltinPack(String id, String path, ResourcePackActivationType activationType) {}

    private static final List<BuiltinPack> BUILTIN = new ArrayList<>();

    /** Registers resourcepacks/<path>/ of the mod as a pack with id ns:path; false when the folder is absent. */
    public static boolean registerBuiltinResourcePack(class_2960 id, ModContainer container, ResourcePackActivationType activationType) {
        String path = "resourcepacks/" + id.method_12832();
        if (ResourceManagerHelper.class.getClassLoader().getResource(path + "/pack.mcmeta") == null) return false;
        BUILTIN.add(new BuiltinPack(id.toString(), path, activationType));
        return true;
    }

    public static List<BuiltinPack> builtinPacks() {
        return List.copyOf(BUILTIN);
    }
}
