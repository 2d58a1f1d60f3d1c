// Stand-in for Fabric API's FabricLootTableBuilder (injected into LootTable.Builder); not the library.
package net.fabricmc.fabric.api.loot.v3;

import net.minecraft.class_55;

public interface FabricLootTableBuilder {
    FabricLootTableBuilder pool(class_55 pool);
}
