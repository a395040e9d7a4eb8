/*
 * Builds four attributes with default values, each wrapped directly in a registry object.
 */
package yesman.epicfight.world.entity.ai.attribute;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraftforge.registries.RegistryObject;

/// Stand-in for Epic Fight's attributes.
public final class EpicFightAttributes {
    public static final RegistryObject<Attribute> IMPACT = register("impact", 0.5D);
    public static final RegistryObject<Attribute> ARMOR_NEGATION = register("armor_negation", 0.0D);
    public static final RegistryObject<Attribute> MAX_STRIKES = register("max_strikes", 1.0D);
    public static final RegistryObject<Attribute> STUN_ARMOR = register("stun_armor", 0.0D);

    private EpicFightAttributes() {
    }

    private static RegistryObject<Attribute> register(String name, double defaultValue) {
        return new RegistryObject<>(new Attribute("attribute.name.epicfight." + name, defaultValue));
    }
}
