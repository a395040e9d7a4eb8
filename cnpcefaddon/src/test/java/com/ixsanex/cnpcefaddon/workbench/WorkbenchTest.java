/*
 * Exercises the combat workbench backend as its screens do: parse a pack file into a
 * WorkbenchProject, read it as a CombatGraph of route, condition and action nodes, edit the graph
 * inside project.edit, then write native JSON back. The parameterized test runs three documents
 * from different pack folders through an unedited round trip and an edited one. The other tests
 * build a draft from scratch, refuse a trailing condition when writing, and cover paste, clipboard
 * JSON, edge rules and deletion on the graph alone.
 */
package com.ixsanex.cnpcefaddon.workbench;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;

import static org.junit.jupiter.api.Assertions.*;

/// The workbench backend driven the way the screens drive it.
class WorkbenchTest {
    /**
     * Two animation ids: SWORD is the first action in each document, and DASH is what the edits
     * write.
     */
    private static final String SWORD = "epicfight:biped/combat/sword_auto1", DASH = "epicfight:biped/combat/sword_dash";

    private static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    /**
     * Parses text as the file at packPath in the test namespace and opens it as a project.
     */
    private static WorkbenchProject open(String packPath, String text) {
        return WorkbenchFiles.parse(packPath, "test", text, CombatFormat.INDESTRUCTIBLE).open();
    }

    /**
     * Each case gives a pack path, the document text and the JSON pointer of the array that holds
     * the first route; the shipped default is read from the test resources.
     */
    static Stream<Arguments> documents() throws IOException, URISyntaxException {
        String shipped = Files.readString(Path.of(WorkbenchTest.class.getResource("/data/cnpcefaddon/cnpcef_indestructible/default.json").toURI()));
        return Stream.of(
                Arguments.of("data/cnpcefaddon/cnpcef_indestructible/default.json", shipped, "/combat_behavior/0/behavior_series"),
                // A series without "behaviors" cannot be a route, so its group stays raw in the document.
                Arguments.of("data/ns/epicfight_mobpatch/zombie.json", """
                        {"armature":"epicfight:entity/biped","model":"epicfight:entity/biped","faction":"undead","attributes":{"impact":1},
                         "combat_behavior":[{"weapon_categories":["axe"],"style":"two_hand","note":{"x":[1,null]},
                           "behavior_series":[{"weight":2,"behaviors":[{"conditions":[{"predicate":"random_chance","chance":0.5}],"animation":"%s"}]},
                                              {"weight":1,"behaviors":[]}]},
                          {"weapon_categories":[],"behavior_series":[{"weight":1}]}]}""".formatted(SWORD), "/combat_behavior/0/behavior_series"),
                Arguments.of("data/ns/cnpcef_combat_evolution/knight.json", """
                        {"armature":"epicfight:entity/biped","model":"epicfight:entity/biped",
                         "combatBehaviors":[{"weaponCategories":["sword"],"style":"one_hand","roots":[{"rootName":"opener","priority":2,
                           "behaviors":[{"animation":"%s","animationParams":{"playSpeed":1.2,"phaseParams":[{"phase":-1,"stunType":"DEFAULT"}]},
                                         "timeEvents":[{"command":"say hi","onTarget":false,"type":"IN_TIME","timeStart":0,"timeEnd":1}]},
                                        {"waitTime":20,"conditions":[{"type":"health","health":0.5,"comparator":"less_ratio"}]}]}]}]}""".formatted(SWORD),
                        "/combatBehaviors/0/roots"));
    }

    @ParameterizedTest
    @MethodSource("documents")
    void nativeDocumentsSurviveReadAndEditThroughTheGraph(String packPath, String text, String slot) {
        // Opening a document and writing it back without edits must give JSON equal to what was
        // parsed.
        JsonObject document = json(text);
        WorkbenchProject project = open(packPath, text);
        assertEquals(document, project.nativeJson(), "an unedited document comes back equal");
        assertEquals(slot, project.graph.slots.get(0));
        // The first route's first child must be the action that carries SWORD.
        CombatGraph.Node firstRoute = project.graph.nodes.values().stream().filter(n -> n.kind == CombatGraph.Kind.ROUTE).findFirst().orElseThrow();
        CombatGraph.Node firstAction = project.graph.children(firstRoute.id).get(0);
        assertEquals(SWORD, firstAction.name);

        // The adapter for the project's format offers a 攻击动画 template, which the added action
        // uses.
        NativeAdapter adapter = NativeAdapter.of(project.format);
        assertTrue(adapter.templates().contains("攻击动画"));
        // All changes run inside one edit call: a new route with one DASH action 190 to its right,
        // and DASH written into the first existing action.
        project.edit(() -> {
            CombatGraph.Node route = adapter.newRoute(project.document, project.graph);
            CombatGraph.Node action = project.graph.add(CombatGraph.Kind.ACTION, adapter.action("攻击动画"), route.x + 190, route.y);
            action.data.addProperty("animation", DASH);
            project.graph.connect(route.id, action.id);
            firstAction.data.addProperty("animation", DASH);
        });
        // The new route is written as the last entry of the slot's array, and the changed action
        // as the first entry's first behavior.
        JsonObject written = project.nativeJson();
        JsonArray series = JsonPath.get(written, slot).getAsJsonArray();
        JsonObject added = series.get(series.size() - 1).getAsJsonObject();
        assertEquals(DASH, JsonPath.get(added, "/behaviors/0/animation").getAsString());
        assertEquals(DASH, JsonPath.get(series, "/0/behaviors/0/animation").getAsString());
        // Everything outside the edited series is kept as it was.
        JsonObject expected = document.deepCopy();
        JsonPath.set(expected, slot, series);
        assertEquals(expected, written);

        // Reading the written JSON again gives the same JSON and the same number of nodes.
        WorkbenchProject reread = open(packPath, written.toString());
        assertEquals(written, reread.nativeJson());
        assertEquals(project.graph.nodes.size(), reread.graph.nodes.size());
        // Deleting every route empties the series array rather than keeping the old series.
        reread.edit(() -> reread.graph.delete(List.copyOf(reread.graph.nodes.keySet())));
        assertEquals(new JsonArray(), JsonPath.get(reread.nativeJson(), slot));
    }

