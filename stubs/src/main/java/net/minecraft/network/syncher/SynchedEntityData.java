package net.minecraft.network.syncher;

/// Stand-in for Minecraft's SynchedEntityData: an entity's synced values by id (the stand-in
/// defines none).
public class SynchedEntityData {
    /// `getItem`: the defined item for the accessor, or null.
    private <T> DataItem<T> m_135379_(EntityDataAccessor<T> key) {
        return null;
    }

    public static class DataItem<T> {
    }
}
