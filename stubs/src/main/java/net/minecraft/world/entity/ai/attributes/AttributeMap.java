package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

/// Stand-in for Minecraft's AttributeMap: an entity's attribute instances, made on first use from
/// its supplier.
public class AttributeMap {
    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    private final AttributeSupplier f_22141_;

    public AttributeMap(AttributeSupplier supplier) {
        this.f_22141_ = supplier;
    }

    /// `getInstance`: null for an attribute the supplier lacks.
    public AttributeInstance m_22146_(Attribute attribute) {
        AttributeInstance instance = attributes.get(attribute);
        if (instance == null && (instance = f_22141_.m_22250_(attribute)) != null) attributes.put(attribute, instance);
        return instance;
    }
}
