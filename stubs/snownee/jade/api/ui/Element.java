// Stand-in for Jade's Element; not the library.
package snownee.jade.api.ui;

import net.minecraft.class_2960;

public abstract class Element implements IElement {
    private class_2960 tag;

    @Override
    public IElement tag(class_2960 tag) {
        this.tag = tag;
        return this;
    }

    @Override
    public class_2960 getTag() {
        return tag;
    }
}
