package yesman.epicfight.world.entity.ai.goal;

import net.minecraft.nbt.ListTag;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;

import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

/// Stand-in for Epic Fight's combat-behaviour goal: it runs while the mob has a target and the goal
/// has behaviour groups.
public class AnimatedAttackGoal extends Goal {
    protected final LivingEntityPatch<?> mobpatch;
    protected final ListTag behaviors;

    public AnimatedAttackGoal(LivingEntityPatch<?> mobpatch, ListTag behaviors) {
        this.mobpatch = mobpatch;
        this.behaviors = behaviors;
    }

    @Override
    public boolean m_8036_() {
        return !behaviors.isEmpty() && mobpatch.getOriginal() instanceof Mob mob && mob.m_5448_() != null;
    }
}
