package com.ixsanex.cnpcefaddon.workbench;

import java.util.Arrays;
import java.util.Optional;

/**
 * The three combat config formats the workbench edits. Each has a directory for the configs this
 * mod binds to NPCs and the directory the owning combat mod reads its own mob patches from.
 */
public enum CombatFormat {
    INDESTRUCTIBLE("Indestructible", "cnpcef_indestructible", "indestructible_mobpatch"),
    EPIC_FIGHT("Epic Fight", "cnpcef_epicfight", "epicfight_mobpatch"),
    COMBAT_EVOLUTION("Combat Evolution", "cnpcef_combat_evolution", "combat_evolution_mobpatch");

    public final String label, npcDirectory, nativeDirectory;

    CombatFormat(String label, String npcDirectory, String nativeDirectory) {
        this.label = label;
        this.npcDirectory = npcDirectory;
        this.nativeDirectory = nativeDirectory;
    }

    /**
     * The format whose NPC or native directory is `directory` (the first directory under data/<ns>/).
     */
    public static Optional<CombatFormat> forDirectory(String directory) {
        return Arrays.stream(values())
                .filter(format -> format.npcDirectory.equals(directory) || format.nativeDirectory.equals(directory))
                .findFirst();
    }
}
