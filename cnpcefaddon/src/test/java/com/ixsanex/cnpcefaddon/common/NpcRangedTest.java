/*
 * Checks how a spawned NPC's ranged AI times its shots with a bow, a crossbow and one other held
 * item, counting the arrows it owns in the level. It also checks how the two Epic Fight guard
 * skills judge arrows from an NPC and from other entities. archer prepares each shooter; the
 * zombie is both the target and the non-NPC shooter.
 */
package com.ixsanex.cnpcefaddon.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import noppes.npcs.entity.EntityCustomNpc;

import org.junit.jupiter.api.Test;

import standin.Host;

import yesman.epicfight.skill.guard.GuardSkill;
import yesman.epicfight.skill.guard.ImpactGuardSkill;

/// NPC projectiles, the bow and crossbow draw in CustomNPCs' ranged AI and Epic
/// Fight's guards.
class NpcRangedTest {
    final Host host = Host.get();
    final Zombie target = EntityType.f_20501_.m_20615_(host.server.m_129783_());

    /// An NPC with a ranged attack, shooting every 20 ticks: a bow is drawn for 10 first.
    EntityCustomNpc archer(Item weapon, Item projectile) {
        EntityCustomNpc npc = host.spawnNpc();
        npc.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(weapon));
        npc.inventory.projectile = new ItemStack(projectile);
        // updateTasks runs after the items and the delay are set, so the tasks are built with
        // them.
        npc.stats.ranged.setDelay(20, 20);
        npc.updateTasks();
        return npc;
    }

    long shots(EntityCustomNpc npc) {
        // Counts only arrows in the server level whose m_19749_ is this NPC.
        return host.server.m_129783_().entities().stream().filter(e -> e instanceof Arrow arrow && arrow.m_19749_() == npc).count();
    }

    @Test
    void bowIsDrawnBeforeEachShotAndLoweredWhenTheTargetIsGone() {
        EntityCustomNpc npc = archer(Items.f_42411_, Items.f_42412_);
        npc.m_6710_(target);
        // After 10 ticks the bow is drawn with no arrow out and m_21252_ reads 9; the 11th tick
        // fires the first shot and ends the draw.
        host.tick(10);
        assertEquals(0, shots(npc));
        assertEquals(9, npc.m_21252_());
        host.tick(1);
        assertEquals(1, shots(npc));
        assertFalse(npc.m_6117_());
        // 21 more ticks, 32 in all, bring the second shot; 5 ticks later the bow is drawn again,
        // and clearing the target with m_6710_(null) lowers it on the next tick.
        host.tick(21);
        assertEquals(2, shots(npc));
        host.tick(5);
        assertTrue(npc.m_6117_());
        npc.m_6710_(null);
        host.tick(1);
        assertFalse(npc.m_6117_());
    }

    /// The next shot waits for a new full charge.
    @Test
    void idleCrossbowChargesAndTheShotEmptiesIt() {
        EntityCustomNpc npc = archer(Items.f_42717_, Items.f_42412_);
        // With no target the crossbow is drawn at tick 25, counts as charged per m_40932_ only on
        // tick 26, and stops drawing then.
        host.tick(25);
        assertTrue(npc.m_6117_());
        assertFalse(CrossbowItem.m_40932_(npc.m_21205_()));
        host.tick(1);
        assertTrue(CrossbowItem.m_40932_(npc.m_21205_()));
        assertFalse(npc.m_6117_());
        // Given a target, the charged crossbow fires on the next tick and is empty again.
        npc.m_6710_(target);
        host.tick(1);
        assertEquals(1, shots(npc));
        assertFalse(CrossbowItem.m_40932_(npc.m_21205_()));
        // No second shot comes within 25 ticks; it comes within 2 more.
        host.tick(25);
        assertEquals(1, shots(npc));
        host.tick(2);
        assertEquals(2, shots(npc));
    }

    /// A crossbow with nothing to load stays idle; a weapon outside the flow shoots at once.
    @Test
    void flowHoldsNothingItCannotDraw() {
        // The crossbow given f_41852_ as its projectile is still not drawn after 3 ticks.
        EntityCustomNpc unloaded = archer(Items.f_42717_, Items.f_41852_);
        host.tick(3);
        assertFalse(unloaded.m_6117_());
        // The f_42383_ thrower fires on the first tick after it gets a target, with no draw before
        // it.
        EntityCustomNpc thrower = archer(Items.f_42383_, Items.f_42412_);
        thrower.m_6710_(target);
        host.tick(1);
        assertEquals(1, shots(thrower));
    }

    @Test
    void guardsBlockNpcProjectilesAndKeepTheirOwnAnswerOtherwise() {
        EntityCustomNpc npc = host.spawnNpc();
        // With false, both guard kinds accept an arrow shot by the NPC and a mob source, but
        // refuse the zombie's arrow and a fall source.
        for (GuardSkill guard : new GuardSkill[]{new GuardSkill(), new ImpactGuardSkill()}) {
            assertTrue(guard.isBlockableSource(arrowOf(npc), false));
            assertTrue(guard.isBlockableSource(new DamageSource("mob", target, target), false));
            assertFalse(guard.isBlockableSource(arrowOf(target), false));
            assertFalse(guard.isBlockableSource(new DamageSource("fall", null, null), false));
        }
        // With true, ImpactGuardSkill accepts the zombie's arrow as well.
        assertTrue(new ImpactGuardSkill().isBlockableSource(arrowOf(target), true));
    }

    DamageSource arrowOf(Entity shooter) {
        // The arrow is the direct entity, and the shooter, also set on the arrow through m_5602_,
        // is the cause.
        Arrow arrow = EntityType.f_20548_.m_20615_(host.server.m_129783_());
        arrow.m_5602_(shooter);
        return new DamageSource("arrow", arrow, shooter);
    }
}
