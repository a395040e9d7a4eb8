/*
 * Loads the JSON files under one resource directory, converts each to an NBT compound, and passes
 * the results to a subclass's apply on the apply executor. On the preparation executor, the merged
 * JSON map is split into at most four chunks parsed in parallel into a shared array indexed by
 * entry. One more task reads every pack's copy of each fallback key separately. Parse failures are
 * stored as ParsedTag errors instead of failing the reload, and surface only through getOrThrow.
 * The barrier is awaited only after all parsing finishes, so apply always receives a complete
 * Prepared.
 */
package com.ixsanex.cnpcefaddon.common;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagParser;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.GsonHelper;
import net.minecraft.util.profiling.ProfilerFiller;

public abstract class NpcJsonReloadListener implements PreparableReloadListener {
    private final Gson gson;
    private final String directory;
    /**
     * Keys whose whole per-pack resource stack is read, not just the merged result.
     */
    private final List<ResourceLocation> fallbackKeys;

    protected NpcJsonReloadListener(Gson gson, String directory, ResourceLocation... fallbackKeys) {
        this.gson = gson;
        this.directory = directory;
        // List.of copies the varargs array and throws on a null key.
        this.fallbackKeys = List.of(fallbackKeys);
    }

    public final CompletableFuture<Void> m_5540_(PreparableReloadListener.PreparationBarrier barrier, ResourceManager resourceManager, ProfilerFiller preparationProfiler, ProfilerFiller applyProfiler, Executor preparationExecutor, Executor applyExecutor) {
        return CompletableFuture.supplyAsync(() -> {
            Map<ResourceLocation, JsonElement> map = new HashMap<>();
            // Fills the empty map with the directory's JSON resources, keyed by location.
            SimpleJsonResourceReloadListener.m_278771_(resourceManager, this.directory, this.gson, map);
            return map;
        }, preparationExecutor).thenCompose(jsons -> {
            List<Map.Entry<ResourceLocation, JsonElement>> entries = new ArrayList<>(jsons.entrySet());
            ParsedTag[] parsed = new ParsedTag[entries.size()];
            List<CompletableFuture<Void>> futures = new ArrayList<>();
            // For example, 8 processors give min(4, 7) = 4 workers, and 1 processor gives max(1,
            // 0) = 1.
            int workers =
                    Math.min(4, Math.max(1, Runtime.getRuntime().availableProcessors() - 1));
            // Ceiling division: 10 entries over 4 workers gives a chunk size of 3, so four tasks
            // cover 0-3, 3-6, 6-9 and 9-10. With no entries the loop never runs.
            int chunkSize = Math.max(1, (entries.size() + workers - 1) / workers);
            for (int from = 0; from < entries.size(); from += chunkSize) {
                int start = from;
                int end = Math.min(entries.size(), from + chunkSize);
                // Each task writes only its own index range, so the shared array needs no locking.
                // Completion through allOf makes the writes visible before thenApply reads them.
                futures.add(CompletableFuture.runAsync(() -> {
                    for (int i = start; i < end; ++i) {
                        try {
                            // Round-trips the element through its JSON text and parses that text
                            // as SNBT.
                            parsed[i] = new ParsedTag(TagParser.m_129359_(entries.get(i).getValue().toString()), null);
                        } catch (Exception e) {
                            parsed[i] = new ParsedTag(null, e);
                        }
                    }
                }, preparationExecutor));
            }

            // Filled by one task only and read after allOf completes.
            Map<ResourceLocation, List<ParsedTag>> fallback = new LinkedHashMap<>();
            futures.add(CompletableFuture.runAsync(() -> {
                for (ResourceLocation key : fallbackKeys) {
                    List<ParsedTag> stack = new ArrayList<>();
                    try {
                        ResourceLocation location =
                                ResourceLocation.fromNamespaceAndPath(key.m_135827_(), this.directory + "/" + key.m_135815_() + ".json");
                        List<Resource> resourceStack = resourceManager.m_213829_(location);
                        // Walks from the last index to the first, so the resulting list is in
                        // reverse of the manager's order.
                        for (int i = resourceStack.size() - 1; i >= 0; --i) {
                            try (Reader reader = resourceStack.get(i).m_215508_()) {
                                JsonElement json =
                                        GsonHelper.m_13776_(this.gson, reader, JsonElement.class);
                                stack.add(new ParsedTag(TagParser.m_129359_(json.toString()), null));
                            } catch (Exception e) {
                                stack.add(new ParsedTag(null, e));
                            }
                        }
                    } catch (Exception e) {
                        // A failure before or during the lookup appends one error entry after any
                        // entries already parsed.
                        stack.add(new ParsedTag(null, e));
                    }
                    fallback.put(key, List.copyOf(stack));
                }
            }, preparationExecutor));

            // The LinkedHashMap keeps entries in the order of the list that indexed the parsed
            // array.
            return CompletableFuture.allOf(futures.toArray(CompletableFuture[]::new)).thenApply(unused -> {
                Map<ResourceLocation, ParsedTag> map = new LinkedHashMap<>();
                for (int i = 0; i < entries.size(); ++i)
                    map.put(entries.get(i).getKey(), parsed[i]);
                return new Prepared(map, fallback);
            });
        }).thenCompose(barrier::m_6769_).thenAcceptAsync(prepared -> this.apply(prepared, resourceManager, applyProfiler), applyExecutor);
    }

    protected abstract void apply(Prepared prepared, ResourceManager resourceManager, ProfilerFiller profilerFiller);

    /**
     * The constructors here always set exactly one of tag and error. getOrThrow rethrows the
     * stored exception rather than returning null.
     */
    protected record ParsedTag(CompoundTag tag, Exception error) {
        CompoundTag getOrThrow() throws Exception {
            if (error != null)
                throw error;
            return tag;
        }
    }

    protected record Prepared(Map<ResourceLocation, ParsedTag> entries,
                              Map<ResourceLocation, List<ParsedTag>> fallbacks) {
    }
}
