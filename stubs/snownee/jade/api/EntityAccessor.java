// Stand-in for Jade's EntityAccessor; not the library.
package snownee.jade.api;

import net.minecraft.class_1297;

public interface EntityAccessor {
    class_1297 getEntity();
}
