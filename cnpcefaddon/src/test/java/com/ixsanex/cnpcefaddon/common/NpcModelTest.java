/*
 * Binds spawned NPCs to data-pack models through the IDataDisplay mixin and checks the patch,
 * armature and attributes each model gives, on the server NPC and its client copy. It also covers
 * the model surviving save and load, the patch that goes stale on a reload, a model that only a
 * reload adds, and the broken configs left out of AVAILABLE_MODELS. NpcCombatControlTest reuses
 * its constants and bind.
 */
package com.ixsanex.cnpcefaddon.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixsanex.cnpcefaddon.api.NpcCombatApi;
import com.ixsanex.cnpcefaddon.common.combat.NpcCombatControl;
import com.ixsanex.cnpcefaddon.common.patch.INpcPatch;
import com.ixsanex.cnpcefaddon.mixin.IDataDisplay;

import java.nio.file.Path;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

import noppes.npcs.CustomEntities;
import noppes.npcs.entity.EntityCustomNpc;

import org.junit.jupiter.api.Test;

import standin.Host;

import yesman.epicfight.world.entity.ai.attribute.EpicFightAttributes;

/// An NPC bound to a model from the data packs, through the mod as the host loads it.
class NpcModelTest {
    static final ResourceLocation DEFAULT = new ResourceLocation("cnpcefaddon", "default");
    static final ResourceLocation SECOND = new ResourceLocation("test", "second");
    static final ResourceLocation THIRD = new ResourceLocation("test", "third");
    final Host host = Host.get();

    /**
     * Sets the model id, where null clears it, then calls updateClient so client copies see the
     * change; it returns the same NPC so it can wrap spawnNpc.
     */
    static EntityCustomNpc bind(EntityCustomNpc npc, ResourceLocation model) {
        ((IDataDisplay) npc.display).setEFModel(model, true);
        npc.updateClient();
        return npc;
    }

    @Test
    void boundNpcGetsReadyPatchFromItsModelAndLosesItWhenCleared() {
        EntityCustomNpc npc = bind(host.spawnNpc(), SECOND);
        INpcPatch patch = assertInstanceOf(INpcPatch.class, NpcCombatControl.rawPatch(npc));
        assertEquals("test:entity/knight", patch.getArmature().getName());
        // SECOND's attributes show on the NPC: IMPACT 2.0 and ARMOR_NEGATION 25.0.
        assertEquals(2.0, npc.m_21133_(EpicFightAttributes.IMPACT.get()));
        assertEquals(25.0, npc.m_21133_(EpicFightAttributes.ARMOR_NEGATION.get()));
        assertTrue(NpcCombatApi.getStatus(npc).ready());
        assertTrue(NpcCombatApi.getStatus(host.clientCopy(npc)).ready());
        assertInstanceOf(INpcPatch.class, NpcCombatControl.rawPatch(host.clientCopy(npc)));

        // Rebinding to THIRD replaces both values with THIRD's 0.5 and 0.0.
        bind(npc, THIRD);
        assertEquals(0.5, npc.m_21133_(EpicFightAttributes.IMPACT.get()));
        assertEquals(0.0, npc.m_21133_(EpicFightAttributes.ARMOR_NEGATION.get()));

        // Binding null removes the patch and leaves the NPC unconfigured on both sides.
        bind(npc, null);
        assertNull(NpcCombatControl.rawPatch(npc));
        assertFalse(NpcCombatApi.getStatus(npc).configured());
        assertFalse(NpcCombatApi.getStatus(host.clientCopy(npc)).configured());
    }

    @Test
    void modelIsSavedAndLoadedWithTheDisplay() {
        // The saved tag goes into a fresh NPC that is added to the level only after loading, so
        // the model has to come back from the tag alone.
        CompoundTag saved = bind(host.spawnNpc(), DEFAULT).m_20240_(new CompoundTag());
        EntityCustomNpc loaded = CustomEntities.entityCustomNpc.m_20615_(host.server.m_129783_());
        loaded.m_20258_(saved);
        host.server.m_129783_().m_7967_(loaded);
        assertEquals(DEFAULT, ((IDataDisplay) loaded.display).getEFModel());
        assertTrue(NpcCombatApi.getStatus(loaded).ready());
    }

    @Test
    void reloadLeavesOldPatchNotReadyUntilRefreshed() {
        EntityCustomNpc npc = bind(host.spawnNpc(), DEFAULT);
        // A reload leaves the bound NPC's patch not ready until refreshEFModel rebuilds it from
        // the reloaded models.
        host.reload();
        assertFalse(NpcCombatApi.getStatus(npc).ready());
        ((IDataDisplay) npc.display).refreshEFModel();
        assertTrue(NpcCombatApi.getStatus(npc).ready());
    }

    /// The client has only the models the server sent: here one that a reload added.
    @Test
    void clientCopyGetsItsPatchFromTheModelsTheServerSent() {
        // The later pack is added and reloaded before spawning, yet the client copy still builds a
        // patch with the later armature.
        host.addPack(Path.of("src/test/resources/later"));
        host.reload();
        EntityCustomNpc npc = bind(host.spawnNpc(), new ResourceLocation("test", "later"));
        INpcPatch patch = assertInstanceOf(INpcPatch.class, NpcCombatControl.rawPatch(host.clientCopy(npc)));
        assertEquals("test:entity/later", patch.getArmature().getName());
    }

    /// The world pack overrides the default with broken JSON and adds a broken model of its own.
    @Test
    void brokenConfigsAreSkippedWhileTheShippedDefaultStays() {
        // The default and SECOND load, while neither the broken model nor null is listed.
        assertTrue(NpcPatchReloadListener.AVAILABLE_MODELS.containsAll(java.util.List.of(DEFAULT, SECOND)));
        assertFalse(NpcPatchReloadListener.AVAILABLE_MODELS.contains(new ResourceLocation("test", "broken")));
        assertFalse(NpcPatchReloadListener.AVAILABLE_MODELS.contains(null));
        assertTrue(NpcCombatApi.getStatus(bind(host.spawnNpc(), DEFAULT)).ready());
    }
}
