// Stand-in for Minecraft's ItemEntry (intermediary class_77); not the game.
package net.minecraft;

import java.util.function.Consumer;

public final class class_77 extends class_85 {
    private final class_1792 item;

    private class_77(Builder builder) {
        super(builder);
        this.item = builder.item;
    }

    /**
     * Takes only an item here, where the game accepts any ItemConvertible, such as a block.
     */
    public static class_85.class_86<?> method_411(class_1792 item) {
        return new Builder(item);
    }

    @Override
    protected void generateLoot(Consumer<class_1799> out, class_47 context) {
        out.accept(new class_1799(item, 1));
    }

    private static final class Builder extends class_85.class_86<Builder> {
        private final class_1792 item;

        private Builder(class_1792 item) {
            this.item = item;
        }

        @Override
        protected Builder getThisBuilder() {
            return this;
        }

        @Override
        public class_79 method_419() {
            return new class_77(this);
        }
    }
}
