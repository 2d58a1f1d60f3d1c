// Stand-in for Fabric API's ClientPlayNetworking; not the library.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_310;
import net.minecraft.class_746;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class ClientPlayNetworking {
    private ClientPlayNetworking() {}

    private static final Map<class_8710.class_9154<?>, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type, handler) == null;
    }

    /** The client's side of the connection: the bytes the server wrote are decoded and handed to the receiver. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void receive(class_310 client, class_8710 payload) {
        // Fabric has no such method. It encodes the payload with the registered server-to-client
        // codec and decodes it again, so the handler gets the codec's copy, on the calling thread.
        // If no handler is registered, the payload is dropped.
        class_9139 codec = PayloadTypeRegistry.playS2C().codecFor(payload.method_56479());
        class_9129 buf = new class_9129();
        codec.encode(buf, payload);
        class_8710 decoded = (class_8710) codec.decode(buf);
        PlayPayloadHandler handler = RECEIVERS.get(decoded.method_56479());
        if (handler != null) handler.receive(decoded, new Context() {
            public class_310 client() { return client; }
            public class_746 player() { return client.field_1724; }
        });
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    /**
     * Lacks Fabric's responseSender.
     */
    public interface Context {
        class_310 client();

        class_746 player();
    }
}
