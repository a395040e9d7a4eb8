package net.minecraftforge.common.capabilities;

import net.minecraft.core.Direction;
import net.minecraftforge.common.util.LazyOptional;

/// Stand-in for Forge's CapabilityDispatcher: asks its providers in order.
public class CapabilityDispatcher implements ICapabilityProvider {
    private final ICapabilityProvider[] caps;

    /**
     * Takes an array; Forge's dispatcher takes the keyed map and also saves its providers' data.
     */
    public CapabilityDispatcher(ICapabilityProvider[] caps) {
        this.caps = caps;
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        for (ICapabilityProvider provider : caps) {
            LazyOptional<T> result = provider.getCapability(cap, side);
            if (result.isPresent()) return result;
        }
        return LazyOptional.empty();
    }
}
