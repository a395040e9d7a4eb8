package net.minecraft.resources;

/// Stand-in for Minecraft's ResourceKey: names one registry entry, such as a dimension.
public final class ResourceKey<T> {
    private final ResourceLocation location;

    public ResourceKey(ResourceLocation location) {
        this.location = location;
    }

    /// `location`
    public ResourceLocation m_135782_() {
        return location;
    }

    @Override
    public String toString() {
        return "ResourceKey[" + location + "]";
    }
}
