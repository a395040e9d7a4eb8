package net.minecraft.client;

import net.minecraft.client.multiplayer.ClientLevel;

/// Stand-in for Minecraft's client: its level (with the copies of the server's entities).
public class Minecraft {
    private static Minecraft instance;
    /// `level`
    public ClientLevel f_91073_;

    public Minecraft() {
        instance = this;
    }

    /// `getInstance`
    public static Minecraft m_91087_() {
        return instance;
    }
}
