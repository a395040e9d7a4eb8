package net.minecraft.world.entity.ai.attributes;

/// Stand-in for Minecraft's AttributeInstance: one attribute's base value (the stand-in has no
/// modifiers, so the value is the base value).
public class AttributeInstance {
    private double baseValue;

    public AttributeInstance(double baseValue) {
        this.baseValue = baseValue;
    }

    /// `setBaseValue`
    public void m_22100_(double value) {
        baseValue = value;
    }

    /// `getValue`
    public double m_22135_() {
        return baseValue;
    }
}
