/*
 * Lists, filters, edits and deletes combo routes on the combos page, using a document with two
 * weapon groups: one holds a two-action sword series and the other is empty. The search box
 * narrows the list, New adds empty routes, and a copied route is renamed and moved to another
 * weapon group. Deleting the route removes its nodes, and the list shows six routes per page.
 */
package com.ixsanex.cnpcefaddon.client.workbench;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixsanex.cnpcefaddon.workbench.WorkbenchProject;

import org.junit.jupiter.api.Test;

/// The combos page, through the screen as the client drives it.
class CombosPageTest extends PagesDriver {
    static final String DOCUMENT = """
            {"armature": "epicfight:entity/biped", "model": "epicfight:entity/biped", "combat_behavior": [
             {"weapon_categories": ["sword"], "style": "one_hand", "behavior_series": [{"weight": 1, "behaviors": [
              {"animation": "epicfight:biped/combat/sword_auto1"}, {"animation": "epicfight:biped/combat/sword_auto2", "play_speed": 2}]}]},
             {"weapon_categories": [], "behavior_series": []}]}""";

    @Test
    void routesListedEditedAndDeleted() {
        WorkbenchProject project = project(open(1));
        document(DOCUMENT);
        nav(2);
        // The box is clicked 5 pixels right of its label's text, so each later fill finds the box
        // by the text it now shows: combo3, then combo2, then the emptied box.
        fill("Search routes", 5, "combo3");
        assertTrue(text().contains("No route matches the search."));
        fill("combo3", 5, "combo2");
        assertTrue(text().contains("● Route · Sword Combo1\nSword · one hand"));
        fill("combo2", 5, "");
        click("New");
        click("Route · Sword Combo1");
        click("Copy route");
        click("Rename");
        type("name=Opener");
        click("Confirm");
        // The list shows the original route, then the empty one from New, then the selected copy
        // marked with ●.
        assertTrue(text().contains("Route · Sword Combo1\nSword · one hand\nRoute · no action yet\nSword · one hand\n● Opener · Sword Combo1"));
        assertEquals(140.0, project.graph.nodes.values().stream().filter(n -> n.name.equals("Opener")).findFirst().orElseThrow().y);
        click("Weapon group: Sword · one hand");
        click("Any weapon · any style");
        assertTrue(text().contains("● Opener · Sword Combo1\nAny weapon · any style"));
        click("2. Sword Combo2");
        assertTrue(text().contains("Parameters: Sword Combo2"));
        nav(2);
        click("Conditions");
        assertTrue(text().contains("Parameters: Sword Combo1"));
        assertEquals("The route's conditions are on its first action.", status());
        nav(2);
        click("Route JSON");
        assertTrue(text().contains("Node JSON"));
        click("Cancel");
        click("Delete route");
        assertTrue(text().contains("Delete this route and its 2 node(s)?"));
        click("Yes");
        // Four nodes remain once the route's two nodes are gone.
        assertEquals(4, project.graph.nodes.size());
        click("Route · no action yet");
        click("Conditions");
        assertEquals("This route has no action yet.", status());
        // Five more New clicks bring the count to 7, one more than the 1–6 page holds; the click
        // at (172, 454) lands on the paging control that shows the seventh route.
        for (int i = 0; i < 5; i++) click("New");
        assertTrue(text().contains("1–6 / 7"));
        clickAt(172, 454);
        assertTrue(text().contains("7–7 / 7"));
    }
}
