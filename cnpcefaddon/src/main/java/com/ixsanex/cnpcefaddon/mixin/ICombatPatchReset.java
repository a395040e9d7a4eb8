/*
 * Lets callers rebuild an Epic Fight entity patch's combat state.
 */
package com.ixsanex.cnpcefaddon.mixin;

public interface ICombatPatchReset {
    void cnpcef$resetCombat();
}
