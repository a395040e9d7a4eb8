package net.minecraftforge.fml;

import java.util.Set;

/// Stand-in for Forge's ModList: the ids of the mods the loader has loaded.
public final class ModList {
    private static ModList instance = new ModList(Set.of());
    private final Set<String> ids;

    public ModList(Set<String> ids) {
        this.ids = Set.copyOf(ids);
    }

    public static ModList get() {
        return instance;
    }

    /// Set by the loader.
    public static void set(ModList list) {
        instance = list;
    }

    public boolean isLoaded(String modId) {
        return ids.contains(modId);
    }
}
