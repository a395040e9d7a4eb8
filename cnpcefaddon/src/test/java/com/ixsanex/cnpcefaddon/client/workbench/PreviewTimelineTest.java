/*
 * Plays a route of one sword attack followed by a wander step in the blueprint page's preview,
 * stepping, seeking and looping its timeline, then branching to a linked guard node. A second test
 * breaks the route in three ways and checks the message shown for each. route() opens the config
 * page, loads the document and moves to the blueprint page, returning the project so that nodes
 * can be located on the canvas by id.
 */
package com.ixsanex.cnpcefaddon.client.workbench;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixsanex.cnpcefaddon.workbench.CombatGraph;
import com.ixsanex.cnpcefaddon.workbench.WorkbenchProject;

import org.junit.jupiter.api.Test;

/// The preview and its timeline on the blueprint page: a route played step by step, and what it
/// shows in place of a crash.
class PreviewTimelineTest extends PagesDriver {
    /**
     * The play_speed of 2 and the damage of 1.5 show up on the timeline as speed ×2.0 and damage
     * ×1.5.
     */
    static final String DOCUMENT = """
            {"armature": "epicfight:entity/biped", "model": "epicfight:entity/biped", "combat_behavior": [{"weapon_categories": [], "behavior_series": [
             {"behaviors": [{"animation": "epicfight:biped/combat/sword_auto1", "play_speed": 2, "damage_modifier": {"damage": 1.5}}, {"wander": 40}]}]}]}""";

    WorkbenchProject route() {
        WorkbenchProject project = project(open(1));
        document(DOCUMENT);
        nav(3);
        return project;
    }

    /// The timeline's steps and its line, as drawn.
    String timeline() {
        String frame = text();
        // 7 is the length of "Weapon\n", so the result starts at the first step's name.
        return frame.substring(frame.indexOf("Weapon\n") + 7);
    }

    @Test
    void routePlayedStepByStep() {
        WorkbenchProject project = route();
        click("Play route");
        assertTrue(timeline().startsWith("Sword Combo1\nWander\n0.05 / 2.30s · phase 1/2"));
        assertTrue(timeline().contains("contact 0.15s) · speed ×2.0 · damage ×1.5 · impact ×1.0"));
        // Each > or < moves the cursor by 0.05s, so two presses of < from 0.10 reach 0.00.
        click(">");
        assertTrue(timeline().contains("\n0.10 / 2.30s"));
        click("<");
        click("<");
        assertTrue(timeline().contains("\n0.00 / 2.30s"));
        click("Play/Pause");
        assertTrue(timeline().contains("\n0.05 / 2.30s"));
        // Clicking the bar at x 642 seeks to 1.15s, half of 2.30s, which falls in the wander step;
        // that is why it reads not an attack with multipliers of 1.0.
        clickAt(642, 480);
        assertTrue(timeline().contains("\n1.15 / 2.30s · not an attack · speed ×1.0 · damage ×1.0"));
        click("Loop");
        assertEquals("Loop: on", status());
        clickAt(951, 480);
        click("Play/Pause");
        assertTrue(timeline().contains("\n0.05 / 2.30s"));
        drag("Guard and coun", 560, 300);
        // The point 148,26 from n1's corner is its output port in this layout; dragging it onto
        // the new guard node n4 gives n1 a second branch.
        double[] port = at(project, "n1", 148, 26), guard = at(project, "n4", 60, 20);
        drag(port[0], port[1], guard[0], guard[1], 0);
        press(project, "n1", 0, 0, 0);
        assertEquals("Branch 1 of 2", status());
        click("Branch");
        assertEquals("Branch 2 of 2", status());
        assertTrue(timeline().startsWith("Guard and counter\n0.05 / 2.00s · not an attack"));
    }

    @Test
    void errorsShownInsteadOfACrash() {
        WorkbenchProject project = route();
        press(project, "n2", 0, 0, 0);
        // The unknown animation replaces the preview with a message; key 90 with modifier 2 is
        // Ctrl+Z, which undoes the edit before the next one.
        fill("Animation", 110, "epicfight:nope");
        assertTrue(text().contains("Preview unavailable: Unknown animation epicfight:nope."));
        key(90, 2);
        fill("Play speed", 180, "0");
        assertTrue(text().contains("Preview unavailable: Sword Combo1: the speed must be above zero."));
        key(90, 2);
        // The canvas refuses a link that closes a loop; a loaded graph may still hold one.
        project.graph.edges.add(new CombatGraph.Edge("n3", "n2"));
        // With the edge n3 → n2 added directly, playing reports the loop in the status line; after
        // New adds an empty route, Play route reports that no route starts there.
        click("Play route");
        assertEquals("The route loops back on itself.", status());
        click("New");
        click("Play route");
        assertEquals("No route starts here.", status());
    }
}
