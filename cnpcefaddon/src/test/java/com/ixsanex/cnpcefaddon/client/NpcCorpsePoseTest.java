/*
 * Drives a server NPC and its client copy through the Host and checks the copy's Epic Fight
 * animator after each few ticks. killedCopy builds the shared starting point (default model set
 * and synced, copy made, NPC killed), animator reads the copy's current ClientAnimator from its
 * raw patch, and assertPose checks both the living motion and the animation actually playing on
 * the base layer. The tests cover a model refresh that swaps in a new animator, a hidden killed
 * body, and revival held back by health and by the copy's currentAnimation.
 */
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

/// The corpse pose of a client-side NPC and its living pose once revived, through the mod as
/// the host loads it.
class NpcCorpsePoseTest {
    /**
     * One Host per test instance; every NPC, copy and tick below goes through it.
     */
    final Host host = Host.get();

    /// The client copy of the NPC, bound to the shipped model, one tick after the NPC is killed on
    /// the server.
    EntityCustomNpc killedCopy(EntityCustomNpc npc, boolean hideKilledBody) {
        ((IDataDisplay) npc.display).setEFModel(NpcPatchReloadListener.DEFAULT_MODEL, true);
        // The model is set and sent with updateClient before clientCopy, so the copy is built
        // already bound to DEFAULT_MODEL and alive.
        npc.updateClient();
        EntityCustomNpc copy = host.clientCopy(npc);
        // hideKilledBody is set on the copy, since the copy is the one whose pose is checked.
        copy.stats.hideKilledBody = hideKilledBody;
        npc.m_6469_(new DamageSource("generic", null, null), Float.MAX_VALUE);
        // The m_6469_ call with Float.MAX_VALUE is the kill; one tick lets the copy pick it up.
        host.tick(1);
        return copy;
    }

    static ClientAnimator animator(EntityCustomNpc copy) {
        // Read anew on each call, so after refreshEFModel it returns the replacement animator
        // rather than a stale one.
        return (ClientAnimator) NpcCombatControl.rawPatch(copy).getAnimator();
    }

    static void assertPose(EntityCustomNpc copy, LivingMotion motion, AssetAccessor<?> animation) {
        assertEquals(motion, animator(copy).currentMotion());
        // Checking the real playing animation as well as the motion fails a copy that reports
        // DEATH but still plays another clip.
        assertEquals(animation.get(), animator(copy).baseLayer.animationPlayer.getRealAnimation().get());
    }

    @Test
    void deathPoseOutlivesAModelRefreshAndRevivalRestoresTheLivingPose() {
        EntityCustomNpc npc = host.spawnNpc();
        EntityCustomNpc copy = killedCopy(npc, false);
        assertPose(copy, LivingMotions.DEATH, Animations.BIPED_DEATH);
        // Kept to prove that refreshEFModel replaces the animator; the death pose must then be
        // applied again to the new one.
        ClientAnimator first = animator(copy);
        ((IDataDisplay) copy.display).refreshEFModel();
        host.tick(2);
        assertNotSame(first, animator(copy));
        assertPose(copy, LivingMotions.DEATH, Animations.BIPED_DEATH);

        // reset and updateClient on the server revive the NPC; one tick later the copy is idle
        // again.
        npc.reset();
        npc.updateClient();
        host.tick(1);
        assertPose(copy, LivingMotions.IDLE, Animations.BIPED_IDLE);
        // The copy's f_20919_ must be back at 0 after revival.
        assertEquals(0, copy.f_20919_);
    }

    @Test
    void hiddenBodyIsNotPosedAgainOnANewAnimator() {
        EntityCustomNpc copy = killedCopy(host.spawnNpc(), true);
        ((IDataDisplay) copy.display).refreshEFModel();
        host.tick(2);
        // With the body hidden, the new animator made by the refresh stays IDLE instead of being
        // posed as dead.
        assertPose(copy, LivingMotions.IDLE, Animations.BIPED_IDLE);
    }

    /// Health alone marks the copy dead; revival waits for health to come back and for CustomNPCs'
    /// death animation (14) to end.
    @Test
    void revivalWaitsForHealthAndTheEndOfTheDeathAnimation() {
        EntityCustomNpc npc = host.spawnNpc();
        ((IDataDisplay) npc.display).setEFModel(NpcPatchReloadListener.DEFAULT_MODEL, true);
        npc.updateClient();
        EntityCustomNpc copy = host.clientCopy(npc);
        // m_21153_ with 0 on the server, without the kill path, leaves isKilled false on the copy
        // yet still gives the DEATH pose.
        npc.m_21153_(0.0F);
        host.tick(2);
        assertFalse(copy.isKilled());
        assertPose(copy, LivingMotions.DEATH, Animations.BIPED_DEATH);

        // With currentAnimation at 14 the copy stays in DEATH even after m_21153_ with m_21233_()
        // on the server.
        copy.currentAnimation = 14;
        npc.m_21153_(npc.m_21233_());
        host.tick(1);
        assertPose(copy, LivingMotions.DEATH, Animations.BIPED_DEATH);

        // Only once currentAnimation is 0 does the next tick bring the idle pose back.
        copy.currentAnimation = 0;
        host.tick(1);
        assertPose(copy, LivingMotions.IDLE, Animations.BIPED_IDLE);
    }
}