    @Test
    void newDraftGetsAGroupAndConditionNodesGateTheNextAction() {
        // create starts an empty draft; the condition template is the first whose name ends with
        // 条件.
        WorkbenchProject project = WorkbenchProject.create();
        NativeAdapter adapter = NativeAdapter.of(project.format);
        String condition = adapter.templates().stream().filter(t -> t.endsWith("条件")).findFirst().orElseThrow();
        CombatGraph.Node[] nodes = new CombatGraph.Node[3];
        project.edit(() -> {
            // Route to condition to attack action, so the condition gates the action after it.
            nodes[0] = adapter.newRoute(project.document, project.graph);
            nodes[1] = project.graph.add(CombatGraph.Kind.CONDITION, adapter.action(condition), 0, 0);
            nodes[2] = project.graph.add(CombatGraph.Kind.ACTION, adapter.action("攻击动画"), 0, 0);
            project.graph.connect(nodes[0].id, nodes[1].id);
            project.graph.connect(nodes[1].id, nodes[2].id);
        });
        // Writing creates a first group with style common and empty weapon_categories; the
        // condition becomes the first entry in conditions on the action it leads to, equal to the
        // template's data.
        JsonObject group = JsonPath.get(project.nativeJson(), "/combat_behavior/0").getAsJsonObject();
        assertEquals("common", JsonPath.text(group, "style", ""));
        assertEquals(new JsonArray(), group.get("weapon_categories"));
        JsonObject entry = JsonPath.get(group, "/behavior_series/0/behaviors/0").getAsJsonObject();
        assertEquals(adapter.action(condition), JsonPath.array(entry, "conditions").get(0));

        // A condition with no action after it cannot be written.
        project.edit(() -> {
            // connect accepts a condition after the action; the refusal comes only from
            // nativeJson, with a message that names the problem.
            CombatGraph.Node last = project.graph.add(CombatGraph.Kind.CONDITION, adapter.action(condition), 0, 0);
            project.graph.connect(nodes[2].id, last.id);
        });
        IllegalArgumentException refused = assertThrows(IllegalArgumentException.class, project::nativeJson);
        assertTrue(refused.getMessage().contains("ends with a condition"), refused.getMessage());
    }

    @Test
    void pasteCopiesInnerEdgesUnderFreshIdsAndDeleteRemovesEdges() {
        // The first series has two behaviors and the second has one, so reading gives a route with
        // a chain of two actions, then a route with one.
        CombatGraph graph = NativeAdapter.of(CombatFormat.INDESTRUCTIBLE).read(json("""
                {"combat_behavior":[{"behavior_series":[{"behaviors":[{"animation":"a:1"},{"animation":"a:2"}]},{"behaviors":[{"animation":"a:3"}]}]}]}"""));
        // The first three keys are taken as the first route and its two actions, as the a:1 check
        // below confirms.
        List<String> route = new ArrayList<>(List.of(graph.nodes.keySet().toArray(String[]::new)).subList(0, 3));
        // Pasting into the same graph with a y offset of 100 gives three new ids, none reused from
        // the source.
        Set<String> copied = graph.paste(graph, route, 0, 100);
        assertEquals(3, copied.size());
        assertTrue(copied.stream().noneMatch(route::contains));
        // The copies keep the route first and the chain route → first action → second action, and
        // the route sits 100 lower than its source.
        List<CombatGraph.Node> copies = copied.stream().map(graph.nodes::get).toList();
        assertEquals(CombatGraph.Kind.ROUTE, copies.get(0).kind);
        assertEquals(graph.nodes.get(route.get(0)).y + 100, copies.get(0).y);
        assertEquals(List.of(copies.get(1)), graph.children(copies.get(0).id));
        assertEquals(List.of(copies.get(2)), graph.children(copies.get(1).id));
        // Changing the copy's animation leaves the source at a:1, so node data is copied, not
        // shared.
        copies.get(1).data.addProperty("animation", "a:9");
        assertEquals("a:1", graph.nodes.get(route.get(1)).data.get("animation").getAsString());

        // Through JSON, as the clipboard goes, into another graph.
        CombatGraph clipboard = new CombatGraph();
        clipboard.paste(graph, copied, 0, 0);
        CombatGraph other = CombatGraph.fromJson(clipboard.toJson());
        assertEquals(clipboard.toJson(), other.toJson());

        // connect refuses an edge into a route, one that closes a loop back to the first action,
        // and a second copy of an edge the chain already has.
        assertThrows(IllegalArgumentException.class, () -> graph.connect(copies.get(2).id, copies.get(0).id), "into a route");
        assertThrows(IllegalArgumentException.class, () -> graph.connect(copies.get(2).id, copies.get(1).id), "a loop");
        assertThrows(IllegalArgumentException.class, () -> graph.connect(copies.get(0).id, copies.get(1).id), "twice");

        // Deleting the middle action drops it with its two edges, the one in from the route and
        // the one out to the last action, and leaves the route with no children.
        int edges = graph.edges.size();
        graph.delete(Set.of(copies.get(1).id));
        assertFalse(graph.nodes.containsKey(copies.get(1).id));
        assertEquals(edges - 2, graph.edges.size());
        assertTrue(graph.children(copies.get(0).id).isEmpty());
    }
}
