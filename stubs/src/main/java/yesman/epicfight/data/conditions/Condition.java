package yesman.epicfight.data.conditions;

import net.minecraft.nbt.CompoundTag;

/// Stand-in for Epic Fight's Condition: a test set up from its parameters.
public interface Condition<T> {
    /// Reads the parameters; throws IllegalArgumentException for a missing one.
    Condition<T> read(CompoundTag tag);
}
