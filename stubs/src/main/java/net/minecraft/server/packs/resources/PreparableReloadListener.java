package net.minecraft.server.packs.resources;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import net.minecraft.util.profiling.ProfilerFiller;

/// Stand-in for Minecraft's PreparableReloadListener: prepares off the main thread, waits at the
/// barrier for every other listener, then applies on the main thread.
public interface PreparableReloadListener {
    /// `reload`
    CompletableFuture<Void> m_5540_(PreparationBarrier barrier, ResourceManager resourceManager, ProfilerFiller preparationProfiler,
                                    ProfilerFiller applyProfiler, Executor preparationExecutor, Executor applyExecutor);

    interface PreparationBarrier {
        /// `wait`
        <T> CompletableFuture<T> m_6769_(T value);
    }
}
