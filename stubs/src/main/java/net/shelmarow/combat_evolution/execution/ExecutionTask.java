package net.shelmarow.combat_evolution.execution;

import net.minecraft.world.entity.LivingEntity;

import net.shelmarow.combat_evolution.tickTask.TickTask;

/// Stand-in for Combat Evolution's execution task: an executor finishing a target.
public class ExecutionTask extends TickTask {
    private final LivingEntity executor;
    private final LivingEntity target;

    public ExecutionTask(LivingEntity executor, LivingEntity target) {
        this.executor = executor;
        this.target = target;
    }
}
