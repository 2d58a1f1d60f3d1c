// Stand-in for Fabric Loader's ModMetadata; not the loader.
package net.fabricmc.loader.api.metadata;

public interface ModMetadata {
    String getId();

    String getName();
}
