package net.shelmarow.combat_evolution.execution;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.shelmarow.combat_evolution.effect.CEMobEffects;
import net.shelmarow.combat_evolution.tickTask.TickTaskManager;

import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

/// Stand-in for Combat Evolution's execution handler: executor to target locks.
public final class ExecutionHandler {
    private static final Map<UUID, UUID> EXECUTION_TARGETS = new HashMap<>();

    private ExecutionHandler() {
    }

    /// Starts an execution: the executor is locked to the target, both get the execution effects,
    /// each one's patch plays the animation and grapples the other, and a task runs it.
    public static void execute(LivingEntity executor, LivingEntity target, AssetAccessor<? extends StaticAnimation> animation) {
        EXECUTION_TARGETS.put(executor.m_20148_(), target.m_20148_());
        for (LivingEntity[] pair : new LivingEntity[][]{{executor, target}, {target, executor}}) {
            pair[0].m_7292_(new MobEffectInstance(CEMobEffects.ON_EXECUTION.get()));
            pair[0].m_7292_(new MobEffectInstance(CEMobEffects.FULL_STUN_IMMUNITY.get()));
            LivingEntityPatch<?> patch = EpicFightCapabilities.getEntityPatch(pair[0], LivingEntityPatch.class);
            if (patch != null) {
                patch.getAnimator().playAnimation(animation, 0.0F);
                patch.setGrapplingTarget(pair[1]);
            }
        }
        TickTaskManager.addTask(new ExecutionTask(executor, target));
    }
}
