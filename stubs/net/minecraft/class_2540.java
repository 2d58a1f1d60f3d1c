// Stand-in for Minecraft's PacketByteBuf (intermediary class_2540); not the game.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class class_2540 {
    private byte[] data = new byte[64];
    private int writeIndex;
    private int readIndex;

    public class_2540() {
    }

    public class_2540 method_10804(int value) {
        while ((value & ~0x7F) != 0) {
            writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        return writeByte(value);
    }

    public int method_10816() {
        int result = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            byte b = readByte();
            result |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return result;
        }
        throw new IllegalStateException("VarInt too big");
    }

    public class_2540 method_10814(String value) {
        // No cap here; the game's writer refuses strings over 32767 characters with an
        // EncoderException.
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        method_10804(bytes.length);
        ensure(bytes.length);
        System.arraycopy(bytes, 0, data, writeIndex, bytes.length);
        writeIndex += bytes.length;
        return this;
    }

    public String method_10800(int maxLength) {
        int length = method_10816();
        if (length < 0 || length > maxLength * 3) {
            // This check and the one below throw Netty's DecoderException in the game, not
            // IllegalStateException.
            throw new IllegalStateException("Encoded string length " + length + " exceeds " + maxLength * 3 + " bytes");
        }
        require(length);
        String s = new String(data, readIndex, length, StandardCharsets.UTF_8);
        readIndex += length;
        if (s.length() > maxLength) {
            throw new IllegalStateException("Decoded string length " + s.length() + " exceeds " + maxLength);
        }
        return s;
    }

    public class_2540 writeBoolean(boolean value) {
        return writeByte(value ? 1 : 0);
    }

    public boolean readBoolean() {
        return readByte() != 0;
    }

    public class_2540 writeByte(int value) {
        ensure(1);
        data[writeIndex++] = (byte) value;
        return this;
    }

    public byte readByte() {
        require(1);
        return data[readIndex++];
    }

    public int readableBytes() {
        return writeIndex - readIndex;
    }

    private void ensure(int extra) {
        if (writeIndex + extra > data.length) {
            data = Arrays.copyOf(data, Math.max(data.length * 2, writeIndex + extra));
        }
    }

    private void require(int count) {
        if (count > readableBytes()) {
            throw new IndexOutOfBoundsException("Need " + count + " bytes, " + readableBytes() + " readable");
        }
    }
}
