package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.Entity;

/// Stand-in for Minecraft's SynchedEntityData: an entity's synced values by id.
public class SynchedEntityData {
    private final Entity entity;
    private final Map<Integer, DataItem<?>> itemsById = new HashMap<>();

    public SynchedEntityData(Entity entity) {
        this.entity = entity;
    }

    /// `getItem`: the defined item for the accessor, or null.
    @SuppressWarnings("unchecked")
    private <T> DataItem<T> m_135379_(EntityDataAccessor<T> key) {
        return (DataItem<T>) itemsById.get(key.m_135015_());
    }

    public static class DataItem<T> {
        T value;
    }
}
