/*
 * Exposes Forge's getCapabilities on every capability provider, so NpcPatch.rebuild can reach and
 * swap an NPC's attached patch.
 */
package com.ixsanex.cnpcefaddon.mixin.impl;

import net.minecraftforge.common.capabilities.CapabilityDispatcher;
import net.minecraftforge.common.capabilities.CapabilityProvider;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(value = CapabilityProvider.class, remap = false)
public interface MixinCapabilityProvider {
    /**
     * May return null when nothing was attached.
     */
    @Invoker(value = "getCapabilities", remap = false)
    CapabilityDispatcher invokeGetCapabilities();
}
