/*
 * Drives the blueprint page through PagesDriver: nodes are dragged from the palette, ports are
 * linked by mouse drags, animations are dropped on action nodes, and the preview, events, phases
 * and preview options are used. The second test covers canvas keys, the node menu, rename input,
 * panning, zooming and deletion; the third shows that copied nodes keep their config's format and
 * that Epic Fight configs have no command events. Each step is checked against project.graph,
 * project.revision, the status line or the rendered text.
 */
package com.ixsanex.cnpcefaddon.client.workbench;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixsanex.cnpcefaddon.workbench.CombatFormat;
import com.ixsanex.cnpcefaddon.workbench.CombatGraph;
import com.ixsanex.cnpcefaddon.workbench.WorkbenchProject;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;

import org.junit.jupiter.api.Test;

/// The blueprint page, through the screen as the client drives it.
class BlueprintPageTest extends PagesDriver {
    @Test
    void routeBuiltByDragsPlaysInThePreview() {
        CombatWorkbenchScreen screen = open(3);
        WorkbenchProject project = project(screen);
        click("New route");
        drag("Attack animati", 560, 200);
        CombatGraph.Node route = project.graph.nodes.get("n1"), action = project.graph.nodes.get("n2");
        assertEquals(List.of(CombatGraph.Kind.ROUTE, CombatGraph.Kind.ACTION, 266.25, 141.25), List.of(route.kind, action.kind, action.x, action.y));
        // Screen points from offsets (148, 26) on n1 and (75, 26) on n2, used as the link's start
        // and drop points.
        double[] port = at(project, "n1", 148, 26), target = at(project, "n2", 75, 26);
        long revision = project.revision;
        drag(port[0], port[1], 400, 400, 0);
        // A link dropped on empty canvas adds no edge and leaves revision unchanged.
        assertEquals(List.of(revision, List.of()), List.of(project.revision, project.graph.edges));
        drag(port[0], port[1], target[0], target[1], 0);
        assertEquals(List.of(new CombatGraph.Edge("n1", "n2")), project.graph.edges);
        click("Animations");
        drag("Sword Combo1", target[0], target[1]);
        assertEquals("epicfight:biped/combat/sword_auto1", action.data.get("animation").getAsString());
        press(project, "n1", 0, 0, 0);
        String frame = text();
        assertTrue(frame.contains("Sword Combo1\n0.05 / 0.60s · phase 1/2"), frame);
        press(project, "n2", 0, 0, 0);
        fill("Play speed", 180, "2");
        frame = text();
        // Play speed 2 halves the clip's length, 0.60s becoming 0.30s.
        assertTrue(frame.contains("Speed ×2\n") && frame.contains("0.05 / 0.30s · phase 1/2"), frame);
        click("Events");
        click("Timed");
        click("Add");
        fill("Command", 120, "say hi");
        click("Done");
        // The new timed event is stored with execute_at_target false and time 0.0.
        assertEquals("[{\"command\":\"say hi\",\"execute_at_target\":false,\"time\":0.0}]", action.data.get("command_list").toString());
        click("Phases");
        assertEquals("This animation has 2 phase(s); only Combat Evolution configs store phase settings.", status());
        click("Preview options");
        fill("Speed", 115, "0");
        click("Done");
        // A preview speed of 0 is refused with this message and the dialog stays open for another
        // value.
        assertTrue(text().contains("The speed must be above zero and the distance finite."));
        fill("Speed", 115, "3");
        click("Done");
        assertEquals(3.0, project.preview.get("speed").getAsDouble());
        // At speed 3 the same first step reads 0.05 × 3 = 0.15 of 0.30s.
        assertTrue(text().contains("0.15 / 0.30s"));
    }

