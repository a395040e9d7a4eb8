package net.minecraftforge.event;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.eventbus.api.Event;

/// Stand-in for Forge's AttachCapabilitiesEvent, posted when an entity is constructed.
public class AttachCapabilitiesEvent<T> extends Event {
    private final Object object;
    private final Map<ResourceLocation, ICapabilityProvider> caps = new LinkedHashMap<>();

    public AttachCapabilitiesEvent(Object object) {
        this.object = object;
    }

    public Object getObject() {
        // Typed as Object, where Forge's getObject returns T.
        return object;
    }

    public void addCapability(ResourceLocation key, ICapabilityProvider provider) {
        if (caps.putIfAbsent(key, provider) != null) throw new IllegalStateException("Duplicate Capability Key: " + key + " " + provider);
    }

    public Map<ResourceLocation, ICapabilityProvider> getCapabilities() {
        // The live, changeable map, where Forge returns a read-only view.
        return caps;
    }
}
