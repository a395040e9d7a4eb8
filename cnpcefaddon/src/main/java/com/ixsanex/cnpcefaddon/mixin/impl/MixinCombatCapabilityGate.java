/*
 * Hides Epic Fight's entity capability on living entities whose combat NpcCombatControl reports as
 * suspended, so any lookup gets an empty optional instead of the entity patch. Code that fetches
 * the patch through this capability then behaves as if the entity had none.
 */
package com.ixsanex.cnpcefaddon.mixin.impl;

import com.ixsanex.cnpcefaddon.common.combat.NpcCombatControl;

import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import yesman.epicfight.world.capabilities.EpicFightCapabilities;

@Mixin(value = LivingEntity.class, remap = false)
public abstract class MixinCombatCapabilityGate {
    /**
     * Runs at the head of getCapability; other capabilities and entities that are not suspended
     * fall through to the normal lookup.
     */
    @Inject(method = "getCapability", at = @At("HEAD"), cancellable = true)
    private <T> void cnpcef$combatCapability(Capability<T> cap, Direction side,
                                             CallbackInfoReturnable<LazyOptional<T>> cir) {
        if (cap == EpicFightCapabilities.CAPABILITY_ENTITY
                && (Object) this instanceof Entity entity
                && NpcCombatControl.suspended(entity)) {
            cir.setReturnValue(LazyOptional.empty());
        }
    }
}
