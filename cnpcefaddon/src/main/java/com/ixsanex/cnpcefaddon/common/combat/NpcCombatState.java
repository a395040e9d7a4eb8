/*
 * Mutable per-NPC fields used by NpcCombatControl: the owning controller, a rebuild flag, and the
 * client-side status, initially all false with no controller.
 */
package com.ixsanex.cnpcefaddon.common.combat;

import com.ixsanex.cnpcefaddon.api.CombatStatus;

import net.minecraft.resources.ResourceLocation;

public final class NpcCombatState {
    public ResourceLocation controller;
    public boolean rebuilding;
    public boolean clientStatusReceived;
    public CombatStatus clientStatus = new CombatStatus(false, false, null);
}
