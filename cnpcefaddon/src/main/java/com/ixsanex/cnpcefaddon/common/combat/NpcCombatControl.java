/*
 * Lets outside code take an NPC out of Epic Fight combat and later hand it back, with ownership
 * tracked per NPC by a controller id. acquire and release check the calling thread and the NPC's
 * validity, then change the per-NPC state and tear down or rebuild the combat patch. suspended
 * reads that state to say whether Epic Fight behaviour should stand aside, and externalDamage
 * extends it with registered damage classifiers.
 */
package com.ixsanex.cnpcefaddon.common.combat;

import com.ixsanex.cnpcefaddon.api.CombatStatus;
import com.ixsanex.cnpcefaddon.api.ControlResult;
import com.ixsanex.cnpcefaddon.common.CeNpcPatchOptional;
import com.ixsanex.cnpcefaddon.common.NpcBowDrawFlow;
import com.ixsanex.cnpcefaddon.common.NpcPatchReloadListener;
import com.ixsanex.cnpcefaddon.common.patch.INpcPatch;
import com.ixsanex.cnpcefaddon.mixin.ICombatPatchReset;
import com.ixsanex.cnpcefaddon.mixin.IDataDisplay;
import com.ixsanex.cnpcefaddon.mixin.IMixinCapabilityDispatcher;
import com.ixsanex.cnpcefaddon.mixin.INpcCombatState;
import com.ixsanex.cnpcefaddon.mixin.impl.MixinCapabilityProvider;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.WrappedGoal;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.capabilities.CapabilityDispatcher;
import net.minecraftforge.common.capabilities.ICapabilityProvider;

import noppes.npcs.entity.EntityNPCInterface;

import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.capabilities.item.CapabilityItem;
import yesman.epicfight.world.capabilities.provider.EntityPatchProvider;

public final class NpcCombatControl {
    /**
     * Kept in registration order, so externalDamage tries classifiers in the order they were added
     * and stops at the first match.
     */
    private static final Map<ResourceLocation, Predicate<DamageSource>> CLASSIFIERS = new LinkedHashMap<>();

    private NpcCombatControl() {
    }

    public static NpcCombatState state(EntityNPCInterface npc) {
        return ((INpcCombatState) npc).cnpcef$getCombatState();
    }

    public static boolean suspended(Entity entity) {
        if (entity instanceof EntityNPCInterface npc) {
            NpcCombatState state = state(npc);
            // && binds tighter than ||, so the client-status branch applies only where m_5776_ is
            // true and a status has arrived; a set controller or a rebuild in progress suspends
            // the NPC regardless.
            return state != null && (state.controller != null || state.rebuilding
                    || npc.m_9236_().m_5776_() && state.clientStatusReceived && !state.clientStatus.epicFightActive());
        }
        return false;
    }

    public static LivingEntityPatch<?> rawPatch(EntityNPCInterface npc) {
        CapabilityDispatcher dispatcher = ((MixinCapabilityProvider) npc).invokeGetCapabilities();
        if (dispatcher == null) {
            return null;
        }
        // Returns the first provider that is an EntityPatchProvider holding a LivingEntityPatch;
        // null when the dispatcher is missing or no such provider exists.
        for (ICapabilityProvider provider : ((IMixinCapabilityDispatcher) dispatcher).getCaps()) {
            if (provider instanceof EntityPatchProvider ep && ep.get() instanceof LivingEntityPatch<?> patch) {
                return patch;
            }
        }
        return null;
    }

