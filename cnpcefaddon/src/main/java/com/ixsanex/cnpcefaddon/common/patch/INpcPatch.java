package com.ixsanex.cnpcefaddon.common.patch;

import yesman.epicfight.api.model.Armature;

/**
 * The Epic Fight patch of an NPC bound to a model config.
 */
public interface INpcPatch {
    /**
     * The model's armature; Epic Fight's armature lookup hands out a copy of it.
     */
    Armature getArmature();

    /**
     * The provider the patch was built from, compared by identity with the one the reload
     * listener resolves now.
     */
    Object getPatchProviderIdentity();

    /**
     * Installs the combat goal of the config's combat system, replacing the patch's earlier one.
     */
    void refreshCombatAI();

    /**
     * Stops what the combat goal runs.
     */
    void stopCombat();
}
