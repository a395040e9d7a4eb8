package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/// Stand-in for Minecraft's Arrow.
public class Arrow extends Projectile {
    /**
     * No potion effects or colour, unlike the game's arrow.
     */
    public Arrow(EntityType<? extends Arrow> type, Level level) {
        super(type, level);
    }
}