    public static CombatStatus status(EntityNPCInterface npc) {
        if (npc == null) {
            return new CombatStatus(false, false, null);
        }
        NpcCombatState state = state(npc);
        // Where m_5776_ is true, the stored clientStatus is returned as is, with no local
        // computation.
        if (npc.m_9236_().m_5776_()) {
            return state.clientStatus;
        }
        boolean configured = npc.display != null
                && ((IDataDisplay) npc.display).hasEFModel();
        LivingEntityPatch<?> patch = rawPatch(npc);
        // ready needs an initialized INpcPatch whose provider identity is non-null and is the very
        // same object (==) that branchPatchProvider resolves for this NPC now, so a patch built by
        // another provider reports not ready.
        boolean ready = configured
                && patch instanceof INpcPatch supported
                && patch.isInitialized()
                && supported.getPatchProviderIdentity() != null
                && supported.getPatchProviderIdentity() == NpcPatchReloadListener.branchPatchProvider.resolveProvider(npc);
        return new CombatStatus(configured, ready, state.controller);
    }

    public static ControlResult acquire(EntityNPCInterface npc, ResourceLocation controller) {
        Objects.requireNonNull(controller, "controller");
        // Check order decides the result: a null controller throws, a null NPC returns INVALID_NPC
        // before the thread check, and a wrong thread throws before any state is read.
        if (npc == null) return ControlResult.INVALID_NPC;
        checkThread(npc);
        if (!valid(npc)) return ControlResult.INVALID_NPC;
        NpcCombatState state = state(npc);
        if (state.controller != null) {
            // Acquiring again with the same id is UNCHANGED; a different id never overrides the
            // current owner.
            return state.controller.equals(controller) ? ControlResult.UNCHANGED : ControlResult.OWNER_MISMATCH;
        }
        CombatStatus status = status(npc);
        if (!status.configured()) return ControlResult.NOT_CONFIGURED;
        if (!status.ready()) return ControlResult.NOT_READY;
        CeNpcPatchOptional.cancelExecution(npc);
        // The controller is set before stop runs, so suspended already reports true during the
        // teardown.
        state.controller = controller;
        LivingEntityPatch<?> patch = rawPatch(npc);
        // The arguments are the reverse of the updateHeldItem call in release: here the current
        // off-hand capability and m_21206_ come first, and CapabilityItem.EMPTY and
        // ItemStack.f_41583_ second.
        patch.updateHeldItem(
                patch.getHoldingItemCapability(InteractionHand.OFF_HAND),
                CapabilityItem.EMPTY,
                npc.m_21206_(),
                ItemStack.f_41583_,
                InteractionHand.OFF_HAND);
        stop(npc, patch);
        npc.updateClient();
        return ControlResult.APPLIED;
    }

    public static ControlResult release(EntityNPCInterface npc, ResourceLocation controller) {
        Objects.requireNonNull(controller, "controller");
        if (npc == null) return ControlResult.INVALID_NPC;
        checkThread(npc);
        NpcCombatState state = state(npc);
        // With no owner, an invalid NPC reports INVALID_NPC and a valid one reports UNCHANGED.
        if (state.controller == null) return valid(npc) ? ControlResult.UNCHANGED : ControlResult.INVALID_NPC;
        if (!state.controller.equals(controller)) return ControlResult.OWNER_MISMATCH;
        // Ownership is cleared before the validity check, so a dead or removed NPC is still
        // released and returns APPLIED, just without the rebuild.
        state.controller = null;
        if (valid(npc)) {
            // rebuilding keeps suspended true while refreshEFModel runs; the finally block clears
            // it even if the refresh throws.
            state.rebuilding = true;
            try {
                ((IDataDisplay) npc.display).refreshEFModel();
                LivingEntityPatch<?> rebuilt = rawPatch(npc);
                // ready() implies rawPatch returned an INpcPatch, so rebuilt is non-null inside
                // this branch.
                if (status(npc).ready()) {
                    rebuilt.updateHeldItem(
                            CapabilityItem.EMPTY,
                            rebuilt.getHoldingItemCapability(InteractionHand.OFF_HAND),
                            ItemStack.f_41583_,
                            npc.m_21206_(),
                            InteractionHand.OFF_HAND);
                }
            } finally {
                state.rebuilding = false;
            }
            // The patch is fetched again instead of reusing rebuilt, and its combat AI is
            // refreshed only after rebuilding is false.
            LivingEntityPatch<?> patch = rawPatch(npc);
            if (status(npc).ready() && patch instanceof INpcPatch supported) {
                supported.refreshCombatAI();
            }
            npc.updateAI = true;
        }
        // The client update is skipped when m_213877_ is true, though the release itself still
        // applies.
        if (!npc.m_213877_()) npc.updateClient();
        return ControlResult.APPLIED;
    }

