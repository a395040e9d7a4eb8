package com.nameless.indestructible.world.ai.goal;

import net.minecraft.nbt.ListTag;

import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.entity.ai.goal.AnimatedAttackGoal;

/// Stand-in for Indestructible's combat goal, which runs its behaviours as Epic Fight's does.
public class AdvancedCombatGoal extends AnimatedAttackGoal {
    public AdvancedCombatGoal(LivingEntityPatch<?> mobpatch, ListTag behaviors) {
        super(mobpatch, behaviors);
    }
}
