/*
 * Exposes the combat state object that is attached to each NPC entity.
 */
package com.ixsanex.cnpcefaddon.mixin;

import com.ixsanex.cnpcefaddon.common.combat.NpcCombatState;

public interface INpcCombatState {
    NpcCombatState cnpcef$getCombatState();
}
