/*
 * Drives one Combat Evolution config through the workbench screen. A copied preset's document is
 * replaced by one holding a single root. On the blueprint page, action node n2 gets an on-start
 * event and a damage multiplier on its first phase, and the timeline is then checked from n1. The
 * combos page then copies the route and checks the copy's root name.
 */
package com.ixsanex.cnpcefaddon.client.workbench;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixsanex.cnpcefaddon.workbench.WorkbenchProject;

import java.util.List;

import org.junit.jupiter.api.Test;

/// The blueprint and combos pages on a Combat Evolution config (with that mod loaded): start
/// events, the phases editor, phase multipliers on the timeline, and route copies keeping their
/// root name.
class CePagesTest extends PagesDriver {
    @Test
    void phasesEventsAndRootNames() {
        CombatWorkbenchScreen screen = open(0);
        copyPreset("third");
        WorkbenchProject project = project(screen);
        // The document uses camelCase keys (combatBehaviors, rootName) instead of the snake_case
        // keys of the other tests, and names its one root opener, which the route copy at the end
        // must keep.
        document("""
                {"armature": "epicfight:entity/biped", "model": "epicfight:entity/biped", "combatBehaviors": [{"weaponCategories": [], "roots": [
                 {"rootName": "opener", "behaviors": [{"animation": "epicfight:biped/combat/sword_auto1"}]}]}]}""");
        nav(3);
        var action = project.graph.nodes.get("n2");
        // A press with zero offset is a plain click on the node's body; it selects n2, so the
        // inspector's Events and Phases buttons act on that node.
        press(project, "n2", 0, 0, 0);
        click("Events");
        click("On start");
        click("Add");
        click("Done");
        assertEquals("[{\"command\":\"\",\"onTarget\":false}]", action.data.get("onBehaviorStart").toString());
        click("Phases");
        assertTrue(text().contains("Attack phases (2)\n1 / 2"));
        // Types 2 into the box 232 pixels right of the label; the expected JSON stores it as the
        // integer 2, while the untouched multipliers stay 1.0.
        fill("Damage multiplier", 232, "2");
        click("Done");
        assertEquals("{\"phase\":0,\"damageMultiplier\":2,\"impactMultiplier\":1.0,\"armorNegationMultiplier\":1.0,\"stunType\":\"DEFAULT\"}",
                action.data.getAsJsonObject("animationParams").getAsJsonArray("phaseParams").get(0).toString());
        press(project, "n1", 0, 0, 0);
        // With n1 selected, the timeline line reports damage ×2.0 for phase 1, the multiplier just
        // set in the phase editor.
        assertTrue(text().contains("0.05 / 0.60s · phase 1/2 (start 0.050000004s, contact 0.15s) · speed ×1.0 · damage ×2.0"));
        nav(2);
        click("Copy route");
        // The copy is found by the root name with 副本 appended; the assertion checks that its
        // data's rootName carries the same name and that it was placed at y 140.
        var copy = project.graph.nodes.values().stream().filter(n -> n.name.equals("opener 副本")).findFirst().orElseThrow();
        assertEquals(List.of("opener 副本", 140.0), List.of(copy.data.get("rootName").getAsString(), copy.y));
    }
}
