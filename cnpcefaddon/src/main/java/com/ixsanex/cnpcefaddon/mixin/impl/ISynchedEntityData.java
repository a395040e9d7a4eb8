package com.ixsanex.cnpcefaddon.mixin.impl;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(SynchedEntityData.class)
public interface ISynchedEntityData {
    /**
     * Targets getItem under its SRG name, the name the game's class carries at run time.
     */
    @Invoker("m_135379_")
    <T> SynchedEntityData.DataItem<T> invokeGetItem(EntityDataAccessor<T> key);
}
