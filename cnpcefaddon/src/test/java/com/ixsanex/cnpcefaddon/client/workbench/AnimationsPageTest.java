/*
 * Drives the workbench animations page through the PagesDriver helpers: a route with an action
 * node is built, the animation list is searched and filtered by category, and animations are
 * previewed, assigned to the action node or added as new nodes. After each step the rendered text,
 * the status line or the project graph is checked. It ends with the back button and key 256 both
 * returning to the Combos page.
 */
package com.ixsanex.cnpcefaddon.client.workbench;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixsanex.cnpcefaddon.workbench.WorkbenchProject;

import java.util.List;

import org.junit.jupiter.api.Test;

/// The animations page, through the screen as the client drives it.
class AnimationsPageTest extends PagesDriver {
    @Test
    void animationPickedPreviewedAssignedAndAdded() {
        WorkbenchProject project = project(open(3));
        click("New route");
        drag("Attack animati", 560, 200);
        click("Animation", true);
        fill("Search animations", 5, "dash");
        assertTrue(text().contains("Sword Dash · epicfight\n1–1 / 1"));
        fill("dash", 5, "");
        click("All");
        assertTrue(text().contains("Sword Dash · epicfight\n1–4 / 4"));
        click("Attacks");
        assertTrue(text().contains("death · epicfight\nIdle · epicfight\nrun · epicfight\nwalk · epicfight\nGuard Sword · epicfight\nempty · epicfight\n1–6 / 6"));
        click("Other");
        click("Add as a new node");
        // Add as a new node is refused while no animation has been played in the preview.
        assertEquals("Play an animation first.", status());
        click("Sword Dash · epicfight");
        assertTrue(text().contains("Animation: epicfight:biped/combat/sword_dash\nTarget node: Attack animation"));
        click("Assign to node");
        assertEquals("Assigned epicfight:biped/combat/sword_dash.", status());
        assertTrue(text().contains("Parameters: Sword Dash"));
        click("Animation", true);
        click("Sword Combo2 · epicfight");
        click("Add as a new node");
        var added = project.graph.nodes.get("n3");
        // The added node is n3; the expected view.x is 15 - 456.25 * 0.8 = 15 - 365 = -350,
        // derived from the new node's x.
        assertEquals(List.of("epicfight:biped/combat/sword_auto2", 456.25, 141.25, 15 - 456.25 * 0.8), List.of(added.data.get("animation").getAsString(), added.x, added.y, canvas().view.x));
        click("Animation", true);
        click("Sword Combo3 · epicfight");
        click("Assign to node");
        assertTrue(text().contains("Parameters: Sword Combo3"));
        nav(2);
        nav(4);
        click("Sword Combo1 · epicfight");
        click("Assign to node");
        // After leaving for page 2 and coming back to page 4, assigning is refused with this
        // status.
        assertEquals("Play an animation and select an action node first.", status());
        click("Back to Combos");
        assertTrue(text().startsWith("Combos"));
        nav(4);
        key(256, 0);
        assertTrue(text().startsWith("Combos"));
    }
}
