package net.shelmarow.combat_evolution.ai.goal;

import net.minecraft.nbt.ListTag;

import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.entity.ai.goal.AnimatedAttackGoal;

/// Stand-in for Combat Evolution's combat goal, which runs its behaviours as Epic Fight's does.
public class CECombatGoal extends AnimatedAttackGoal {
    public CECombatGoal(LivingEntityPatch<?> mobpatch, ListTag behaviors) {
        super(mobpatch, behaviors);
    }
}
