package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

/// Stand-in for Minecraft's Zombie.
public class Zombie extends PathfinderMob {
    public Zombie(EntityType<? extends Zombie> type, Level level) {
        super(type, level);
    }

    /// `createAttributes`
    public static AttributeSupplier.Builder m_34328_() {
        // Fewer attributes than the game's zombie, whose attack damage is 3, not 2.
        return AttributeSupplier.m_22244_().m_22266_(Attributes.f_22276_).m_22266_(Attributes.f_22281_);
    }
}
