/*
 * Drives the external combat-control API on NPCs that the shared host spawns and that
 * NpcModelTest.bind ties to models. It checks each result code, and what acquire and release do to
 * goals, the patch, the animator and damage. Acquire and release run against a live, configured
 * server NPC on the main thread. Status can be read on either side and even for null. Most tests
 * pair the server NPC with host.clientCopy so that controller and patch state are checked after
 * they reach the client.
 */
package com.ixsanex.cnpcefaddon.common;

import static com.ixsanex.cnpcefaddon.api.ControlResult.APPLIED;
import static com.ixsanex.cnpcefaddon.api.ControlResult.INVALID_NPC;
import static com.ixsanex.cnpcefaddon.api.ControlResult.NOT_CONFIGURED;
import static com.ixsanex.cnpcefaddon.api.ControlResult.NOT_READY;
import static com.ixsanex.cnpcefaddon.api.ControlResult.OWNER_MISMATCH;
import static com.ixsanex.cnpcefaddon.api.ControlResult.UNCHANGED;
import static com.ixsanex.cnpcefaddon.api.NpcCombatApi.acquireExternalControl;
import static com.ixsanex.cnpcefaddon.api.NpcCombatApi.getStatus;
import static com.ixsanex.cnpcefaddon.api.NpcCombatApi.releaseExternalControl;
import static com.ixsanex.cnpcefaddon.common.NpcModelTest.DEFAULT;
import static com.ixsanex.cnpcefaddon.common.NpcModelTest.SECOND;
import static com.ixsanex.cnpcefaddon.common.NpcModelTest.bind;
import static com.ixsanex.cnpcefaddon.common.combat.NpcCombatControl.rawPatch;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixsanex.cnpcefaddon.api.CombatStatus;
import com.ixsanex.cnpcefaddon.api.NpcCombatApi;
import com.ixsanex.cnpcefaddon.common.combat.NpcCombatControl;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;

import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.WrappedGoal;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.shelmarow.combat_evolution.ai.goal.CECombatGoal;

import noppes.npcs.CustomEntities;
import noppes.npcs.ai.EntityAIRangedAttack;
import noppes.npcs.entity.EntityCustomNpc;

import org.junit.jupiter.api.Test;

import standin.Host;

import yesman.epicfight.api.animation.Animator;
import yesman.epicfight.api.utils.AttackResult;
import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.capabilities.item.CapabilityItem;
import yesman.epicfight.world.damagesource.EpicFightDamageSource;
import yesman.epicfight.world.entity.ai.goal.AnimatedAttackGoal;

/// The combat-control API as another mod calls it, without Combat Evolution loaded.
class NpcCombatControlTest {
    /**
     * Two distinct controller ids: A owns the hold in every test, and B only shows up to be
     * refused as a second owner.
     */
    static final ResourceLocation A = new ResourceLocation("test", "a"), B = new ResourceLocation("test", "b");
    final Host host = Host.get();

    /**
     * Maps each WrappedGoal in the NPC's f_21345_ set to its goal's class, so a test can check the
     * whole set by class.
     */
    static List<Class<?>> goals(EntityCustomNpc npc) {
        return npc.f_21345_.m_148105_().stream().map(WrappedGoal::m_26015_).<Class<?>>map(Goal::getClass).toList();
    }

    /**
     * Goes through the public capability lookup; a held patch returns null here while rawPatch
     * still reaches it, which is how tests tell a hidden patch from a replaced one.
     */
    static LivingEntityPatch<?> patch(LivingEntity entity) {
        return EpicFightCapabilities.getEntityPatch(entity, LivingEntityPatch.class);
    }

    Zombie zombie() {
        return EntityType.f_20501_.m_20615_(host.server.m_129783_());
    }

    /// The damage a hurt of 4 deals.
    static float hurt(LivingEntity victim, DamageSource source) {
        // Health is reset to 20 before the hit so the return is the damage alone: a 4 scaled by
        // 1.5 leaves 14, and 6 comes back.
        victim.m_21153_(20.0F);
        victim.m_6469_(source, 4.0F);
        return 20.0F - victim.m_21223_();
    }

