package com.ixsanex.cnpcefaddon.mixin.impl;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(SynchedEntityData.class)
public interface ISynchedEntityData {
    /**
     * Mixin derives the target name getItem by stripping the invoke prefix.
     */
    @Invoker
    <T> SynchedEntityData.DataItem<T> invokeGetItem(EntityDataAccessor<T> key);
}
