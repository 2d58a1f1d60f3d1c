// Stand-in for JEI's IModPlugin; not the library.
package mezz.jei.api;

import mezz.jei.api.runtime.IJeiRuntime;

import net.minecraft.class_2960;

public interface IModPlugin {
    class_2960 getPluginUid();

    default void onRuntimeAvailable(IJeiRuntime jeiRuntime) {}
}
