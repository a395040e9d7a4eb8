/*
 * Walks every entry in RenderStorage.renderersMap and passes each renderer to install(renderer),
 * which adds Epic Fight's patched Curios layer to living patched renderers. Renderers that are not
 * living are skipped, and the total counts only the renderers that got a layer.
 */
package com.ixsanex.cnpcefaddon.client;

import com.ixsanex.cnpcefaddon.client.render.RenderStorage;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;

import top.theillusivec4.curios.client.render.CuriosLayer;

import yesman.epicfight.client.renderer.patched.entity.PatchedEntityRenderer;
import yesman.epicfight.client.renderer.patched.entity.PatchedLivingEntityRenderer;
import yesman.epicfight.compat.CuriosCompat;

/// 为所有已登记的 NPC 生物渲染器无条件安装 Curios patch 图层，返回安装数量。
final class CuriosNpcLayerInstaller {
    private CuriosNpcLayerInstaller() {
    }

    static int install() {
        int installed = 0;
        for (Map.Entry<ResourceLocation, PatchedEntityRenderer> entry : RenderStorage.renderersMap.entrySet()) {
            // The count rises only when a layer was added; for example, 5 stored renderers of
            // which 2 are not living give a result of 3.
            if (install(entry.getValue())) {
                installed++;
            }
        }
        return installed;
    }

    static boolean install(PatchedEntityRenderer renderer) {
        if (!(renderer instanceof PatchedLivingEntityRenderer livingRenderer)) return false;
        // A new layer instance is created for each renderer, so no two renderers share one.
        livingRenderer.addPatchedLayerAlways(CuriosLayer.class, new CuriosCompat.PatchedCuriosLayerRenderer());
        return true;
    }
}
