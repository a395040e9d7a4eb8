/*
 * Checks that acquiring external control of an NPC under Combat Evolution stops the execution that
 * names it and leaves an unrelated one running. One bound NPC executes the other, while two
 * zombies run a separate execution. After acquire, the NPC's combat goal is gone, and the
 * handler's static maps and the participants' effects show only the zombies' execution still in
 * place. get reads private static or instance fields by reflection for these checks.
 */
package com.ixsanex.cnpcefaddon.common;

import static com.ixsanex.cnpcefaddon.common.NpcModelTest.SECOND;
import static com.ixsanex.cnpcefaddon.common.NpcModelTest.bind;
import static com.ixsanex.cnpcefaddon.common.combat.NpcCombatControl.rawPatch;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixsanex.cnpcefaddon.api.ControlResult;
import com.ixsanex.cnpcefaddon.api.NpcCombatApi;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.shelmarow.combat_evolution.ai.goal.CECombatGoal;
import net.shelmarow.combat_evolution.effect.CEMobEffects;
import net.shelmarow.combat_evolution.execution.ExecutionHandler;
import net.shelmarow.combat_evolution.tickTask.TickTaskManager;

import noppes.npcs.entity.EntityCustomNpc;

import org.junit.jupiter.api.Test;

import standin.Host;

import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

/// Executions released on acquire, with Combat Evolution loaded (its own surefire run,
/// standin.mods=combat_evolution).
class CeExecutionTest {
    /**
     * A null instance reads a static field; getDeclaredField finds only fields declared on owner
     * itself, not inherited ones.
     */
    static Object get(Class<?> owner, String name, Object instance) throws ReflectiveOperationException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(instance);
    }

    @Test
    void acquireReleasesTheExecutionsThatNameTheNpc() throws Exception {
        Host host = Host.get();
        EntityCustomNpc npc = bind(host.spawnNpc(), new ResourceLocation("test", "third")), executor = bind(host.spawnNpc(), SECOND);
        Zombie other = EntityType.f_20501_.m_20615_(host.server.m_129783_()), victim = EntityType.f_20501_.m_20615_(host.server.m_129783_());
        assertEquals(List.of(CECombatGoal.class), NpcCombatControlTest.goals(npc));
        // Two executions start, executor on npc and other on victim; only the first involves the
        // NPC.
        ExecutionHandler.execute(executor, npc, Animations.SWORD_DASH);
        ExecutionHandler.execute(other, victim, Animations.SWORD_DASH);
        LivingEntityPatch<?> executorPatch = rawPatch(executor);

        assertEquals(ControlResult.APPLIED, NpcCombatApi.acquireExternalControl(npc, NpcCombatControlTest.A));
        assertEquals(List.of(), NpcCombatControlTest.goals(npc));
        // One tick task remains, and the target map holds only the zombies' pair, so only the
        // execution naming the NPC was removed.
        assertEquals(1, ((Map<?, ?>) get(TickTaskManager.class, "taskMap", null)).size());
        assertEquals(Map.of(other.m_20148_(), victim.m_20148_()), get(ExecutionHandler.class, "EXECUTION_TARGETS", null));
        // Both sides of the released execution lose the on-execution and full stun immunity
        // effects, while the other execution's victim keeps its effect.
        for (LivingEntity participant : new LivingEntity[]{npc, executor}) {
            assertFalse(participant.m_21023_(CEMobEffects.ON_EXECUTION.get()));
            assertFalse(participant.m_21023_(CEMobEffects.FULL_STUN_IMMUNITY.get()));
        }
        assertTrue(victim.m_21023_(CEMobEffects.ON_EXECUTION.get()));
        // The executor's animator is back at the idle animation and its grappling target is
        // cleared, so it no longer holds the NPC.
        assertSame(Animations.BIPED_IDLE, executorPatch.getAnimator().getPlayerFor(null).getRealAnimation());
        assertNull(get(LivingEntityPatch.class, "grapplingTarget", executorPatch));
    }
}
