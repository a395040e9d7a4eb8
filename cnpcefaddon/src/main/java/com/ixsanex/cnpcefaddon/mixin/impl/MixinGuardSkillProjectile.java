/*
 * Widens Epic Fight's guard skill so that NPC projectiles count as blockable. The injection runs
 * at return and only turns a false result into true when GuardProjectileRule recognises the damage
 * source; a true result is left as it is.
 */
package com.ixsanex.cnpcefaddon.mixin.impl;

import com.ixsanex.cnpcefaddon.common.GuardProjectileRule;

import net.minecraft.world.damagesource.DamageSource;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import yesman.epicfight.skill.guard.GuardSkill;

@Mixin(value = GuardSkill.class, remap = false)
public abstract class MixinGuardSkillProjectile {
    @Inject(method = "isBlockableSource", at = @At("RETURN"), cancellable = true)
    private void cnpcef$allowNpcProjectile(DamageSource damageSource, boolean advanced, CallbackInfoReturnable<Boolean> cir) {
        // Checking the original result first means the rule is consulted only when the source was
        // refused.
        if (!cir.getReturnValueZ() && GuardProjectileRule.isNpcProjectile(damageSource)) {
            cir.setReturnValue(true);
        }
    }
}
