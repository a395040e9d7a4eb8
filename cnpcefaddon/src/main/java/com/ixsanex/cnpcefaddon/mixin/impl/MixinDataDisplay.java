/*
 * Adds an Epic Fight model id to CustomNPCs' display data. A unique field holds the id, the
 * IDataDisplay methods read and set it, and injections at the end of writeToNBT and readToNBT save
 * and restore it. Setting the id with refresh, or reading a changed one, calls NpcPatch.rebuild,
 * which looks up the provider of whatever id the field holds at that moment.
 */
package com.ixsanex.cnpcefaddon.mixin.impl;

import com.ixsanex.cnpcefaddon.common.patch.NpcPatch;
import com.ixsanex.cnpcefaddon.mixin.IDataDisplay;

import java.util.Objects;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

import noppes.npcs.entity.EntityNPCInterface;
import noppes.npcs.entity.data.DataDisplay;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = DataDisplay.class, remap = false)
public abstract class MixinDataDisplay implements IDataDisplay {
    /**
     * The NPC that owns this display data, and the one whose patch is rebuilt.
     */
    @Shadow @Final private EntityNPCInterface npc;
    /**
     * Null means no model, so resolveProvider returns null and a rebuild removes the patch.
     */
    @Unique
    private ResourceLocation cnpcef$efModel;

    @Override
    @Unique
    public boolean hasEFModel() {
        return this.cnpcef$efModel != null;
    }

    @Override
    @Unique
    public ResourceLocation getEFModel() {
        return this.cnpcef$efModel;
    }

    @Override
    @Unique
    public void setEFModel(ResourceLocation model, boolean refresh) {
        // The field must change before the rebuild, because the rebuild reads the model back
        // through getEFModel.
        this.cnpcef$efModel = model;
        // Without refresh, the NPC keeps its current patch until refreshEFModel runs.
        if (refresh)
            refreshEFModel();
    }

    @Override
    @Unique
    public void refreshEFModel() {
        NpcPatch.rebuild(this.npc);
    }

    /**
     * The model is saved under EFModel, and left out when there is none.
     */
    @Inject(method = "writeToNBT", at = @At("RETURN"))
    private void cnpcef$writeEFModel(CompoundTag tag, CallbackInfoReturnable<CompoundTag> cir) {
        if (this.cnpcef$efModel != null)
            tag.m_128359_("EFModel", this.cnpcef$efModel.toString());
    }

    /**
     * Reading a different model rebuilds the patch at once; reading the same one changes nothing.
     */
    @Inject(method = "readToNBT", at = @At("RETURN"))
    private void cnpcef$readEFModel(CompoundTag tag, CallbackInfo ci) {
        // A missing key gives null, and so does a value the parse rejects, as the parse returns
        // null there.
        ResourceLocation model = tag.m_128441_("EFModel") ? ResourceLocation.m_135820_(tag.m_128461_("EFModel")) : null;
        // For example, a saved "cnpcefaddon:default" on an NPC whose field is null differs, so the
        // field is set and the patch is rebuilt; the same id read again triggers no rebuild.
        if (!Objects.equals(model, this.cnpcef$efModel))
            setEFModel(model, true);
    }
}
