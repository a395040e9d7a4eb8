/*
 * Implements IMixinCapabilityDispatcher on Forge's CapabilityDispatcher by shadowing its provider
 * array, so code can read the providers or replace the whole array.
 */
package com.ixsanex.cnpcefaddon.mixin.impl;

import com.ixsanex.cnpcefaddon.mixin.IMixinCapabilityDispatcher;

import net.minecraftforge.common.capabilities.CapabilityDispatcher;
import net.minecraftforge.common.capabilities.ICapabilityProvider;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;

@Mixin(CapabilityDispatcher.class)
public class MixinCapabilityDispatcher implements IMixinCapabilityDispatcher {
    @Mutable
    @Shadow(remap = false)
    private ICapabilityProvider[] caps;

    @Override
    @Unique
    public ICapabilityProvider[] getCaps() {
        return this.caps;
    }

    @Override
    @Unique
    public void setCaps(ICapabilityProvider[] caps) {
        this.caps = caps;
    }
}
