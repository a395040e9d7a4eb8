/*
 * Gives read and write access to a Forge capability dispatcher's provider array.
 */
package com.ixsanex.cnpcefaddon.mixin;

import net.minecraftforge.common.capabilities.ICapabilityProvider;

public interface IMixinCapabilityDispatcher {
    ICapabilityProvider[] getCaps();
    void setCaps(ICapabilityProvider[] caps);
}
