package net.minecraft.server;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/// Stand-in for Minecraft's integrated server: one overworld, run on the thread that made it.
public class MinecraftServer {
    /// What a single-player server sends to its client.
    public interface Connection {
        void spawn(Entity entity);

        void update(Entity entity, CompoundTag data);

        void remove(Entity entity);
    }

    private final Thread thread = Thread.currentThread();
    private final ServerLevel overworld = new ServerLevel(this);
    public Connection connection;

    /// `getLevel`
    public ServerLevel m_129880_(ResourceKey<Level> dimension) {
        return dimension == Level.f_46428_ ? overworld : null;
    }

    /// `overworld`
    public ServerLevel m_129783_() {
        return overworld;
    }

    /// `isSameThread`
    public boolean m_18695_() {
        return Thread.currentThread() == thread;
    }

    /// `tickServer`
    public void m_5705_(java.util.function.BooleanSupplier hasTimeLeft) {
        overworld.m_8793_(hasTimeLeft);
    }
}