    @Test
    void canvasGesturesAndNodeMenu() {
        WorkbenchProject project = project(open(3));
        click("New route");
        drag("Attack animati", 560, 200);
        drag("Wander", 560, 320);
        press(project, "n1", 0, 0, 0);
        key(261, 0);
        press(project, "n2", 40, 20, 0);
        // A 40 by 20 press and drag moves n2 by 50 and 25, from (266.25, 141.25).
        assertEquals(List.of(316.25, 166.25), List.of(node(project, "n2").x, node(project, "n2").y));
        key(90, 2);
        // key(90, 2) undoes only the move: n2 is back at 266.25, while n1 stays removed by key
        // 261.
        assertEquals("[n2, n3] 266.25", project.graph.nodes.keySet() + " " + node(project, "n2").x);
        click("Node menu");
        click("Edit JSON");
        type("{\"animation\": \"epicfight:biped/combat/sword_dash\"}");
        click("Confirm");
        assertEquals("{\"animation\":\"epicfight:biped/combat/sword_dash\"}", node(project, "n2").data.toString());
        // Box selection over the canvas area from (340, 80) to (690, 430).
        drag(340, 80, 690, 430, 0);
        click("Node menu");
        click("Make a route");
        assertEquals("[Edge[from=n1, to=n2], Edge[from=n2, to=n3]]", project.graph.edges.toString());
        drag(340, 80, 690, 430, 0);
        key(67, 2);
        assertEquals("Copied 3 node(s).", status());
        key(86, 2);
        // Pasted ids continue after n3, so the three copies become n4, n5 and n6.
        assertEquals("[n4, n5, n6] 111.25", canvas().selected + " " + node(project, "n6").x);
        drag(400, 195, 560, 275, 0);
        click("Node menu");
        click("Compare routes");
        click("Node menu");
        click("Compare routes");
        click("Node menu");
        click("Rename");
        // Rename reads key=value lines; an unknown slot is refused and the text is kept, so fill
        // then replaces it in place.
        type("name=Second\nslot=/nowhere");
        click("Confirm");
        assertTrue(text().contains("That behaviour group does not exist in this config."));
        fill("slot=/nowhere", 2, "name=Second\ngroup=7");
        click("Confirm");
        // n1 keeps its name; only the renamed selection takes name Second and group 7.
        assertEquals(List.of("线路", "Second", "7"), List.of(node(project, "n1").name, node(project, "n6").name, node(project, "n6").group));
        click("Node menu");
        click("Focus");
        assertEquals(-74.0, canvas().view.x);
        drag(600, 420, 630, 430, 1);
        // A drag with button 1 of 30 to the right pans view.x from -74 to -44.
        assertEquals(-44.0, canvas().view.x);
        mc.scroll(1);
        // One scroll step sets the zoom to 0.88.
        assertEquals(0.88, canvas().view.zoom, 1e-9);
        press(project, "n4", 0, 0, 1);
        assertEquals("[Edge[from=n1, to=n2], Edge[from=n2, to=n3], Edge[from=n4, to=n5]]", project.graph.edges.toString());
        click("Node menu");
        click("Delete");
        // Delete leaves n2 to n5, so n1 and n6 are gone.
        assertEquals("[n2, n3, n4, n5]", project.graph.nodes.keySet().toString());
    }

    @Test
    void copiesStayInTheirFormatAndEpicFightHasNoEvents() {
        CombatWorkbenchScreen screen = open(3);
        click("New route");
        drag("Attack animati", 560, 200);
        click("Events");
        assertFalse(text().contains("On start"));
        key(256, 0);
        key(67, 2);
        copyPreset("second");
        nav(3);
        // copyPreset and nav(3) open a second project whose format is EPIC_FIGHT.
        assertEquals(CombatFormat.EPIC_FIGHT, project(screen).format);
        key(86, 2);
        // Pasting the nodes copied earlier is refused because they came from a config of another
        // format.
        assertEquals("The copied nodes belong to a config of another format.", status());
        click("New route");
        drag("Attack animati", 560, 200);
        click("Events");
        // In the Epic Fight project, Events only sets this status.
        assertEquals("Epic Fight configs have no command events.", status());
    }

    CombatGraph.Node node(WorkbenchProject project, String id) { return project.graph.nodes.get(id); }
}
