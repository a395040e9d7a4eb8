package net.minecraftforge.network.simple;

import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/// Stand-in for Forge's IndexedMessageCodec: only its MessageHandler, one registered message type.
public class IndexedMessageCodec {
    /**
     * Unlike Forge's handler, this record keeps no message type.
     */
    public record MessageHandler<MSG>(int index, BiConsumer<MSG, FriendlyByteBuf> encoder,
                                      Function<FriendlyByteBuf, MSG> decoder, BiConsumer<MSG, Supplier<NetworkEvent.Context>> messageConsumer) {
    }
}
