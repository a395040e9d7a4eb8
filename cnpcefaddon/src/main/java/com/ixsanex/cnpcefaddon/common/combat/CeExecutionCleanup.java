/*
 * Releases every Combat Evolution execution that involves a given NPC by reaching into that mod's
 * private state through reflection. The four fields are resolved once when the class loads. cancel
 * scans the static tick-task map for execution tasks that name the NPC as executor or target, ends
 * them, strips the execution effects from both participants, and resets the other participant's
 * animation and grapple. It then purges the NPC's UUID from the execution lock map.
 */
package com.ixsanex.cnpcefaddon.common.combat;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.LivingEntity;
import net.shelmarow.combat_evolution.effect.CEMobEffects;
import net.shelmarow.combat_evolution.execution.ExecutionHandler;
import net.shelmarow.combat_evolution.execution.ExecutionTask;
import net.shelmarow.combat_evolution.tickTask.TickTask;
import net.shelmarow.combat_evolution.tickTask.TickTaskManager;

import noppes.npcs.entity.EntityNPCInterface;

import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public final class CeExecutionCleanup {
    private static final Field TASKS;
    private static final Field EXECUTOR;
    private static final Field TARGET;
    private static final Field LOCKS;

    static {
        // If any field lookup fails, class initialization is aborted with
        // ExceptionInInitializerError, so cancel can never run against a half-resolved set of
        // fields.
        try {
            TASKS = TickTaskManager.class.getDeclaredField("taskMap");
            EXECUTOR = ExecutionTask.class.getDeclaredField("executor");
            TARGET = ExecutionTask.class.getDeclaredField("target");
            LOCKS = ExecutionHandler.class.getDeclaredField("EXECUTION_TARGETS");
            TASKS.setAccessible(true);
            EXECUTOR.setAccessible(true);
            TARGET.setAccessible(true);
            LOCKS.setAccessible(true);
        } catch (ReflectiveOperationException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private CeExecutionCleanup() {
    }

    @SuppressWarnings("unchecked")
    public static void cancel(EntityNPCInterface npc) {
        if (npc.m_9236_().m_5776_()) {
            return;
        }
        try {
            // taskMap and EXECUTION_TARGETS are static fields, which is why they are read with a
            // null instance.
            Map<UUID, TickTask> tasks = (Map<UUID, TickTask>) TASKS.get(null);
            Iterator<TickTask> iterator = tasks.values().iterator();
            while (iterator.hasNext()) {
                TickTask task = iterator.next();
                if (!(task instanceof ExecutionTask)) {
                    continue;
                }
                LivingEntity executor = (LivingEntity) EXECUTOR.get(task);
                LivingEntity target = (LivingEntity) TARGET.get(task);
                if (executor != npc && target != npc) {
                    continue;
                }
                // Removal goes through the iterator so the scan can continue without a
                // ConcurrentModificationException, and the task is already out of the map when
                // onFinish runs.
                iterator.remove();
                task.onFinish();
                for (LivingEntity participant : new LivingEntity[]{executor, target}) {
                    participant.m_21195_(CEMobEffects.ON_EXECUTION.get());
                    participant.m_21195_(CEMobEffects.FULL_STUN_IMMUNITY.get());
                    // Both participants lose the two effects, but only the one that is not the NPC
                    // has its current animation stopped and its grappling target cleared.
                    if (participant != npc) {
                        LivingEntityPatch<?> patch = EpicFightCapabilities.getEntityPatch(participant, LivingEntityPatch.class);
                        if (patch != null) {
                            patch.stopPlaying(patch.getAnimator().getPlayerFor(null).getRealAnimation());
                            patch.setGrapplingTarget(null);
                        }
                    }
                }
            }
            Map<UUID, UUID> locks = (Map<UUID, UUID>) LOCKS.get(null);
            // Lock entries map one UUID to another, and an entry is dropped if the NPC's UUID is
            // on either side, so the NPC is freed whichever role it held.
            locks.entrySet().removeIf(entry -> entry.getKey().equals(npc.m_20148_()) || entry.getValue().equals(npc.m_20148_()));
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Cannot release CE execution state", e);
        }
    }
}
