/*
 * Wires the mod into Forge and Epic Fight. The constructor puts the instance's patch registration
 * on the mod bus and the static reload and sync handlers on the game bus, then registers the
 * channel's messages and, on a client, the renderer events. The reload listeners fill the shared
 * branch patch provider. Epic Fight asks that provider for each NPC's patch, and its server side
 * is sent to players whenever data packs sync.
 */
package com.ixsanex.cnpcefaddon;

import com.ixsanex.cnpcefaddon.client.ClientEvents;
import com.ixsanex.cnpcefaddon.common.NpcPatchReloadListener;
import com.ixsanex.cnpcefaddon.common.network.NetworkHandler;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.OnDatapackSyncEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.PacketDistributor;

import noppes.npcs.CustomEntities;

import yesman.epicfight.api.forgeevent.EntityPatchRegistryEvent;

/**
 * The mod's start: joins its NPC patch provider, its reload listeners and its client side to the
 * host's events, and registers its network messages.
 */
@Mod(CnpcEfAddon.MODID)
public final class CnpcEfAddon {
    public static final String MODID = "cnpcefaddon";

    public CnpcEfAddon() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        // Registering the instance subscribes only its non-static handler, registerPatches.
        modBus.register(this);
        // Registering the class subscribes only the static handlers, addReloadListeners and
        // syncModels.
        MinecraftForge.EVENT_BUS.register(CnpcEfAddon.class);
        NetworkHandler.register();
        // Without this check, ClientEvents would also be registered on a dedicated server.
        if (FMLEnvironment.dist == Dist.CLIENT) modBus.register(ClientEvents.class);
    }

    @SubscribeEvent
    public void registerPatches(EntityPatchRegistryEvent event) {
        // The NPC type maps to one shared function, and that function returns null for an NPC with
        // no loaded model.
        event.getTypeEntry().put(CustomEntities.entityCustomNpc, NpcPatchReloadListener.branchPatchProvider);
    }

    @SubscribeEvent
    public static void addReloadListeners(AddReloadListenerEvent event) {
        // One listener is added per CombatFormat value.
        NpcPatchReloadListener.listeners().forEach(event::addListener);
    }

    /**
     * The server's models reach a player who logs in, and every player after a reload.
     */
    @SubscribeEvent
    public static void syncModels(OnDatapackSyncEvent event) {
        // A null player means a reload, so the models go to every player; otherwise only the
        // player logging in gets them.
        PacketDistributor.PacketTarget target = event.getPlayer() == null ? PacketDistributor.ALL.noArg() : PacketDistributor.PLAYER.with(event::getPlayer);
        NetworkHandler.CHANNEL.send(target, NpcPatchReloadListener.branchPatchProvider.sync());
    }
}
