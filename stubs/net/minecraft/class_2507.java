// Stand-in for Minecraft's NbtIo (intermediary class_2507); not the game.
package net.minecraft;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class class_2507 {
    private static final int MAX_DEPTH = 512;

    private class_2507() {
    }

    public static void writeCompressed(class_2487 nbt, Path path) throws IOException {
        Path target = path.toAbsolutePath();
        Path dir = target.getParent();
        Files.createDirectories(dir);
        Path tmp = Files.createTempFile(dir, target.getFileName().toString(), ".tmp");
        try {
            try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new GZIPOutputStream(Files.newOutputStream(tmp))))) {
                out.writeByte(10);
                out.writeUTF("");
                nbt.write(out);
            }
            try {
                Files.move(tmp, target, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
            } catch (AtomicMoveNotSupportedException e) {
                Files.move(tmp, target, StandardCopyOption.REPLACE_EXISTING);
            }
        } finally {
            Files.deleteIfExists(tmp);
        }
    }

    public static class_2487 readCompressed(Path path) throws IOException {
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new GZIPInputStream(Files.newInputStream(path))))) {
            byte type = in.readByte();
            if (type != 10) throw new IOException("Root tag must be a compound, got type " + type);
            in.readUTF();
            return (class_2487) read(in, type, 0);
        }
    }

    private static class_2520 read(DataInput in, byte type, int depth) throws IOException {
        if (depth > MAX_DEPTH) throw new IOException("NBT nested too deeply");
        switch (type) {
            case 1: return class_2481.of(in.readByte());
            case 3: return class_2497.of(in.readInt());
            case 5: return class_2494.of(in.readFloat());
            case 6: return class_2489.of(in.readDouble());
            case 8: return class_2519.of(in.readUTF());
            case 9: {
                byte elementType = in.readByte();
                int length = in.readInt();
                if (length < 0) throw new IOException("Negative list length " + length);
                if (elementType == 0 && length > 0) throw new IOException("List of type 0 with elements");
                class_2499 list = new class_2499();
                for (int i = 0; i < length; i++) list.add(read(in, elementType, depth + 1));
                return list;
            }
            case 10: {
                class_2487 compound = new class_2487();
                for (byte t; (t = in.readByte()) != 0; ) {
                    String key = in.readUTF();
                    compound.method_10566(key, read(in, t, depth + 1));
                }
                return compound;
            }
            case 11: {
                int length = in.readInt();
                if (length < 0) throw new IOException("Negative int array length " + length);
                int[] values = new int[length];
                for (int i = 0; i < length; i++) values[i] = in.readInt();
                return class_2495.of(values);
            }
            // Short, long, byte-array and long-array tags (types 2, 4, 7 and 12) end the read with
            // this error; the game reads them all.
            default: throw new IOException("Unsupported NBT type " + type);
        }
    }
}
