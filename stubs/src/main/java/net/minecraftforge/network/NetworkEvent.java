package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import net.minecraft.server.level.ServerPlayer;

/// Stand-in for Forge's NetworkEvent: only its Context, which a message's handler gets.
public class NetworkEvent {
    /// Where a message arrived: the player who sent it (on the server; null on the client) and the
    /// main thread of the receiving side. The handler itself runs as the message arrives, in the
    /// game on a network thread.
    public static class Context {
        private final ServerPlayer sender;
        private final Executor mainThread;

        public Context(ServerPlayer sender, Executor mainThread) {
            this.sender = sender;
            this.mainThread = mainThread;
        }

        public ServerPlayer getSender() {
            return sender;
        }

        /// Hands the work to the receiving side's main thread.
        public CompletableFuture<Void> enqueueWork(Runnable runnable) {
            return CompletableFuture.runAsync(runnable, mainThread);
        }

        public void setPacketHandled(boolean packetHandled) {
        }
    }
}
