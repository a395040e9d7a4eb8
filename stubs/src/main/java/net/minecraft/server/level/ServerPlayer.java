package net.minecraft.server.level;

import net.minecraft.server.MinecraftServer;

/// Stand-in for Minecraft's ServerPlayer: the single-player game's player on the server, with its
/// operator permission level (0 for none, up to 4).
public class ServerPlayer {
    /// `server`
    public final MinecraftServer f_8924_;
    public int permissionLevel;

    public ServerPlayer(MinecraftServer server) {
        this.f_8924_ = server;
    }

    /// `hasPermissions`
    public boolean m_20310_(int level) {
        return permissionLevel >= level;
    }
}
