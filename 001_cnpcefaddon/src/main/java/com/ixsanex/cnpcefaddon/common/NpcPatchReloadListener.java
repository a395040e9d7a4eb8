package com.ixsanex.cnpcefaddon.common;

import com.google.gson.Gson;
import com.ixsanex.cnpcefaddon.common.patch.NpcPatch;
import com.ixsanex.cnpcefaddon.mixin.IDataDisplay;
import com.ixsanex.cnpcefaddon.workbench.CombatFormat;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.entity.Entity;

import noppes.npcs.entity.EntityNPCInterface;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import yesman.epicfight.world.capabilities.entitypatch.EntityPatch;

/// Loads the NPC model configs of one combat format's NPC directory on every reload, on the
/// server or on the client. Each reload makes new providers, so a patch built before counts as
/// not ready until it is rebuilt.
public class NpcPatchReloadListener extends NpcJsonReloadListener {
    private static final Logger LOGGER = LoggerFactory.getLogger(NpcPatchReloadListener.class);
    /// The model the mod ships in its own data; a pack that overrides it with a broken file falls
    /// back to the mod's copy.
    public static final ResourceLocation DEFAULT_MODEL = new ResourceLocation("cnpcefaddon", "default");
    /// The ids of the loaded models. A HashSet, so contains(null) is false.
    public static volatile Set<ResourceLocation> AVAILABLE_MODELS = Collections.emptySet();
    public static final BranchPatchProvider branchPatchProvider = new BranchPatchProvider();
    private final CombatFormat format;
    private final boolean client;

    public NpcPatchReloadListener(CombatFormat format, boolean client) {
        super(new Gson(), format.npcDirectory, format == CombatFormat.INDESTRUCTIBLE ? new ResourceLocation[]{DEFAULT_MODEL} : new ResourceLocation[0]);
        this.format = format;
        this.client = client;
    }

    /// A listener for each format, for one side.
    public static List<NpcPatchReloadListener> forSide(boolean client) {
        return Arrays.stream(CombatFormat.values()).map(format -> new NpcPatchReloadListener(format, client)).toList();
    }

    /// A bad entry is logged and skipped; a fallback key takes its first good copy, highest pack first.
    @Override
    protected void apply(Prepared prepared, ResourceManager resourceManager, ProfilerFiller profilerFiller) {
        Map<ResourceLocation, Provider> providers = new HashMap<>();
        prepared.entries().forEach((id, parsed) -> load(providers, id, parsed));
        prepared.fallbacks().forEach((id, stack) -> {
            for (ParsedTag parsed : stack)
                if (providers.containsKey(id) || load(providers, id, parsed)) break;
        });
        branchPatchProvider.update(client, format, providers);
    }

    private boolean load(Map<ResourceLocation, Provider> providers, ResourceLocation id, ParsedTag parsed) {
        try {
            CompoundTag config = parsed.getOrThrow();
            for (String key : List.of("armature", "model"))
                if (config.m_128461_(key).isEmpty() || ResourceLocation.m_135820_(config.m_128461_(key)) == null)
                    throw new IllegalArgumentException(key + " must be a resource location");
            providers.put(id, new Provider(format, config));
            return true;
        } catch (Exception e) {
            LOGGER.error("[cnpcef-fix] Skipped NPC model {} in {}: {}", id, format.npcDirectory, e.toString());
            return false;
        }
    }

    /// One loaded model: what its NPC patches are built from.
    public record Provider(CombatFormat format, CompoundTag config) {
    }

    /// Epic Fight's patch provider for CustomNPCs' NPC type: it builds each NPC's patch from the
    /// provider of the NPC's current model on the NPC's side.
    public static final class BranchPatchProvider implements Function<Entity, Supplier<EntityPatch<?>>> {
        private final Map<Boolean, Map<ResourceLocation, Provider>> sides = new HashMap<>();

        /// Null for an NPC without a loaded model.
        public synchronized Provider resolveProvider(EntityNPCInterface npc) {
            ResourceLocation model = npc.display == null ? null : ((IDataDisplay) npc.display).getEFModel();
            return model == null ? null : sides.getOrDefault(npc.m_9236_().m_5776_(), Map.of()).get(model);
        }

        @Override
        public Supplier<EntityPatch<?>> apply(Entity entity) {
            Provider provider = entity instanceof EntityNPCInterface npc ? resolveProvider(npc) : null;
            return provider == null ? null : () -> new NpcPatch(provider);
        }

        private synchronized void update(boolean client, CombatFormat format, Map<ResourceLocation, Provider> providers) {
            Map<ResourceLocation, Provider> side = new HashMap<>(sides.getOrDefault(client, Map.of()));
            side.values().removeIf(provider -> provider.format() == format);
            side.putAll(providers);
            sides.put(client, side);
            AVAILABLE_MODELS = Collections.unmodifiableSet(new HashSet<>(side.keySet()));
        }
    }
}
