// Stand-in for Minecraft's NbtList (intermediary class_2499); not the game.
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public final class class_2499 extends AbstractList<class_2520> implements class_2520 {
    private final List<class_2520> items = new ArrayList<>();
    private byte heldType;

    @Override
    public byte getType() {
        return 9;
    }

    @Override
    public class_2499 method_10707() {
        class_2499 copy = new class_2499();
        for (class_2520 e : items) copy.add(e.method_10707());
        return copy;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeByte(heldType);
        out.writeInt(items.size());
        for (class_2520 e : items) e.write(out);
    }

    public byte method_10601() {
        return heldType;
    }

    public class_2487 method_10602(int i) {
        return i >= 0 && i < items.size() && items.get(i) instanceof class_2487 c ? c : new class_2487();
    }

    @Override
    public class_2520 get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public class_2520 set(int index, class_2520 element) {
        // A sole element may be replaced by one of another type here; the game throws unless the
        // list's held type matches, which only resets when the list empties.
        checkType(element, items.size() == 1);
        class_2520 previous = items.set(index, element);
        heldType = element.getType();
        return previous;
    }

    @Override
    public void add(int index, class_2520 element) {
        checkType(element, items.isEmpty());
        items.add(index, element);
        heldType = element.getType();
    }

    @Override
    public class_2520 remove(int index) {
        class_2520 removed = items.remove(index);
        if (items.isEmpty()) heldType = 0;
        return removed;
    }

    private void checkType(class_2520 element, boolean free) {
        if (element.getType() == 0) throw new UnsupportedOperationException("Invalid element type 0");
        if (!free && element.getType() != heldType) {
            throw new UnsupportedOperationException("Trying to add tag of type " + element.getType() + " to list of " + heldType);
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < items.size(); i++) sb.append(i == 0 ? "" : ",").append(items.get(i));
        return sb.append(']').toString();
    }
}
