package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/// Stand-in for Forge's SimpleChannel in the single-player game: a message is written to bytes
/// after its index, read back on the other side and given to its handler there, on the server
/// with the player who sent it.
public class SimpleChannel {
    private final Map<Integer, IndexedMessageCodec.MessageHandler<?>> byIndex = new HashMap<>();
    private final Map<Class<?>, IndexedMessageCodec.MessageHandler<?>> byType = new HashMap<>();

    public <MSG> IndexedMessageCodec.MessageHandler<MSG> registerMessage(int index, Class<MSG> messageType, BiConsumer<MSG, FriendlyByteBuf> encoder,
                                                                        Function<FriendlyByteBuf, MSG> decoder, BiConsumer<MSG, Supplier<NetworkEvent.Context>> messageConsumer) {
        IndexedMessageCodec.MessageHandler<MSG> handler = new IndexedMessageCodec.MessageHandler<>(index, encoder, decoder, messageConsumer);
        byIndex.put(index, handler);
        byType.put(messageType, handler);
        return handler;
    }

    /// From the client to the server, as the client's player there.
    public <MSG> void sendToServer(MSG message) {
        ServerPlayer player = Minecraft.m_91087_().singleplayerServer.player;
        deliver(message, new NetworkEvent.Context(player, player.f_8924_));
    }

    /// Back to the side the context's message came from.
    public <MSG> void reply(MSG message, NetworkEvent.Context context) {
        if (context.getSender() == null) sendToServer(message);
        else toClient(message);
    }

    /// From the server to the players of the target: the single-player game's one client, if it is one.
    public <MSG> void send(PacketDistributor.PacketTarget target, MSG message) {
        if (target.reaches().test(Minecraft.m_91087_().singleplayerServer.player)) toClient(message);
    }

    private <MSG> void toClient(MSG message) {
        deliver(message, new NetworkEvent.Context(null, Minecraft.m_91087_()));
    }

    @SuppressWarnings("unchecked")
    private <MSG> void deliver(MSG message, NetworkEvent.Context context) {
        FriendlyByteBuf buffer = new FriendlyByteBuf();
        IndexedMessageCodec.MessageHandler<MSG> sent = (IndexedMessageCodec.MessageHandler<MSG>) byType.get(message.getClass());
        if (sent == null) throw new IllegalArgumentException("Invalid message " + message.getClass().getName());
        sent.encoder().accept(message, buffer.m_130130_(sent.index()));
        IndexedMessageCodec.MessageHandler<Object> received = (IndexedMessageCodec.MessageHandler<Object>) byIndex.get(buffer.m_130242_());
        received.messageConsumer().accept(received.decoder().apply(buffer), () -> context);
    }
}
