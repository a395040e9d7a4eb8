package net.minecraft.util.profiling;

/// Stand-in for Minecraft's profiler: the stand-in host profiles nothing.
public interface ProfilerFiller {
}
