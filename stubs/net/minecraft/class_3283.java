// Stand-in for Minecraft's ResourcePackManager (intermediary class_3283): the client's packs, with the
// built-in packs mods register; required packs (vanilla, fabric, ALWAYS_ENABLED ones) are always enabled; not the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.fabricmc.fabric.api.resource.ResourcePackActivationType;

public final class class_3283 {
    private final Map<String, Boolean> profiles = new LinkedHashMap<>();
    private List<String> enabled = new ArrayList<>();

    public void method_14445() {
        profiles.clear();
        profiles.put("vanilla", true);
        profiles.put("fabric", true);
        for (ResourceManagerHelper.BuiltinPack pack : ResourceManagerHelper.builtinPacks()) {
            profiles.put(pack.id(), pack.activationType() == ResourcePackActivationType.ALWAYS_ENABLED);
        }
        method_14447(enabled);
    }

    public Collection<String> method_29206() {
        return new ArrayList<>(profiles.keySet());
    }

    public Collection<String> method_29210() {
        return new ArrayList<>(enabled);
    }

    public void method_14447(Collection<String> ids) {
        Set<String> next = new LinkedHashSet<>();
        for (String id : ids) if (profiles.containsKey(id)) next.add(id);
        profiles.forEach((id, required) -> {
            // Required packs missing from the list are appended after the listed ones, unlike the
            // game, which places each required pack by its own position setting.
            if (required) next.add(id);
        });
        enabled = new ArrayList<>(next);
    }
}
