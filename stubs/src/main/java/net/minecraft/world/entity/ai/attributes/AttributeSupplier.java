package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

/// Stand-in for Minecraft's AttributeSupplier: the attributes an entity may have, with base values.
public class AttributeSupplier {
    private final Map<Attribute, Double> instances;

    private AttributeSupplier(Map<Attribute, Double> instances) {
        this.instances = Map.copyOf(instances);
    }

    /// `createInstance`: null for an attribute the supplier lacks.
    public AttributeInstance m_22250_(Attribute attribute) {
        Double base = instances.get(attribute);
        return base == null ? null : new AttributeInstance(base);
    }

    /// `builder`
    public static Builder m_22244_() {
        return new Builder();
    }

    public static class Builder {
        private final Map<Attribute, Double> builder = new LinkedHashMap<>();

        public Builder() {
        }

        /// Forge's copying constructor.
        public Builder(AttributeSupplier supplier) {
            builder.putAll(supplier.instances);
        }

        /// `add` with the attribute's default value
        public Builder m_22266_(Attribute attribute) {
            return m_22268_(attribute, attribute.m_22082_());
        }

        /// `add`
        public Builder m_22268_(Attribute attribute, double value) {
            builder.put(attribute, value);
            return this;
        }

        /// `build`
        public AttributeSupplier m_22265_() {
            return new AttributeSupplier(builder);
        }
    }
}
