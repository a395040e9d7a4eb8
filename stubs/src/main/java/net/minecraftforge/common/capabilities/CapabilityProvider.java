package net.minecraftforge.common.capabilities;

import net.minecraft.core.Direction;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;

/// Stand-in for Forge's CapabilityProvider, the base of entities: gathers the capabilities mods
/// attach. Unlike the game it always keeps a dispatcher, possibly with no providers.
public abstract class CapabilityProvider<B> implements ICapabilityProvider {
    private CapabilityDispatcher capabilities;

    protected final void gatherCapabilities() {
        AttachCapabilitiesEvent<B> event = new AttachCapabilitiesEvent<>(this);
        MinecraftForge.EVENT_BUS.post(event);
        capabilities = new CapabilityDispatcher(event.getCapabilities().values().toArray(ICapabilityProvider[]::new));
    }

    protected final CapabilityDispatcher getCapabilities() {
        return capabilities;
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        return capabilities == null ? LazyOptional.empty() : capabilities.getCapability(cap, side);
    }
}
