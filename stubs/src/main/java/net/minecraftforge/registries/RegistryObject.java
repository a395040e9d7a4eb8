package net.minecraftforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

/// Stand-in for Forge's RegistryObject: a registered value under its id.
public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation id;
    private final T value;

    public RegistryObject(ResourceLocation id, T value) {
        this.id = id;
        this.value = value;
    }

    public ResourceLocation getId() {
        return id;
    }

    @Override
    public T get() {
        return value;
    }
}
