/*
 * Changes Epic Fight's hurt event handler so that damage which NpcCombatControl classes as
 * external keeps its incoming amount. Other damage still goes through the attacker patch's
 * getModifiedBaseDamage.
 */
package com.ixsanex.cnpcefaddon.mixin.impl;

import com.ixsanex.cnpcefaddon.common.combat.NpcCombatControl;

import net.minecraftforge.event.entity.living.LivingHurtEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import yesman.epicfight.events.EntityEvents;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

@Mixin(value = EntityEvents.class, remap = false)
public abstract class MixinExternalDamage {
    /**
     * The redirect also receives the handler's LivingHurtEvent argument, which is how the damage
     * source is read.
     */
    @Redirect(method = "hurtEvent", at = @At(value = "INVOKE",
            target = "Lyesman/epicfight/world/capabilities/entitypatch/LivingEntityPatch;getModifiedBaseDamage(F)F"))
    private static float cnpcef$externalDamage(LivingEntityPatch<?> attacker, float amount, LivingHurtEvent event) {
        return NpcCombatControl.externalDamage(event.getSource()) ? amount : attacker.getModifiedBaseDamage(amount);
    }
}
