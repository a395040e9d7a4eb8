package yesman.epicfight.world.capabilities.entitypatch;

import net.minecraft.world.entity.LivingEntity;

/// Stand-in for Epic Fight's HurtableEntityPatch.
public abstract class HurtableEntityPatch<T extends LivingEntity> extends EntityPatch<T> {
    protected boolean cancelKnockback;
}
