package net.minecraft.server;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.thread.BlockableEventLoop;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/// Stand-in for Minecraft's integrated server: one overworld, run on the thread that made it.
public class MinecraftServer extends BlockableEventLoop {
    /// What a single-player server sends to its client.
    public interface Connection {
        void spawn(Entity entity);

        void update(Entity entity, CompoundTag data);

        void remove(Entity entity);

        void entityEvent(Entity entity, byte event);
    }

    private final Thread thread = Thread.currentThread();
    private final ServerLevel overworld = new ServerLevel(this);
    public Connection connection;
    /// The single-player game's player.
    public final ServerPlayer player = new ServerPlayer(this);
    /// The data packs loaded at the last reload.
    public ResourceManager resources;

    /// `getLevel`
    public ServerLevel m_129880_(ResourceKey<Level> dimension) {
        return dimension == Level.f_46428_ ? overworld : null;
    }

    /// `overworld`
    public ServerLevel m_129783_() {
        return overworld;
    }

    /// `getResourceManager`
    public ResourceManager m_177941_() {
        return resources;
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
