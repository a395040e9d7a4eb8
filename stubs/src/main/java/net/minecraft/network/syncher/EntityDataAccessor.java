package net.minecraft.network.syncher;

/// Stand-in for Minecraft's EntityDataAccessor: the id of one synced entity value.
public class EntityDataAccessor<T> {
}
