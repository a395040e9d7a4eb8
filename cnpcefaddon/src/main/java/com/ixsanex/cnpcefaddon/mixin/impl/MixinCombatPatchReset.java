/*
 * Adds a pause and a reset to Epic Fight's living entity patch. While NpcCombatControl reports the
 * patch's entity as suspended, the tick body is skipped and attacks report a miss without running.
 * cnpcef$resetCombat builds a fresh animator and returns the shadowed combat fields and both
 * living motions to defaults, so a patch can start over from an idle state.
 */
package com.ixsanex.cnpcefaddon.mixin.impl;

import com.ixsanex.cnpcefaddon.common.combat.NpcCombatControl;
import com.ixsanex.cnpcefaddon.mixin.ICombatPatchReset;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import yesman.epicfight.api.animation.Animator;
import yesman.epicfight.api.animation.LivingMotions;
import yesman.epicfight.api.animation.types.EntityState;
import yesman.epicfight.api.utils.AttackResult;
import yesman.epicfight.main.EpicFightSharedConstants;
import yesman.epicfight.world.capabilities.entitypatch.HurtableEntityPatch;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.damagesource.EpicFightDamageSource;

@Mixin(value = LivingEntityPatch.class, remap = false)
public abstract class MixinCombatPatchReset extends HurtableEntityPatch<LivingEntity>
        implements ICombatPatchReset {
    /**
     * These shadowed fields are the patch state that cnpcef$resetCombat overwrites.
     */
    @Shadow protected Animator animator;
    @Shadow protected EntityState state;
    @Shadow protected EpicFightDamageSource epicFightDamageSource;
    @Shadow protected Entity lastTryHurtEntity;
    @Shadow protected LivingEntity grapplingTarget;
    @Shadow protected boolean isLastAttackSuccess;

    @Shadow protected abstract void initAnimator(Animator animator);

    /**
     * Cancelling at HEAD skips the entire tick body for a suspended entity.
     */
    @Inject(method = "tick", at = @At("HEAD"), cancellable = true)
    private void cnpcef$pauseTick(LivingEvent.LivingTickEvent event, CallbackInfo ci) {
        if (NpcCombatControl.suspended(this.original))
            ci.cancel();
    }

    @Inject(method = "attack", at = @At("HEAD"), cancellable = true)
    private void cnpcef$pauseAttack(EpicFightDamageSource source, Entity target, InteractionHand hand,
                                    CallbackInfoReturnable<AttackResult> cir) {
        // Gives callers a missed AttackResult rather than running the attack, so they still
        // receive a non-null result.
        if (NpcCombatControl.suspended(this.original))
            cir.setReturnValue(AttackResult.missed(0.0F));
    }

    @Override
    public void cnpcef$resetCombat() {
        // The cast through Object is needed to reach LivingEntityPatch members such as
        // currentLivingMotion from this mixin class.
        LivingEntityPatch<?> patch = (LivingEntityPatch<?>) (Object) this;
        // A new animator replaces the old one; initAnimator and then postInit run on it in that
        // order before any other state is reset.
        this.animator = EpicFightSharedConstants.getAnimator(patch);
        this.initAnimator(this.animator);
        this.animator.postInit();

        // Clears combat leftovers so the next tick starts in the default state with no pending
        // damage source, hurt entity, grapple target or knockback cancel.
        this.state = EntityState.DEFAULT_STATE;
        this.epicFightDamageSource = null;
        this.lastTryHurtEntity = null;
        this.grapplingTarget = null;
        this.isLastAttackSuccess = false;
        this.cancelKnockback = false;
        // Both motions return to IDLE so they match the newly built animator.
        patch.currentLivingMotion = LivingMotions.IDLE;
        patch.currentCompositeMotion = LivingMotions.IDLE;
    }
}
