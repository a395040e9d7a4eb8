package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;

/// Stand-in for Forge's IForgeRegistry: entries by key, with the registry's default for an unknown
/// key and a null key for an unregistered value.
public interface IForgeRegistry<V> {
    boolean containsKey(ResourceLocation key);
    V getValue(ResourceLocation key);
    ResourceLocation getKey(V value);
}
