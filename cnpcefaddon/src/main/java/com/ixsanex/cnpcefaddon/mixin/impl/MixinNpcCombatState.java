/*
 * Attaches a combat state object to each NPC entity and carries the NPC's combat status through
 * its spawn data. On write, Configured, Ready and an optional Owner go into a compound stored
 * under cnpcefCombatStatus. On read, if the level check passes, the state takes the incoming
 * controller and status, clears the model when the NPC is not configured, stops combat when the
 * NPC becomes suspended, and may flag a resume. Once the rest of readSpawnData has run, a flagged
 * NPC has its model refreshed.
 */
package com.ixsanex.cnpcefaddon.mixin.impl;

import com.ixsanex.cnpcefaddon.api.CombatStatus;
import com.ixsanex.cnpcefaddon.common.combat.NpcCombatControl;
import com.ixsanex.cnpcefaddon.common.combat.NpcCombatState;
import com.ixsanex.cnpcefaddon.mixin.IDataDisplay;
import com.ixsanex.cnpcefaddon.mixin.INpcCombatState;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

import noppes.npcs.entity.EntityNPCInterface;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(EntityNPCInterface.class)
public abstract class MixinNpcCombatState implements INpcCombatState {
    /**
     * One instance per NPC, created with the entity; cnpcef$getCombatState always returns this
     * same object.
     */
    @Unique
    private final NpcCombatState cnpcef$combatState = new NpcCombatState();
    /**
     * Set at the head of readSpawnData and used at its return, so the model refresh happens after
     * all other spawn data is read.
     */
    @Unique
    private boolean cnpcef$resumeAfterSpawn;

    @Override
    public NpcCombatState cnpcef$getCombatState() {
        return this.cnpcef$combatState;
    }

    @Inject(method = "writeSpawnData()Lnet/minecraft/nbt/CompoundTag;", at = @At("RETURN"), remap = false)
    private void cnpcef$writeCombatStatus(CallbackInfoReturnable<CompoundTag> cir) {
        CombatStatus status = NpcCombatControl.status((EntityNPCInterface) (Object) this);
        CompoundTag tag = new CompoundTag();
        tag.m_128379_("Configured", status.configured());
        tag.m_128379_("Ready", status.ready());
        // Owner is written only when an external controller exists; on read its absence yields a
        // null owner.
        if (status.externalController() != null)
            tag.m_128359_("Owner", status.externalController().toString());
        // The tag is added to the compound that writeSpawnData returns, so it travels with the
        // rest of the spawn data.
        cir.getReturnValue().m_128365_("cnpcefCombatStatus", tag);
    }

    @Inject(method = "readSpawnData(Lnet/minecraft/nbt/CompoundTag;)V", at = @At("HEAD"), remap = false)
    private void cnpcef$readCombatStatus(CompoundTag data, CallbackInfo ci) {
        EntityNPCInterface npc = (EntityNPCInterface) (Object) this;
        // The rest of the method runs only when this check on the NPC's level passes.
        if (!npc.m_9236_().m_5776_())
            return;

        CompoundTag tag = data.m_128469_("cnpcefCombatStatus");
        // Suspension is sampled before the state changes, so a change in either direction can be
        // detected afterwards.
        boolean wasSuspended = NpcCombatControl.suspended(npc);
        this.cnpcef$combatState.clientStatusReceived = data.m_128441_("cnpcefCombatStatus");
        ResourceLocation owner = tag.m_128441_("Owner") ? ResourceLocation.m_135820_(tag.m_128461_("Owner")) : null;
        // && binds tighter than ||: a resume is flagged when a controller was set and the incoming
        // owner is null, or the old client status was configured and the incoming Configured check
        // fails. Example: controller previously set, no Owner sent, so the flag becomes true.
        this.cnpcef$resumeAfterSpawn = this.cnpcef$combatState.controller != null && owner == null
                || this.cnpcef$combatState.clientStatus.configured() && !tag.m_128471_("Configured");
        // The controller is overwritten with the incoming owner, possibly null, before suspension
        // is checked again.
        this.cnpcef$combatState.controller = owner;
        this.cnpcef$combatState.clientStatus = new CombatStatus(
                tag.m_128471_("Configured"), tag.m_128471_("Ready"), owner);
        // |= keeps an earlier flag and also flags a resume when the NPC was suspended before this
        // read and no longer is.
        this.cnpcef$resumeAfterSpawn |= wasSuspended && !NpcCombatControl.suspended(npc);
        // When the status key was sent but the Configured check fails, the NPC's Epic Fight model
        // is cleared through IDataDisplay.
        if (data.m_128441_("cnpcefCombatStatus") && !tag.m_128471_("Configured"))
            ((IDataDisplay) npc.display).setEFModel(null, false);
        // An NPC that becomes suspended by this read has its combat stopped at once, using the raw
        // patch from NpcCombatControl.
        if (!wasSuspended && NpcCombatControl.suspended(npc))
            NpcCombatControl.stop(npc, NpcCombatControl.rawPatch(npc));
    }

    @Inject(method = "readSpawnData(Lnet/minecraft/nbt/CompoundTag;)V", at = @At("RETURN"), remap = false)
    private void cnpcef$resumeCombat(CompoundTag data, CallbackInfo ci) {
        // The flag is cleared before the refresh, so a later readSpawnData does not see a stale
        // resume.
        if (this.cnpcef$resumeAfterSpawn) {
            this.cnpcef$resumeAfterSpawn = false;
            ((IDataDisplay) ((EntityNPCInterface) (Object) this).display).refreshEFModel();
        }
    }
}
