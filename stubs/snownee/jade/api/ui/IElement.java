// Stand-in for Jade's IElement; not the library.
package snownee.jade.api.ui;

import net.minecraft.class_241;
import net.minecraft.class_2960;
import net.minecraft.class_332;

/**
 * Jade's IElement also handles alignment.
 */
public interface IElement {
    IElement tag(class_2960 tag);

    class_2960 getTag();

    class_241 getSize();

    void render(class_332 guiGraphics, float x, float y, float maxX, float maxY);

    String getMessage();
}
