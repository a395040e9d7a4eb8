package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

/// Stand-in for Minecraft's Level: one dimension's entities by id, ticked in order.
public abstract class Level {
    public static final ResourceKey<Level> f_46428_ = new ResourceKey<>();
    private final boolean clientSide;
    private final Map<Integer, Entity> entities = new LinkedHashMap<>();

    protected Level(boolean clientSide) {
        this.clientSide = clientSide;
    }

    /// `isClientSide`
    public boolean m_5776_() {
        return clientSide;
    }

    /// `dimension`
    public ResourceKey<Level> m_46472_() {
        // One fixed key for every level, where the game gives each level its own dimension.
        return f_46428_;
    }

    /// `getEntity`
    public Entity m_6815_(int id) {
        return entities.get(id);
    }

    /// `addFreshEntity`
    public boolean m_7967_(Entity entity) {
        if (entities.putIfAbsent(entity.m_19879_(), entity) != null) return false;
        // No cancel here; in the game a canceled join event keeps the entity out.
        MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity));
        return true;
    }

    public List<Entity> entities() {
        return List.copyOf(entities.values());
    }

    /// Ticks every entity; removed ones leave the level.
    protected void tickEntities() {
        for (Entity entity : new ArrayList<>(entities.values())) {
            if (!entity.m_213877_()) entity.m_8119_();
            if (entity.m_213877_() && entities.remove(entity.m_19879_()) != null) onRemoved(entity);
        }
    }

    protected void onRemoved(Entity entity) {
    }

    /// `broadcastEntityEvent`: only a server level has clients to tell.
    public void m_7605_(Entity entity, byte event) {
    }
}
