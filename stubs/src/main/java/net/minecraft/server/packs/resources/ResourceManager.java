package net.minecraft.server.packs.resources;

import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;

/// Stand-in for Minecraft's ResourceManager.
public interface ResourceManager {
    /// `getResourceStack`: every pack's copy of the file, lowest pack first.
    List<Resource> m_213829_(ResourceLocation location);

    /// `listResourceStacks`: the stacks of every file under the directory that the filter accepts.
    Map<ResourceLocation, List<Resource>> m_214160_(String directory, Predicate<ResourceLocation> filter);
}
