/*
 * Runs at the head of every NPC tick, with no client or server check, and hands crossbow upkeep to
 * NpcBowDrawFlow whenever the ranged attack goal is idle.
 */
package com.ixsanex.cnpcefaddon.mixin.impl;

import com.ixsanex.cnpcefaddon.common.NpcBowDrawFlow;

import noppes.npcs.ai.EntityAIRangedAttack;
import noppes.npcs.entity.EntityNPCInterface;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * While the NPC's ranged attack AI is not running, its tick keeps a crossbow loaded.
 */
@Mixin(value = EntityNPCInterface.class, remap = false)
public abstract class MixinNpcKeepLoaded {
    @Inject(method = "m_8119_", at = @At("HEAD"))
    private void cnpcef$keepLoaded(CallbackInfo ci) {
        EntityNPCInterface npc = (EntityNPCInterface) (Object) this;
        // Scans the goal selector's running goals, each unwrapped to its goal; while the ranged
        // attack goal runs, MixinNpcRangedAttack draws the weapon instead, so only one path
        // handles it per tick.
        if (npc.f_21345_.m_25386_().noneMatch(goal -> goal.m_26015_() instanceof EntityAIRangedAttack))
            NpcBowDrawFlow.tickKeepLoaded(npc);
    }
}
