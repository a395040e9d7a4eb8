package net.minecraft.client.multiplayer;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/// Stand-in for Minecraft's ClientLevel: the client's copies of the server's entities.
public class ClientLevel extends Level {
    public ClientLevel() {
        super(true);
    }

    /// `addEntity`: a copy the server announced, under the server's id.
    public void m_104627_(int id, Entity entity) {
        entity.m_20234_(id);
        m_7967_(entity);
    }

    /// `tickEntities`
    public void m_104804_() {
        tickEntities();
    }
}