    private static void checkThread(EntityNPCInterface npc) {
        // Passes only when m_5776_ is false, m_20194_() is non-null and its m_18695_() is true;
        // every other case throws.
        if (!npc.m_9236_().m_5776_() && npc.m_20194_() != null && npc.m_20194_().m_18695_()) return;
        throw new IllegalStateException("NPC combat control requires the logical server main thread");
    }

    private static boolean valid(EntityNPCInterface npc) {
        // The two == comparisons reject stale references: the server must map the level's m_46472_
        // back to this same level object, and the level must map the NPC's m_19879_ back to this
        // same npc.
        return npc.m_6084_() && !npc.isKilled() && !npc.m_213877_()
                && npc.m_9236_() instanceof ServerLevel level
                && level.m_7654_().m_129880_(level.m_46472_()) == level
                && level.m_6815_(npc.m_19879_()) == npc;
    }

    public static void stop(EntityNPCInterface npc, LivingEntityPatch<?> patch) {
        // A null patch, or one that is not an INpcPatch, fails this test, so stop does nothing for
        // it.
        if (!(patch instanceof INpcPatch supported)) {
            return;
        }
        // Goal removal and the navigation and movement calls happen only where m_5776_ is false;
        // stopCombat and the reset below run in either case.
        if (!npc.m_9236_().m_5776_()) {
            // Drop the combat goals added by Epic Fight and its companion mods
            List<Goal> goals = npc.f_21345_.m_148105_().stream()
                    .map(WrappedGoal::m_26015_).filter(goal -> {
                        String name = goal.getClass().getName();
                        return name.startsWith("yesman.epicfight.world.entity.ai.goal.")
                                || name.startsWith("com.nameless.indestructible.world.ai.goal.")
                                || name.startsWith("net.shelmarow.combat_evolution.ai.goal.");
                    }).toList();
            // Goals are collected into a list first and removed afterwards, so the goal selector's
            // set is not changed while it is being streamed.
            goals.forEach(npc.f_21345_::m_25363_);
            npc.m_21573_().m_26573_();
            npc.m_21566_().m_6849_(npc.m_20185_(), npc.m_20186_(), npc.m_20189_(), 0.0D);
            if (NpcBowDrawFlow.isRealFlowWeapon(npc.m_21211_())) {
                npc.m_5810_();
            }
        }
        supported.stopCombat();
        ((ICombatPatchReset) patch).cnpcef$resetCombat();
    }

    public static void registerClassifier(ResourceLocation id, Predicate<DamageSource> classifier) {
        Objects.requireNonNull(id, "id");
        Objects.requireNonNull(classifier, "classifier");
        // putIfAbsent keeps the first classifier registered under an id; a second registration
        // throws instead of replacing it.
        if (CLASSIFIERS.putIfAbsent(id, classifier) != null) {
            throw new IllegalArgumentException("Duplicate external damage classifier: " + id);
        }
    }

    public static boolean externalDamage(DamageSource source) {
        // Only damage whose m_7639_ is an NPC is considered, and a suspended NPC counts as
        // external without consulting any classifier; for example, with no classifiers registered
        // the result is true exactly when that NPC is suspended.
        if (source.m_7639_() instanceof EntityNPCInterface npc) {
            if (suspended(npc)) return true;
            for (Predicate<DamageSource> classifier : CLASSIFIERS.values()) {
                if (classifier.test(source)) return true;
            }
        }
        return false;
    }
}
