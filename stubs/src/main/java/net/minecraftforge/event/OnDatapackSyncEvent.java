package net.minecraftforge.event;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.Event;

/// Stand-in for Forge's OnDatapackSyncEvent: the server sends its data-pack data to one player who
/// logs in, or to every player after a reload (no player).
public class OnDatapackSyncEvent extends Event {
    private final ServerPlayer player;

    public OnDatapackSyncEvent(ServerPlayer player) {
        this.player = player;
    }

    public ServerPlayer getPlayer() {
        return player;
    }
}
