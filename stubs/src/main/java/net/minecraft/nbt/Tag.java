package net.minecraft.nbt;

/// Stand-in for Minecraft's NBT Tag. Compound and list tags are tags; their primitive values are
/// held as boxed Java values.
public interface Tag {
    /// `copy`
    Tag m_6426_();
}
