package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.level.Level;

/// Stand-in for Minecraft's EntityType: makes entities of one kind; living kinds carry their
/// default attributes here.
public class EntityType<T extends Entity> {
    public interface EntityFactory<T extends Entity> {
        T m_20721_(EntityType<T> type, Level level);
    }

    /// `ARROW`
    public static final EntityType<net.minecraft.world.entity.projectile.Arrow> f_20548_ = new EntityType<>(net.minecraft.world.entity.projectile.Arrow::new, null);
    /// `ZOMBIE`
    public static final EntityType<net.minecraft.world.entity.monster.Zombie> f_20501_ = new EntityType<>(net.minecraft.world.entity.monster.Zombie::new, net.minecraft.world.entity.monster.Zombie.m_34328_().m_22265_());
    private final EntityFactory<T> factory;
    /**
     * Default attributes sit on the type, unlike Minecraft, where a separate registry maps each
     * living type to its attributes.
     */
    public final AttributeSupplier attributes;

    public EntityType(EntityFactory<T> factory, AttributeSupplier attributes) {
        this.factory = factory;
        this.attributes = attributes;
    }

    /// `create`
    public T m_20615_(Level level) {
        return factory.m_20721_(this, level);
    }
}
