package com.ixsanex.cnpcefaddon.mixin.impl;

import com.ixsanex.cnpcefaddon.client.NpcCorpsePose;

import noppes.npcs.entity.EntityNPCInterface;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Runs a client-side NPC's corpse pose around its tick: beforeTick at the start, afterTick at the end.
 */
@Mixin(value = EntityNPCInterface.class, remap = false)
public abstract class MixinNpcCorpsePose {
    /**
     * Made on the NPC's first client tick; server NPCs never get one.
     */
    @Unique
    private NpcCorpsePose cnpcef$corpsePose;

    @Inject(method = "m_8119_", at = @At("HEAD"))
    private void cnpcef$beforeTick(CallbackInfo ci) {
        EntityNPCInterface npc = (EntityNPCInterface) (Object) this;
        if (!npc.m_9236_().m_5776_()) return;
        if (this.cnpcef$corpsePose == null) this.cnpcef$corpsePose = new NpcCorpsePose();
        this.cnpcef$corpsePose.beforeTick(npc);
    }

    @Inject(method = "m_8119_", at = @At("RETURN"))
    private void cnpcef$afterTick(CallbackInfo ci) {
        if (this.cnpcef$corpsePose != null) this.cnpcef$corpsePose.afterTick((EntityNPCInterface) (Object) this);
    }
}
