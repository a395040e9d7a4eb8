/*
 * Walks every renderer in RenderStorage.renderersMap and adds a patched ArmorDecorationLayer to
 * each living renderer whose default mesh is a HumanoidMesh. Every other renderer is skipped
 * without any message, and unlike the Curios installer, nothing is counted or returned.
 */
package com.ixsanex.cnpcefaddon.client;

import com.ixsanex.cnpcefaddon.client.render.RenderStorage;
import com.magistuarmory.client.render.entity.layer.ArmorDecorationLayer;
import com.magistuarmory.compat.PatchedArmorDecorationLayer;

import yesman.epicfight.api.client.model.Meshes;
import yesman.epicfight.client.mesh.HumanoidMesh;
import yesman.epicfight.client.renderer.patched.entity.PatchedEntityRenderer;
import yesman.epicfight.client.renderer.patched.entity.PatchedLivingEntityRenderer;

/// 为使用人形网格的 NPC 渲染器附加 Epic Knights 护甲装饰层，绑定到 `BIPED` 网格。
final class EpicKnightsNpcLayerInstaller {
    private EpicKnightsNpcLayerInstaller() {
    }

    static void install() {
        for (PatchedEntityRenderer renderer : RenderStorage.renderersMap.values()) {
            install(renderer);
        }
    }

    static void install(PatchedEntityRenderer renderer) {
        if (!(renderer instanceof PatchedLivingEntityRenderer livingRenderer)) return;
        // The check uses the renderer's default mesh as it resolves at install time, and any mesh
        // that is not a HumanoidMesh skips the renderer.
        if (!(renderer.getDefaultMesh().get() instanceof HumanoidMesh)) return;

        // The layer is bound to Meshes.BIPED rather than to the renderer's own mesh, so every
        // humanoid renderer gets biped decoration.
        livingRenderer.addPatchedLayerAlways(ArmorDecorationLayer.class, new PatchedArmorDecorationLayer(Meshes.BIPED));
    }
}
