package net.minecraft.world.entity.ai.attributes;

/// Stand-in for Minecraft's Attributes (the ones the stand-in host uses).
public final class Attributes {
    /// `MAX_HEALTH`
    public static final Attribute f_22276_ = new Attribute("attribute.name.generic.max_health", 20.0D);
    /// `ATTACK_DAMAGE`
    public static final Attribute f_22281_ = new Attribute("attribute.name.generic.attack_damage", 2.0D);

    private Attributes() {
    }
}
