package net.minecraft.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.thread.BlockableEventLoop;

/// Stand-in for Minecraft's client: its level (with the copies of the server's entities) and the
/// single-player game's server.
public class Minecraft extends BlockableEventLoop {
    private static Minecraft instance;
    /// `level`
    public ClientLevel f_91073_;
    public MinecraftServer singleplayerServer;

    public Minecraft() {
        instance = this;
    }

    /// `getInstance`
    public static Minecraft m_91087_() {
        return instance;
    }
}
