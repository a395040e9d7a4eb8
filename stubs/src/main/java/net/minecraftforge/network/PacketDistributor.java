package net.minecraftforge.network;

import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;

/// Stand-in for Forge's PacketDistributor: which players a message from the server reaches.
public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>();
    public static final PacketDistributor<Void> ALL = new PacketDistributor<>();

    /// The one player given.
    public PacketTarget with(Supplier<T> player) {
        return new PacketTarget(to -> to == player.get());
    }

    /// Every player.
    public PacketTarget noArg() {
        return new PacketTarget(to -> true);
    }

    public record PacketTarget(Predicate<ServerPlayer> reaches) {
    }
}
