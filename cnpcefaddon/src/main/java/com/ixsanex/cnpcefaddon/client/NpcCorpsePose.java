/*
 * Keeps one NPC's client-side Epic Fight animator in step with its death state from tick to tick.
 * beforeTick records a death signal, and afterTick, run later in the same tick, either replays the
 * death pose or restores a living pose. Each instance carries state across ticks (the last death
 * flag, a pending recovery flag and the animator that already got a death pose), so it must belong
 * to a single NPC and both calls must run in that order every tick. Errors inside afterTick's work
 * are logged and swallowed.
 */
package com.ixsanex.cnpcefaddon.client;

import com.ixsanex.cnpcefaddon.common.patch.INpcPatch;
import com.ixsanex.cnpcefaddon.mixin.impl.IAnimatorRevival;
import com.ixsanex.cnpcefaddon.mixin.impl.IBaseLayerPriority;
import com.ixsanex.cnpcefaddon.mixin.impl.ILayerAnimationQueue;

import noppes.npcs.entity.EntityNPCInterface;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.LivingMotions;
import yesman.epicfight.api.animation.property.AnimationProperty;
import yesman.epicfight.api.animation.types.DynamicAnimation;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.client.animation.ClientAnimator;
import yesman.epicfight.api.client.animation.Layer;
import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public final class NpcCorpsePose {
    private static final Logger LOGGER = LoggerFactory.getLogger(NpcCorpsePose.class);

    /// 已补播过死亡姿势的动画器，避免对同一动画器重复补播。
    private ClientAnimator restoredAnimator;
    /// 上一个 tick 结束时的死亡状态。
    private boolean wasDead;
    /// 复活恢复尚未完成，需要在之后的 tick 中继续尝试。
    private boolean recoveryPending;
    /// 本 tick 开始时是否捕获到死亡信号。
    private boolean deathSignalAtStart;

    /// 在 NPC tick 开始时记录本 tick 的死亡信号。
    public void beforeTick(EntityNPCInterface npc) {
        // Including wasDead means an NPC that was dead at the last afterTick but is alive now
        // still counts as a death signal, so a revive between ticks is not missed.
        this.deathSignalAtStart = this.wasDead
                || npc.f_20919_ > 0
                || npc.m_21223_() <= 0.0F
                || npc.isKilled();
    }

    /// 在 NPC tick 结束时运行：死亡时补播死亡姿势，复活时清除残留的死亡动画并恢复存活姿势。
    public void afterTick(EntityNPCInterface npc) {
        // Unlike the start-of-tick signal, dead ignores f_20919_, so an NPC with a positive
        // f_20919_ and m_21223_() above zero counts as alive and can be recovered.
        final boolean dead = npc.m_21223_() <= 0.0F || npc.isKilled();
        final boolean physicalReviveOnThisTick = this.recoveryPending
                || this.deathSignalAtStart
                || npc.f_20919_ > 0;
        // wasDead is stored before the m_21223_-independent m_213877_() early return, so the next
        // beforeTick sees this tick's result even when that return is taken.
        this.wasDead = dead;

        if (npc.m_213877_()) {
            return;
        }

        // 存活但出现过死亡信号时，保留复活请求到下一个 tick。
        this.recoveryPending = !dead && physicalReviveOnThisTick;

        // Any patch that is not an INpcPatch, or any animator that is not a ClientAnimator, ends
        // the call here with no pose work.
        final LivingEntityPatch<?> patch = EpicFightCapabilities.getEntityPatch(npc, LivingEntityPatch.class);
        if (!(patch instanceof INpcPatch) || !(patch.getAnimator() instanceof ClientAnimator animator)) return;

        // 动画器或补丁仍处于死亡动作时同样需要恢复。
        final boolean epicFightDeathAnimation = animator.currentMotion() == LivingMotions.DEATH
                || patch.currentLivingMotion == LivingMotions.DEATH
                || animator.currentCompositeMotion() == LivingMotions.DEATH
                || patch.currentCompositeMotion == LivingMotions.DEATH;
        // Example: the NPC is alive with no death signal, but animator.currentMotion() is still
        // DEATH, so needsRecovery is true and the living branch runs.
        boolean needsRecovery = physicalReviveOnThisTick || epicFightDeathAnimation;
        // A living NPC with nothing to recover returns here, while a dead NPC always goes on.
        if (!dead && !needsRecovery) return;

        try {
            if (!dead) {
                // Clearing restoredAnimator lets a later death on the same animator replay its
                // death pose.
                this.restoredAnimator = null;
                // 仍处于 14 号（死亡）动画或生命值未恢复时暂不恢复。
                if (npc.currentAnimation == 14 || npc.m_21223_() <= 0.0F) return;

                // The flag is set before recovery, so if recoverLivingPose throws, the catch
                // leaves it true and the next tick tries again.
                this.recoveryPending = true;
                if (npc.f_20919_ > 0) {
                    // Zeroing a positive f_20919_ stops it from raising a death signal in the next
                    // beforeTick.
                    npc.f_20919_ = 0;
                    npc.m_6210_();
                }
                recoverLivingPose(patch, animator);
                this.recoveryPending = false;
                return;
            }

            // With hideKilledBody set, no death pose is played and any pending state is dropped.
            if (npc.stats.hideKilledBody) {
                this.recoveryPending = false;
                this.restoredAnimator = null;
                return;
            }
            // This skips the work when m_21223_() is above zero (isKilled() can be true without
            // it) or when this animator already got the pose, so the replay happens once per
            // animator.
            if (!(npc.m_21223_() <= 0.0F) || this.restoredAnimator == animator) return;
            this.recoveryPending = false;
            final AssetAccessor<? extends StaticAnimation> death = animator.getLivingAnimation(LivingMotions.DEATH, null);
            // The living DEATH animation is used first; the composite DEATH motion is used when
            // the first is null or fails the AnimationManager.checkNull test.
            final AssetAccessor<? extends StaticAnimation> fallback = valid(death) ? death : animator.getCompositeLivingMotion(LivingMotions.DEATH);
            if (!valid(fallback)) return;

            // A base-layer animation targets the base layer, and any other targets the composite
            // layer for that animation's priority.
            final Layer layer = fallback.get().getLayerType() == Layer.LayerType.BASE_LAYER
                    ? animator.baseLayer : animator.getCompositeLayer(fallback.get().getPriority());
            // Playing only when neither the current nor the queued animation on that layer is
            // already a death animation keeps a running death animation from being restarted.
            if (!isDeath(layer.animationPlayer.getRealAnimation(), fallback, null) && !isDeath(layer.getNextAnimation(), fallback, null)) {
                animator.playAnimation(fallback, 0.0F);
            }
            // Motions are set to DEATH even when nothing was played, so a later revive sees a
            // death motion and triggers recovery.
            patch.currentLivingMotion = LivingMotions.DEATH;
            ((IAnimatorRevival) animator).cnpcef$setCurrentMotion(LivingMotions.DEATH);
            this.restoredAnimator = animator;
        } catch (Throwable t) {
            // Any Throwable is logged with the entity id, UUID, hideKilledBody and f_20919_ and is
            // not rethrown; flags set before the failure keep their values for the next tick.
            LOGGER.error("[cnpcef-fix] 死亡 NPC 姿势补播失败：entityId={} uuid={} hideKilledBody={} deathTime={}", npc.m_19879_(), npc.m_20148_(), npc.stats.hideKilledBody, npc.f_20919_, t);
        }
    }

    /// 把所有图层上的死亡动画替换为存活动画（基础层用待机动画，其余层清空），
    /// 并把动画器的死亡动作重置为存活动作。
    private static void recoverLivingPose(LivingEntityPatch<?> patch, ClientAnimator animator) {
        // Both DEATH lookups are made once and then shared by isDeath across every layer.
        final AssetAccessor<? extends StaticAnimation> death = animator.getLivingAnimation(LivingMotions.DEATH, null);
        final AssetAccessor<? extends StaticAnimation> compositeDeath = animator.getCompositeLivingMotion(LivingMotions.DEATH);
        animator.iterAllLayers(layer -> {
            final boolean current = isDeath(layer.animationPlayer.getRealAnimation(), death, compositeDeath);
            final AssetAccessor<? extends DynamicAnimation> next = layer.getNextAnimation();
            final boolean queued = isDeath(next, death, compositeDeath);
            // A layer that is not currently playing death only loses a queued death animation, and
            // its current animation is left running.
            if (!current) {
                if (queued) ((ILayerAnimationQueue) layer).cnpcef$setNextAnimation(null);
                return;
            }
            // The replacement is a queued animation that is not death; failing that, the base
            // layer gets the IDLE living animation (EMPTY_ANIMATION when there is none) and every
            // other layer gets EMPTY_ANIMATION.
            AssetAccessor<? extends DynamicAnimation> replacement = next != null && !queued
                    ? next : layer == animator.baseLayer
                    ? animator.getLivingAnimation(LivingMotions.IDLE, Animations.EMPTY_ANIMATION) : Animations.EMPTY_ANIMATION;
            // This guards against a null replacement or one that is itself a death animation, such
            // as IDLE being mapped to a death clip.
            if (replacement == null || isDeath(replacement, death, compositeDeath)) replacement = Animations.EMPTY_ANIMATION;
            layer.playAnimationInstantly(replacement, patch);
            // A non-base layer that is left empty is disabled instead of staying active with
            // nothing to play.
            if (layer != animator.baseLayer && replacement == Animations.EMPTY_ANIMATION) layer.disableLayer();
        });
        ((IBaseLayerPriority) animator.baseLayer).cnpcef$setBaseLayerPriority(animator.baseLayer.animationPlayer.getRealAnimation().get().getPriority());
        // Once the base layer's priority matches its new animation, only the DEATH motions are
        // reset, the main one to IDLE and the composite one to NONE; other motions stay as they
        // are.
        final var motions = (IAnimatorRevival) animator;
        if (animator.currentMotion() == LivingMotions.DEATH) motions.cnpcef$setCurrentMotion(LivingMotions.IDLE);
        if (animator.currentCompositeMotion() == LivingMotions.DEATH) {
            motions.cnpcef$setCurrentCompositeMotion(LivingMotions.NONE);
        }
        patch.updateEntityState();
        patch.updateMotion(true);
    }

    /**
     * An animation is valid only when it is non-null and AnimationManager.checkNull does not flag
     * it.
     */
    private static boolean valid(final AssetAccessor<? extends StaticAnimation> animation) {
        return animation != null && !AnimationManager.checkNull(animation);
    }

    /**
     * Resolves getRealAnimation() first so the check looks through any wrapper, then matches
     * either DEATH animation by identity or any animation that has IS_DEATH_ANIMATION set; null or
     * invalid input gives false.
     */
    private static boolean isDeath(final AssetAccessor<? extends DynamicAnimation> animation,
                                    final AssetAccessor<? extends StaticAnimation> death,
                                    final AssetAccessor<? extends StaticAnimation> compositeDeath) {
        if (animation == null) return false;
        final AssetAccessor<? extends StaticAnimation> real = animation.get().getRealAnimation();
        if (real == null || AnimationManager.checkNull(real)) return false;
        return (valid(death) && real.get() == death.get())
                || (valid(compositeDeath) && real.get() == compositeDeath.get())
                || real.get().getProperty(AnimationProperty.ActionAnimationProperty.IS_DEATH_ANIMATION).orElse(false);
    }

}
