// Stand-in for Jade's ITooltip; not the library.
package snownee.jade.api;

import java.util.List;

import net.minecraft.class_2960;

import snownee.jade.api.ui.IElement;

public interface ITooltip {
    int size();

    List<IElement> get(class_2960 tag);

    void remove(class_2960 tag);

    void add(IElement element);
}
