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
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkEvent;

import noppes.npcs.entity.EntityNPCInterface;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import yesman.epicfight.world.capabilities.entitypatch.EntityPatch;

/**
 * Loads the NPC model configs of one combat format's NPC directory on every reload of the
 * server's data packs; clients get them from the server (`Sync`). Each reload makes new
 * providers, so a patch built before counts as not ready until it is rebuilt.
 */
public class NpcPatchReloadListener extends NpcJsonReloadListener {
    private static final Logger LOGGER = LoggerFactory.getLogger(NpcPatchReloadListener.class);
    /**
     * The model the mod ships in its own data; a pack that overrides it with a broken file falls
     * back to the mod's copy.
     */
    public static final ResourceLocation DEFAULT_MODEL = new ResourceLocation("cnpcefaddon", "default");
    /**
     * The ids of the loaded models. A HashSet, so contains(null) is false.
     */
    public static volatile Set<ResourceLocation> AVAILABLE_MODELS = Collections.emptySet();
    public static final BranchPatchProvider branchPatchProvider = new BranchPatchProvider();
    private final CombatFormat format;

    public NpcPatchReloadListener(CombatFormat format) {
        super(new Gson(), format.npcDirectory, format == CombatFormat.INDESTRUCTIBLE ? new ResourceLocation[]{DEFAULT_MODEL} : new ResourceLocation[0]);
        this.format = format;
    }

    /**
     * A listener for each format.
     */
    public static List<NpcPatchReloadListener> listeners() {
        return Arrays.stream(CombatFormat.values()).map(NpcPatchReloadListener::new).toList();
    }

    /**
     * A bad entry is logged and skipped; a fallback key takes its first good copy, highest pack first.
     */
    @Override
    protected void apply(Prepared prepared, ResourceManager resourceManager, ProfilerFiller profilerFiller) {
        Map<ResourceLocation, Provider> providers = new HashMap<>();
        prepared.entries().forEach((id, parsed) -> load(providers, id, parsed));
        prepared.fallbacks().forEach((id, stack) -> {
            for (ParsedTag parsed : stack)
                if (providers.containsKey(id) || load(providers, id, parsed)) break;
        });
        branchPatchProvider.update(false, format, providers);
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

    /**
     * One loaded model: what its NPC patches are built from.
     */
    public record Provider(CombatFormat format, CompoundTag config) {
    }

    /**
     * The server's loaded models, sent to a client when the game syncs its data packs to it; they
     * become the client's providers.
     */
    public record Sync(Map<ResourceLocation, Provider> providers) {
        public void encode(FriendlyByteBuf buffer) {
            buffer.m_130130_(providers.size());
            providers.forEach((id, provider) -> buffer.m_130085_(id).m_130068_(provider.format()).m_130079_(provider.config()));
        }

        public static Sync decode(FriendlyByteBuf buffer) {
            Map<ResourceLocation, Provider> providers = new HashMap<>();
            for (int i = buffer.m_130242_(); i > 0; i--)
                providers.put(buffer.m_130281_(), new Provider(buffer.m_130066_(CombatFormat.class), buffer.m_130260_()));
            return new Sync(providers);
        }

        public static void onClient(Sync sync, Supplier<NetworkEvent.Context> context) {
            context.get().enqueueWork(() -> branchPatchProvider.update(true, null, sync.providers()));
            context.get().setPacketHandled(true);
        }
    }

    /**
     * Epic Fight's patch provider for CustomNPCs' NPC type: it builds each NPC's patch from the
     * provider of the NPC's current model on the NPC's side.
     */
    public static final class BranchPatchProvider implements Function<Entity, Supplier<EntityPatch<?>>> {
        private final Map<Boolean, Map<ResourceLocation, Provider>> sides = new HashMap<>();

        /**
         * Null for an NPC without a loaded model.
         */
        public synchronized Provider resolveProvider(EntityNPCInterface npc) {
            ResourceLocation model = npc.display == null ? null : ((IDataDisplay) npc.display).getEFModel();
            return model == null ? null : sides.getOrDefault(npc.m_9236_().m_5776_(), Map.of()).get(model);
        }

        @Override
        public Supplier<EntityPatch<?>> apply(Entity entity) {
            Provider provider = entity instanceof EntityNPCInterface npc ? resolveProvider(npc) : null;
            return provider == null ? null : () -> new NpcPatch(provider);
        }

        /**
         * What the server sends to its clients.
         */
        public synchronized Sync sync() {
            return new Sync(sides.getOrDefault(false, Map.of()));
        }

        /**
         * The side's providers of `format` (of every format when null) become `providers`.
         */
        private synchronized void update(boolean client, CombatFormat format, Map<ResourceLocation, Provider> providers) {
            Map<ResourceLocation, Provider> side = new HashMap<>(sides.getOrDefault(client, Map.of()));
            side.values().removeIf(provider -> format == null || provider.format() == format);
            side.putAll(providers);
            sides.put(client, side);
            AVAILABLE_MODELS = Collections.unmodifiableSet(new HashSet<>(side.keySet()));
        }
    }
}
