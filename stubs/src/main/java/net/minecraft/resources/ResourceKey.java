package net.minecraft.resources;

/// Stand-in for Minecraft's ResourceKey: the key of one registry entry, such as a dimension.
public final class ResourceKey<T> {
}
