package com.ixsanex.cnpcefaddon.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;

import com.ixsanex.cnpcefaddon.common.NpcPatchReloadListener;
import com.ixsanex.cnpcefaddon.common.combat.NpcCombatControl;
import com.ixsanex.cnpcefaddon.mixin.IDataDisplay;

import net.minecraft.world.damagesource.DamageSource;

import noppes.npcs.entity.EntityCustomNpc;

import org.junit.jupiter.api.Test;

import standin.Host;

import yesman.epicfight.api.animation.LivingMotion;
import yesman.epicfight.api.animation.LivingMotions;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.client.animation.ClientAnimator;
import yesman.epicfight.gameasset.Animations;

/// Job 12: the corpse pose of a client-side NPC and its living pose once revived, through the mod as
/// the host loads it.
class NpcCorpsePoseTest {
    final Host host = Host.get();

    /// The client copy of the NPC, bound to the shipped model and killed as the server's death
    /// reaches it (health 0, then die), after one tick.
    EntityCustomNpc killedCopy(EntityCustomNpc npc, boolean hideKilledBody) {
        ((IDataDisplay) npc.display).setEFModel(NpcPatchReloadListener.DEFAULT_MODEL, true);
        npc.updateClient();
        EntityCustomNpc copy = host.clientCopy(npc);
        copy.stats.hideKilledBody = hideKilledBody;
        copy.m_21153_(0.0F);
        copy.m_6667_(new DamageSource("generic", null, null));
        host.tick(1);
        return copy;
    }

    static ClientAnimator animator(EntityCustomNpc copy) {
        return (ClientAnimator) NpcCombatControl.rawPatch(copy).getAnimator();
    }

    static void assertPose(EntityCustomNpc copy, LivingMotion motion, AssetAccessor<?> animation) {
        assertEquals(motion, animator(copy).currentMotion());
        assertEquals(animation.get(), animator(copy).baseLayer.animationPlayer.getRealAnimation().get());
    }

    @Test
    void deathPoseOutlivesAModelRefreshAndRevivalRestoresTheLivingPose() {
        EntityCustomNpc copy = killedCopy(host.spawnNpc(), false);
        assertPose(copy, LivingMotions.DEATH, Animations.BIPED_DEATH);
        ClientAnimator first = animator(copy);
        ((IDataDisplay) copy.display).refreshEFModel();
        host.tick(2);
        assertNotSame(first, animator(copy));
        assertPose(copy, LivingMotions.DEATH, Animations.BIPED_DEATH);

        copy.reset();
        host.tick(1);
        assertPose(copy, LivingMotions.IDLE, Animations.BIPED_IDLE);
        assertEquals(0, copy.f_20919_);
    }

    @Test
    void hiddenBodyIsNotPosedAgainOnANewAnimator() {
        EntityCustomNpc copy = killedCopy(host.spawnNpc(), true);
        ((IDataDisplay) copy.display).refreshEFModel();
        host.tick(2);
        assertPose(copy, LivingMotions.IDLE, Animations.BIPED_IDLE);
    }

    /// Revival waits for health to come back and for CustomNPCs' death animation (14) to end.
    @Test
    void revivalWaitsForHealthAndTheEndOfTheDeathAnimation() {
        EntityCustomNpc npc = host.spawnNpc();
        EntityCustomNpc copy = killedCopy(npc, false);
        npc.updateClient();
        host.tick(1);
        assertFalse(copy.isKilled());
        assertPose(copy, LivingMotions.DEATH, Animations.BIPED_DEATH);

        copy.currentAnimation = 14;
        copy.m_21153_(copy.m_21233_());
        host.tick(1);
        assertPose(copy, LivingMotions.DEATH, Animations.BIPED_DEATH);

        copy.currentAnimation = 0;
        host.tick(1);
        assertPose(copy, LivingMotions.IDLE, Animations.BIPED_IDLE);
    }
}
