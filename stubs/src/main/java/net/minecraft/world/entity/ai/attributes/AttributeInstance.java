package net.minecraft.world.entity.ai.attributes;

/// Stand-in for Minecraft's AttributeInstance: one attribute's base value (the stand-in has no
/// modifiers, so the value is the base value).
public class AttributeInstance {
    private final Attribute attribute;
    private double baseValue;

    public AttributeInstance(Attribute attribute, double baseValue) {
        this.attribute = attribute;
        this.baseValue = baseValue;
    }

    /// `getAttribute`
    public Attribute m_22099_() {
        return attribute;
    }

    /// `setBaseValue`
    public void m_22100_(double value) {
        baseValue = value;
    }

    /// `getBaseValue`
    public double m_22115_() {
        return baseValue;
    }

    /// `getValue`
    public double m_22135_() {
        return baseValue;
    }
}
