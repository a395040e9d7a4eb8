package com.ixsanex.cnpcefaddon.mixin.impl;

import com.ixsanex.cnpcefaddon.common.NpcBowDrawFlow;

import noppes.npcs.ai.EntityAIRangedAttack;
import noppes.npcs.entity.EntityNPCInterface;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Joins NpcBowDrawFlow to CustomNPCs' ranged attack AI.
 */
@Mixin(value = EntityAIRangedAttack.class, remap = false)
public abstract class MixinNpcRangedAttack {
    @Shadow @Final private EntityNPCInterface npc;
    @Shadow private int rangedAttackTime;

    /**
     * Each tick of the running goal draws the weapon. A shot that is due but not ready waits a
     * tick at a time, so the goal fires on the first tick the weapon is ready.
     */
    @Inject(method = "m_8037_", at = @At("HEAD"))
    private void cnpcef$draw(CallbackInfo ci) {
        NpcBowDrawFlow.tickDraw(this.npc);
        if (this.rangedAttackTime <= 0 && !NpcBowDrawFlow.readyToFire(this.npc))
            this.rangedAttackTime = 1;
    }

    @Inject(method = "m_8037_", at = @At(value = "INVOKE", shift = At.Shift.AFTER,
            target = "Lnoppes/npcs/entity/EntityNPCInterface;m_6504_(Lnet/minecraft/world/entity/LivingEntity;F)V"))
    private void cnpcef$fired(CallbackInfo ci) {
        NpcBowDrawFlow.onFired(this.npc);
    }

    @Inject(method = "m_8041_", at = @At("HEAD"))
    private void cnpcef$reset(CallbackInfo ci) {
        NpcBowDrawFlow.reset(this.npc);
    }
}