    @Test
    void statusTellsConfiguredReadyAndControllerOnBothSides() {
        EntityCustomNpc npc = bind(host.spawnNpc(), SECOND);
        assertEquals(new CombatStatus(true, true, null), getStatus(npc));
        acquireExternalControl(npc, A);
        assertEquals(new CombatStatus(true, true, A), getStatus(npc));
        assertEquals(new CombatStatus(true, true, A), getStatus(host.clientCopy(npc)));
        // Both an unbound NPC's client copy and a null NPC read as neither configured nor ready,
        // with no controller and no exception.
        assertEquals(new CombatStatus(false, false, null), getStatus(host.clientCopy(host.spawnNpc())));
        assertEquals(new CombatStatus(false, false, null), getStatus(null));
    }

    /// Combat Evolution is not loaded here, so none of its cleanup is.
    @Test
    void acquireTakesTheNpcOutOfCombat() throws Exception {
        // Puts the NPC into every combat state acquire must clear: items in both hands, a
        // projectile, rebuilt tasks, m_6672_ on the main hand, a path to a zombie, and two attack
        // goals at priority 1.
        EntityCustomNpc npc = bind(host.spawnNpc(), DEFAULT);
        npc.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42411_));
        npc.m_21008_(InteractionHand.OFF_HAND, new ItemStack(Items.f_42383_));
        npc.inventory.projectile = new ItemStack(Items.f_42412_);
        npc.updateTasks();
        npc.m_6672_(InteractionHand.MAIN_HAND);
        npc.m_21573_().m_5624_(zombie(), 1.0D);
        LivingEntityPatch<?> patch = rawPatch(npc);
        npc.f_21345_.m_25352_(1, new AnimatedAttackGoal(patch, new ListTag()));
        npc.f_21345_.m_25352_(1, new CECombatGoal(patch, new ListTag()));
        Animator animator = patch.getAnimator();

        // Of the goals, only EntityAIRangedAttack is left, so both attack goals added above are
        // gone.
        assertEquals(APPLIED, acquireExternalControl(npc, A));
        assertEquals(List.of(EntityAIRangedAttack.class), goals(npc));
        // After acquire, m_26571_ holds on the navigation, m_6117_ is false despite the earlier
        // m_6672_, the off hand reads EMPTY, and the captured animator has been replaced.
        assertTrue(npc.m_21573_().m_26571_());
        assertFalse(npc.m_6117_());
        assertSame(CapabilityItem.EMPTY, patch.getHoldingItemCapability(InteractionHand.OFF_HAND));
        assertNotSame(animator, patch.getAnimator());
        assertEquals(A, getStatus(host.clientCopy(npc)).externalController());
        // findLoadedClass is protected on ClassLoader, so setAccessible is needed to ask the
        // test's loader; null means acquire reached none of the cleanup class.
        Method loaded = ClassLoader.class.getDeclaredMethod("findLoadedClass", String.class);
        loaded.setAccessible(true);
        assertNull(loaded.invoke(getClass().getClassLoader(), "com.ixsanex.cnpcefaddon.common.combat.CeExecutionCleanup"));
    }

    @Test
    void resultCodesFollowTheNpcAndItsController() {
        EntityCustomNpc unconfigured = host.spawnNpc();
        assertEquals(NOT_CONFIGURED, acquireExternalControl(unconfigured, A));
        assertEquals(UNCHANGED, releaseExternalControl(unconfigured, A));
        // An id that no loaded pack supplies gives NOT_READY, not NOT_CONFIGURED.
        assertEquals(NOT_READY, acquireExternalControl(bind(host.spawnNpc(), new ResourceLocation("test", "missing")), A));
        // A null NPC is reported as INVALID_NPC, but a null controller is not tolerated and throws
        // NullPointerException.
        assertEquals(INVALID_NPC, acquireExternalControl(null, A));
        assertThrows(NullPointerException.class, () -> acquireExternalControl(unconfigured, null));
        // Made with m_20615_ but never added with m_7967_, this unbound NPC gets INVALID_NPC,
        // which wins over its missing model.
        assertEquals(INVALID_NPC, acquireExternalControl(CustomEntities.entityCustomNpc.m_20615_(host.server.m_129783_()), A));
        EntityCustomNpc removed = bind(host.spawnNpc(), SECOND);
        removed.m_146870_();
        assertEquals(INVALID_NPC, acquireExternalControl(removed, A));
        EntityCustomNpc dead = bind(host.spawnNpc(), SECOND);
        // 100 damage kills it, which isKilled confirms, and a dead NPC is refused as INVALID_NPC
        // too.
        dead.m_6469_(new DamageSource("generic", null, null), 100.0F);
        assertTrue(dead.isKilled());
        assertEquals(INVALID_NPC, acquireExternalControl(dead, A));

        EntityCustomNpc held = bind(host.spawnNpc(), SECOND);
        assertEquals(APPLIED, acquireExternalControl(held, A));
        // A repeat acquire by the same owner changes nothing; a second owner can neither take nor
        // release the hold.
        assertEquals(UNCHANGED, acquireExternalControl(held, A));
        assertEquals(OWNER_MISMATCH, acquireExternalControl(held, B));
        assertEquals(OWNER_MISMATCH, releaseExternalControl(held, B));
        // A is killed while held, yet A can still release it, and the client sees it unheld; the
        // next release on the dead NPC is INVALID_NPC.
        held.m_6469_(new DamageSource("generic", null, null), 100.0F);
        assertEquals(APPLIED, releaseExternalControl(held, A));
        assertEquals(new CombatStatus(true, true, null), getStatus(host.clientCopy(held)));
        assertEquals(INVALID_NPC, releaseExternalControl(held, A));
    }

    @Test
    void controlIsRefusedOffTheServerMainThread() {
        EntityCustomNpc npc = bind(host.spawnNpc(), SECOND);
        assertThrows(IllegalStateException.class, () -> acquireExternalControl(host.clientCopy(npc), A));
        assertThrows(IllegalStateException.class, () -> releaseExternalControl(host.clientCopy(npc), A));
        // supplyAsync runs acquire on a pool thread; get wraps its IllegalStateException in
        // ExecutionException, and afterwards no controller is set.
        CompletableFuture<?> elsewhere = CompletableFuture.supplyAsync(() -> acquireExternalControl(npc, A));
        assertInstanceOf(IllegalStateException.class, assertThrows(ExecutionException.class, elsewhere::get).getCause());
        assertNull(getStatus(npc).externalController());
    }

    @Test
    void releaseRebuildsThePatchAndHandsCombatBack() {
        EntityCustomNpc npc = bind(host.spawnNpc(), DEFAULT);
        npc.m_21008_(InteractionHand.OFF_HAND, new ItemStack(Items.f_42383_));
        npc.inventory.projectile = new ItemStack(Items.f_42412_);
        npc.updateTasks();
        acquireExternalControl(npc, A);
        LivingEntityPatch<?> held = rawPatch(npc), clientHeld = rawPatch(host.clientCopy(npc));
        // Kept by identity so the check after the tick can show that release takes this goal out.
        Goal ranged = npc.f_21345_.m_148105_().iterator().next().m_26015_();

        assertEquals(APPLIED, releaseExternalControl(npc, A));
        LivingEntityPatch<?> patch = patch(npc);
        assertNotSame(held, patch);
        // The rebuilt patch reads the off-hand item's capability again instead of the EMPTY it was
        // forced to while held.
        assertSame(EpicFightCapabilities.getItemStackCapability(npc.m_21206_()), patch.getHoldingItemCapability(InteractionHand.OFF_HAND));
        assertTrue(goals(npc).contains(com.nameless.indestructible.world.ai.goal.AdvancedCombatGoal.class));
        // One tick lets the release take effect: updateAI turns false and the goal kept while held
        // is gone.
        host.tick(1);
        assertFalse(npc.updateAI);
        assertFalse(npc.f_21345_.m_148105_().stream().anyMatch(goal -> goal.m_26015_() == ranged));
        assertEquals(new CombatStatus(true, true, null), getStatus(host.clientCopy(npc)));
        assertNotSame(clientHeld, patch(host.clientCopy(npc)));
    }

    /// The attack animation's damage modifier (1.5) is Epic Fight's; external damage skips it.
    @Test
    void externalDamageKeepsItsRawAmount() {
        EntityCustomNpc npc = bind(host.spawnNpc(), SECOND);
        Zombie victim = zombie();
        // SWORD_DASH, played from time 0, scales the NPC's damage by the animation's modifier: the
        // 4 of hurt comes out as 4 × 1.5 = 6.
        rawPatch(npc).getAnimator().playAnimation(Animations.SWORD_DASH, 0.0F);
        assertEquals(6.0F, hurt(victim, new DamageSource("mob", npc, npc)));
        ResourceLocation script = new ResourceLocation("test", "script");
        // Sources whose m_19385_ is script count as external; a second registration under the same
        // id is refused with IllegalArgumentException.
        NpcCombatApi.registerExternalDamageClassifier(script, source -> source.m_19385_().equals("script"));
        assertThrows(IllegalArgumentException.class, () -> NpcCombatApi.registerExternalDamageClassifier(script, source -> true));
        assertEquals(4.0F, hurt(victim, new DamageSource("script", npc, npc)));
        assertEquals(6.0F, hurt(victim, new DamageSource("mob", npc, npc)));
        // Once A holds the NPC, the same animation with a mob source gives the raw 4, so a held
        // NPC's damage counts as external.
        acquireExternalControl(npc, A);
        rawPatch(npc).getAnimator().playAnimation(Animations.SWORD_DASH, 0.0F);
        assertEquals(4.0F, hurt(victim, new DamageSource("mob", npc, npc)));
    }

    @Test
    void suspendedPatchIsHiddenPausedAndMissesUntilRelease() {
        EntityCustomNpc npc = bind(host.spawnNpc(), SECOND);
        Zombie victim = zombie();
        acquireExternalControl(npc, A);
        LivingEntityPatch<?> held = rawPatch(npc);
        assertNull(patch(npc));
        // The elapsed time is the same before and after 3 ticks, so the held animator does not
        // advance.
        float time = held.getAnimator().getPlayerFor(null).getElapsedTime();
        host.tick(3);
        assertEquals(time, held.getAnimator().getPlayerFor(null).getElapsedTime());
        // An attack of 5 through the held patch is MISSED, and the victim keeps 20 health.
        assertEquals(AttackResult.ResultType.MISSED, held.attack(new EpicFightDamageSource("npc", npc, 5.0F), victim, InteractionHand.MAIN_HAND).resultType);
        assertEquals(20.0F, victim.m_21223_());

        // After release, the patch from the lookup runs again: its time passes zero within 3
        // ticks, and the same attack of 5 succeeds, leaving 20 − 5 = 15.
        releaseExternalControl(npc, A);
        LivingEntityPatch<?> patch = patch(npc);
        host.tick(3);
        assertTrue(patch.getAnimator().getPlayerFor(null).getElapsedTime() > 0.0F);
        assertEquals(AttackResult.ResultType.SUCCESS, patch.attack(new EpicFightDamageSource("npc", npc, 5.0F), victim, InteractionHand.MAIN_HAND).resultType);
        assertEquals(15.0F, victim.m_21223_());
    }

    /// The client copy stops its patch (same patch, new animator) and, once released, gets a new one.
    @Test
    void clientCopyStopsOnSuspensionAndRefreshesWhenLifted() {
        EntityCustomNpc npc = bind(host.spawnNpc(), SECOND), copy = host.clientCopy(npc);
        LivingEntityPatch<?> patch = rawPatch(copy);
        Animator animator = patch.getAnimator();
        acquireExternalControl(npc, A);
        // Acquiring on the server is enough for suspended to report true on the copy and for its
        // lookup to hide the patch.
        assertTrue(NpcCombatControl.suspended(copy));
        assertNull(patch(copy));
        // The copy keeps the same patch object, but with a new animator.
        assertSame(patch, rawPatch(copy));
        assertNotSame(animator, patch.getAnimator());
        releaseExternalControl(npc, A);
        assertFalse(NpcCombatControl.suspended(copy));
        assertNotNull(patch(copy));
        assertNotSame(patch, patch(copy));
    }
}
