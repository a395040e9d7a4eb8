/*
 * Drives an NPC's held bow or crossbow through a per-tick draw cycle, so that CustomNpcs' one-shot
 * ranged attack waits on a vanilla-style draw. tickDraw starts and holds the use of a bow. For a
 * crossbow it keeps use going until the charge threshold, then stores the charged flag.
 * readyToFire gates the attack, and onFired and reset clear the charge and end the use.
 * tickKeepLoaded reloads an uncharged crossbow only while the NPC has a projectile. Every public
 * entry point returns early while NpcCombatControl reports the NPC suspended.
 */
package com.ixsanex.cnpcefaddon.common;

import com.ixsanex.cnpcefaddon.common.combat.NpcCombatControl;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ProjectileWeaponItem;

import noppes.npcs.api.item.IItemStack;
import noppes.npcs.entity.EntityNPCInterface;

/**
 * Bridge between CustomNpcs' one-shot ranged action and vanilla's held bow/crossbow draw state.
 */
public final class NpcBowDrawFlow {
    // Ticks of continuous use before an NPC's crossbow counts as loaded.
    private static final int CROSSBOW_CHARGE_TICKS = 25;
    private static final String TAG_CHARGED = "Charged";
    /**
     * Removed only when uncharging, so loading sets the flag without adding any stored projectile
     * entries.
     */
    private static final String TAG_CHARGED_PROJECTILES = "ChargedProjectiles";

    private NpcBowDrawFlow() {
    }

    /**
     * Any ProjectileWeaponItem subclass, bows and crossbows alike, takes the draw flow.
     */
    public static boolean isRealFlowWeapon(ItemStack weapon) {
        return weapon.m_41720_() instanceof ProjectileWeaponItem;
    }

    public static void tickDraw(EntityNPCInterface npc) {
        if (NpcCombatControl.suspended(npc)) {
            return;
        }
        if (npc == null || npc.m_9236_().m_5776_()) {
            return;
        }
        ItemStack weapon = npc.m_21205_();
        // Leaving a flow weapon ends any use in progress, so a stale draw does not carry over
        // after a weapon swap.
        if (!isRealFlowWeapon(weapon)) {
            stopUsing(npc);
            return;
        }
        if (weapon.m_41720_() instanceof CrossbowItem) {
            tickCrossbow(npc, weapon);
        } else if (!npc.m_6117_()) {
            npc.m_6672_(InteractionHand.MAIN_HAND);
        }
    }

    /**
     * An already charged crossbow ends use first, so it is never recharged while loaded. Otherwise
     * use starts, and only a later tick with 25 or more use ticks marks it charged.
     */
    private static void tickCrossbow(EntityNPCInterface npc, ItemStack crossbow) {
        if (CrossbowItem.m_40932_(crossbow)) {
            stopUsing(npc);
            return;
        }
        if (!npc.m_6117_()) {
            npc.m_6672_(InteractionHand.MAIN_HAND);
            return;
        }
        // Held long enough: mark the crossbow as loaded and release it.
        if (npc.m_21252_() >= CROSSBOW_CHARGE_TICKS) {
            setCharged(crossbow, true);
            stopUsing(npc);
        }
    }

    /**
     * Returns true wherever the draw flow does not apply (suspended, null NPC, non-flow weapon),
     * so the ranged action proceeds unchanged.
     */
    public static boolean readyToFire(EntityNPCInterface npc) {
        if (NpcCombatControl.suspended(npc)) {
            return true;
        }
        if (npc == null) {
            return true;
        }
        ItemStack weapon = npc.m_21205_();
        if (!isRealFlowWeapon(weapon)) {
            return true;
        }
        if (weapon.m_41720_() instanceof CrossbowItem) {
            // A crossbow may fire only once it reports charged, after the full charge time.
            return CrossbowItem.m_40932_(weapon);
        }
        // For example, a minimum ranged delay of 40 gives a required draw of 20 use ticks.
        return npc.m_6117_() && npc.m_21252_() >= drawDuration(npc);
    }

    /**
     * Same charging steps as tickCrossbow, but it acts only on an uncharged crossbow when the
     * inventory projectile is non-null and non-empty, and it never stops use for other items.
     */
    public static void tickKeepLoaded(EntityNPCInterface npc) {
        if (NpcCombatControl.suspended(npc)) {
            return;
        }
        if (npc == null || npc.m_9236_().m_5776_()) {
            return;
        }
        ItemStack crossbow = npc.m_21205_();
        if (!(crossbow.m_41720_() instanceof CrossbowItem)) {
            return;
        }
        if (CrossbowItem.m_40932_(crossbow)) {
            return;
        }
        IItemStack projectile = npc.inventory.getProjectile();
        if (projectile == null || projectile.isEmpty()) {
            return;
        }
        if (!npc.m_6117_()) {
            npc.m_6672_(InteractionHand.MAIN_HAND);
            return;
        }
        if (npc.m_21252_() >= CROSSBOW_CHARGE_TICKS) {
            setCharged(crossbow, true);
            stopUsing(npc);
        }
    }

    /**
     * Clearing the charge and ending use makes the next tickDraw restart the draw from zero ticks.
     */
    public static void onFired(EntityNPCInterface npc) {
        if (NpcCombatControl.suspended(npc)) {
            return;
        }
        if (npc == null) {
            return;
        }
        ItemStack weapon = npc.m_21205_();
        if (!isRealFlowWeapon(weapon)) {
            return;
        }
        if (weapon.m_41720_() instanceof CrossbowItem) {
            setCharged(weapon, false);
        }
        stopUsing(npc);
    }

    /**
     * Unlike onFired, there is no flow-weapon check, so any held crossbow is uncharged and any use
     * is stopped.
     */
    public static void reset(EntityNPCInterface npc) {
        if (NpcCombatControl.suspended(npc)) {
            return;
        }
        if (npc == null) {
            return;
        }
        ItemStack weapon = npc.m_21205_();
        if (weapon.m_41720_() instanceof CrossbowItem) {
            setCharged(weapon, false);
        }
        stopUsing(npc);
    }

    private static void stopUsing(EntityNPCInterface npc) {
        if (npc.m_6117_()) {
            npc.m_5810_();
        }
    }

    /**
     * Charging creates the tag if absent; uncharging touches only an existing tag, so a stack
     * without one stays without one.
     */
    private static void setCharged(ItemStack crossbow, boolean charged) {
        if (charged) {
            crossbow.m_41784_().m_128379_(TAG_CHARGED, true);
            return;
        }
        CompoundTag tag = crossbow.m_41783_();
        if (tag != null) {
            tag.m_128379_(TAG_CHARGED, false);
            tag.m_128473_(TAG_CHARGED_PROJECTILES);
        }
    }

    /**
     * Half the NPC's minimum ranged delay, floored at 1. A delay of 1 gives 0 and becomes 1.
     */
    private static int drawDuration(EntityNPCInterface npc) {
        return Math.max(npc.stats.ranged.getDelayMin() / 2, 1);
    }
}
