/*
 * Outcomes that NpcCombatControl reports when NpcCombatApi acquires or releases external combat
 * control.
 */
package com.ixsanex.cnpcefaddon.api;

public enum ControlResult {
    APPLIED,
    UNCHANGED,
    NOT_CONFIGURED,
    NOT_READY,
    OWNER_MISMATCH,
    INVALID_NPC
}
