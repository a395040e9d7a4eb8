/*
 * Checks the renderer registered for Meshes.BIPED, first with no patched layers, then after
 * ModList is replaced by one naming curios and magistuarmory, client resources are reloaded and
 * CuriosNpcLayerInstaller.install runs over RenderStorage.renderersMap. Before the reload a KNIGHT
 * renderer on a bare mesh and a PLAIN renderer that is not a living one are added, so the returned
 * count and the layers chosen per mesh can be checked. The finally block puts back the host's
 * ModList and removes both extra map keys, so later tests see the host's own state.
 */
package com.ixsanex.cnpcefaddon.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.ixsanex.cnpcefaddon.client.render.RenderStorage;
import com.magistuarmory.client.render.entity.layer.ArmorDecorationLayer;
import com.magistuarmory.compat.PatchedArmorDecorationLayer;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.ModList;

import org.junit.jupiter.api.Test;

import standin.Host;

import top.theillusivec4.curios.client.render.CuriosLayer;

import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.client.model.Meshes;
import yesman.epicfight.api.client.model.SkinnedMesh;
import yesman.epicfight.client.renderer.patched.entity.PatchedEntityRenderer;
import yesman.epicfight.client.renderer.patched.entity.PatchedLivingEntityRenderer;

/// The NPC renderer the mod gives Epic Fight, and the Curios and Epic Knights layers added to
/// the NPC renderers each time Epic Fight makes them, when those mods are loaded.
class NpcLayerInstallerTest {
    /**
     * Keys for the two renderers this test adds to renderersMap and removes again.
     */
    static final ResourceLocation KNIGHT = new ResourceLocation("test", "entity/knight"), PLAIN = new ResourceLocation("test", "plain");

    @Test
    void resourceReloadGivesTheNewLivingNpcRenderersTheLoadedModsLayers() {
        Host host = Host.get();
        PatchedLivingEntityRenderer started = assertInstanceOf(PatchedLivingEntityRenderer.class, RenderStorage.renderersMap.get(Meshes.BIPED.registryName()));
        assertSame(Meshes.BIPED, started.getDefaultMesh());
        // An empty key set shows that every layer seen later comes from the reload with the new
        // mod list.
        assertEquals(Set.of(), started.getPatchedLayers().keySet(), "started without curios and magistuarmory");

        SkinnedMesh mesh = new SkinnedMesh();
        // An AssetAccessor whose mesh is a fresh SkinnedMesh under KNIGHT, so the renderer's mesh
        // is not BIPED.
        PatchedLivingEntityRenderer knight = new PatchedLivingEntityRenderer(new AssetAccessor<SkinnedMesh>() {
            public SkinnedMesh get() {
                return mesh;
            }

            public ResourceLocation registryName() {
                return KNIGHT;
            }
        });
        RenderStorage.renderersMap.put(KNIGHT, knight);
        // A plain PatchedEntityRenderer, not a living one, which install must skip.
        RenderStorage.renderersMap.put(PLAIN, new PatchedEntityRenderer(Meshes.BIPED));
        ModList hostMods = ModList.get();
        // ModList.set swaps the global list, so only these two mod ids count as loaded until the
        // finally block.
        ModList.set(new ModList(Set.of("curios", "magistuarmory")));
        try {
            host.reloadClientResources();
            // 2 counts the rebuilt BIPED renderer and knight, with PLAIN left out.
            assertEquals(2, CuriosNpcLayerInstaller.install(), "the renderer that is not a living one is skipped");
        } finally {
            ModList.set(hostMods);
            RenderStorage.renderersMap.keySet().removeAll(Set.of(KNIGHT, PLAIN));
        }
        // The reload put a new renderer under the BIPED name, so it is read from the map again
        // rather than reusing started.
        PatchedLivingEntityRenderer npc = (PatchedLivingEntityRenderer) RenderStorage.renderersMap.get(Meshes.BIPED.registryName());
        assertNotSame(started, npc);
        assertEquals(Set.of(CuriosLayer.class, ArmorDecorationLayer.class), npc.getPatchedLayers().keySet());
        // The Epic Knights layer on the NPC renderer draws with the BIPED mesh.
        assertSame(Meshes.BIPED, ((PatchedArmorDecorationLayer) npc.getPatchedLayers().get(ArmorDecorationLayer.class)).getMesh());
        assertEquals(Set.of(CuriosLayer.class), knight.getPatchedLayers().keySet(), "no Epic Knights layer on a mesh that is not humanoid");
    }
}
