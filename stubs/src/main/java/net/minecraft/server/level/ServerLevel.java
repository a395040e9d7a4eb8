package net.minecraft.server.level;

import java.util.function.BooleanSupplier;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/// Stand-in for Minecraft's ServerLevel: a new entity is also sent to the client.
public class ServerLevel extends Level {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    /// `getServer`
    public MinecraftServer m_7654_() {
        return server;
    }

    @Override
    public boolean m_7967_(Entity entity) {
        if (!super.m_7967_(entity)) return false;
        if (server.connection != null) server.connection.spawn(entity);
        return true;
    }

    @Override
    protected void onRemoved(Entity entity) {
        if (server.connection != null) server.connection.remove(entity);
    }

    @Override
    public void m_7605_(Entity entity, byte event) {
        if (server.connection != null) server.connection.entityEvent(entity, event);
    }

    /// `tick`
    public void m_8793_(BooleanSupplier hasTimeLeft) {
        // Only entities tick and hasTimeLeft is ignored, unlike Minecraft, which also ticks time,
        // weather, chunks and block events.
        tickEntities();
    }
}
