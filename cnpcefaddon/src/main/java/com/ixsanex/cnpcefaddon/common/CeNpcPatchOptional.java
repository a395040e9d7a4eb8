package com.ixsanex.cnpcefaddon.common;

import com.ixsanex.cnpcefaddon.common.combat.CeExecutionCleanup;

import net.minecraftforge.fml.ModList;

import noppes.npcs.entity.EntityNPCInterface;

/**
 * Combat Evolution is optional: its classes are touched only when it is loaded.
 */
public final class CeNpcPatchOptional {
    private CeNpcPatchOptional() {
    }

    /**
     * Releases the Combat Evolution executions that involve the NPC.
     */
    public static void cancelExecution(EntityNPCInterface npc) {
        if (ModList.get().isLoaded("combat_evolution")) CeExecutionCleanup.cancel(npc);
    }
}
