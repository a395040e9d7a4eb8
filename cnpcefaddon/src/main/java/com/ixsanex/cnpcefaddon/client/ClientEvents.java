package com.ixsanex.cnpcefaddon.client;

import com.ixsanex.cnpcefaddon.client.render.RenderStorage;

import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;

import noppes.npcs.CustomEntities;

import yesman.epicfight.api.client.forgeevent.PatchedRenderersEvent;
import yesman.epicfight.api.client.model.Meshes;
import yesman.epicfight.client.renderer.patched.entity.PatchedEntityRenderer;
import yesman.epicfight.client.renderer.patched.entity.PatchedLivingEntityRenderer;

/**
 * The mod's client side (mod bus).
 */
public final class ClientEvents {
    private ClientEvents() {
    }

    /**
     * CustomNPCs' NPC type gets a living renderer on Epic Fight's biped mesh, kept in RenderStorage
     * under the mesh's id (what a model config names as its "model").
     */
    @SubscribeEvent
    public static void addPatchedRenderers(PatchedRenderersEvent.Add event) {
        event.addPatchedEntityRenderer(CustomEntities.entityCustomNpc, type -> {
            PatchedEntityRenderer renderer = new PatchedLivingEntityRenderer(Meshes.BIPED);
            RenderStorage.renderersMap.put(Meshes.BIPED.registryName(), renderer);
            return renderer;
        });
    }

    /**
     * The Curios and Epic Knights layers join the NPC renderers each time Epic Fight has built
     * them, when those mods are loaded.
     */
    @SubscribeEvent
    public static void modifyPatchedRenderers(PatchedRenderersEvent.Modify event) {
        if (ModList.get().isLoaded("curios")) CuriosNpcLayerInstaller.install();
        if (ModList.get().isLoaded("magistuarmory")) EpicKnightsNpcLayerInstaller.install();
    }
}
