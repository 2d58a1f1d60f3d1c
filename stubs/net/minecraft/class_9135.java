// Stand-in for Minecraft's PacketCodecs (intermediary class_9135); not the game.
package net.minecraft;

/**
 * Both codecs here take class_2540, while the game's versions accept any Netty ByteBuf.
 */
public final class class_9135 {
    public static final class_9139<class_2540, Boolean> field_48547 = new class_9139<>() {
        @Override
        public Boolean decode(class_2540 buf) {
            return buf.readBoolean();
        }

        @Override
        public void encode(class_2540 buf, Boolean value) {
            buf.writeBoolean(value);
        }
    };

    public static final class_9139<class_2540, Integer> field_48550 = new class_9139<>() {
        @Override
        public Integer decode(class_2540 buf) {
            return buf.method_10816();
        }

        @Override
        public void encode(class_2540 buf, Integer value) {
            buf.method_10804(value);
        }
    };

    private class_9135() {
    }
}
