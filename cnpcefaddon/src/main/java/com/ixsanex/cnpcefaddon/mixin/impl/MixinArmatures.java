package com.ixsanex.cnpcefaddon.mixin.impl;

import com.ixsanex.cnpcefaddon.common.patch.INpcPatch;

import noppes.npcs.CustomEntities;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import yesman.epicfight.api.model.Armature;
import yesman.epicfight.gameasset.Armatures;
import yesman.epicfight.world.capabilities.entitypatch.EntityPatch;

@Mixin(Armatures.class)
public class MixinArmatures {
    /**
     * Runs before the original lookup. Setting a return value cancels that lookup, so entities
     * that are not custom NPCs, and NPC patches that are not INpcPatch, keep the default armature.
     */
    @Inject(method = "getArmatureFor", at = @At("HEAD"), cancellable = true, remap = false)
    private static <A extends Armature> void getArmatureFor(EntityPatch<?> patch, CallbackInfoReturnable<A> cir){
        if(patch.getOriginal().m_6095_() == CustomEntities.entityCustomNpc){
            // Patches implementing INpcPatch supply their own armature instead of the shared table
            // entry.
            if(patch instanceof INpcPatch){
                cir.setReturnValue((A) ((INpcPatch)patch).getArmature().deepCopy());
            }
        }
    }
}
