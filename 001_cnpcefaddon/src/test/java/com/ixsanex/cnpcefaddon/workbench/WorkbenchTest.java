package com.ixsanex.cnpcefaddon.workbench;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;
import java.util.zip.ZipFile;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;

import static org.junit.jupiter.api.Assertions.*;

/// The workbench backend driven the way the screens drive it.
class WorkbenchTest {
    private static final String SWORD = "epicfight:biped/combat/sword_auto1", DASH = "epicfight:biped/combat/sword_dash";

    private static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    private static WorkbenchProject open(String packPath, String text) {
        return WorkbenchFiles.parse(packPath, "test", text, CombatFormat.INDESTRUCTIBLE).open();
    }

    private static WorkbenchProject shippedDefault() throws IOException, URISyntaxException {
        Path file = Path.of(WorkbenchTest.class.getResource("/data/cnpcefaddon/cnpcef_indestructible/default.json").toURI());
        List<WorkbenchFiles.Entry> entries = WorkbenchFiles.read(file, CombatFormat.EPIC_FIGHT);
        assertEquals("cnpcefaddon:default", entries.get(0).id());
        assertEquals(CombatFormat.INDESTRUCTIBLE, entries.get(0).format());
        return entries.get(0).open();
    }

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
        JsonObject document = json(text);
        WorkbenchProject project = open(packPath, text);
        assertEquals(document, project.nativeJson(), "an unedited document comes back equal");
        assertEquals(slot, project.graph.slots.get(0));
        CombatGraph.Node firstRoute = project.graph.nodes.values().stream().filter(n -> n.kind == CombatGraph.Kind.ROUTE).findFirst().orElseThrow();
        CombatGraph.Node firstAction = project.graph.children(firstRoute.id).get(0);
        assertEquals(SWORD, firstAction.name);

        NativeAdapter adapter = NativeAdapter.of(project.format);
        assertTrue(adapter.templates().contains("攻击动画"));
        project.edit(() -> {
            CombatGraph.Node route = adapter.newRoute(project.document, project.graph);
            CombatGraph.Node action = project.graph.add(CombatGraph.Kind.ACTION, adapter.action("攻击动画"), route.x + 190, route.y);
            action.data.addProperty("animation", DASH);
            project.graph.connect(route.id, action.id);
            firstAction.data.addProperty("animation", DASH);
        });
        JsonObject written = project.nativeJson();
        JsonArray series = JsonPath.get(written, slot).getAsJsonArray();
        JsonObject added = series.get(series.size() - 1).getAsJsonObject();
        assertEquals(DASH, JsonPath.get(added, "/behaviors/0/animation").getAsString());
        assertEquals(DASH, JsonPath.get(series, "/0/behaviors/0/animation").getAsString());
        // Everything outside the edited series is kept as it was.
        JsonObject expected = document.deepCopy();
        JsonPath.set(expected, slot, series);
        assertEquals(expected, written);

        WorkbenchProject reread = open(packPath, written.toString());
        assertEquals(written, reread.nativeJson());
        assertEquals(project.graph.nodes.size(), reread.graph.nodes.size());
        // Deleting every route empties the series array rather than keeping the old series.
        reread.edit(() -> reread.graph.delete(List.copyOf(reread.graph.nodes.keySet())));
        assertEquals(new JsonArray(), JsonPath.get(reread.nativeJson(), slot));
    }

    @Test
    void newDraftGetsAGroupAndConditionNodesGateTheNextAction() {
        WorkbenchProject project = WorkbenchProject.create();
        assertEquals("新建工作副本", project.source);
        NativeAdapter adapter = NativeAdapter.of(project.format);
        String condition = adapter.templates().stream().filter(t -> t.endsWith("条件")).findFirst().orElseThrow();
        CombatGraph.Node[] nodes = new CombatGraph.Node[3];
        project.edit(() -> {
            nodes[0] = adapter.newRoute(project.document, project.graph);
            nodes[1] = project.graph.add(CombatGraph.Kind.CONDITION, adapter.action(condition), 0, 0);
            nodes[2] = project.graph.add(CombatGraph.Kind.ACTION, adapter.action("攻击动画"), 0, 0);
            project.graph.connect(nodes[0].id, nodes[1].id);
            project.graph.connect(nodes[1].id, nodes[2].id);
        });
        JsonObject group = JsonPath.get(project.nativeJson(), "/combat_behavior/0").getAsJsonObject();
        assertEquals("common", JsonPath.text(group, "style", ""));
        assertEquals(new JsonArray(), group.get("weapon_categories"));
        JsonObject entry = JsonPath.get(group, "/behavior_series/0/behaviors/0").getAsJsonObject();
        assertEquals(adapter.action(condition), JsonPath.array(entry, "conditions").get(0));

        // A condition with no action after it cannot be written.
        project.edit(() -> {
            CombatGraph.Node last = project.graph.add(CombatGraph.Kind.CONDITION, adapter.action(condition), 0, 0);
            project.graph.connect(nodes[2].id, last.id);
        });
        IllegalArgumentException refused = assertThrows(IllegalArgumentException.class, project::nativeJson);
        assertTrue(refused.getMessage().contains("ends with a condition"), refused.getMessage());
    }

    @Test
    void editsUndoRedoRollBackAndReset() {
        WorkbenchProject project = WorkbenchProject.create();
        assertFalse(project.dirty());
        long start = project.revision;
        project.edit(() -> project.id = "ns:first");
        project.markSaved();
        project.edit(() -> project.graph.add(CombatGraph.Kind.ACTION, new JsonObject(), 10, 10));
        assertTrue(project.dirty());

        // A drag: one checkpoint, then changes made in place.
        CombatGraph.Node node = project.graph.nodes.values().iterator().next();
        project.checkpoint();
        node.x += 5;
        project.changed();
        node.x += 5;
        project.changed();
        long dragged = project.revision;
        project.undo();
        assertEquals(10, project.graph.nodes.values().iterator().next().x);
        project.redo();
        assertEquals(dragged + 2, project.revision, "undo and redo each move the revision on");
        assertEquals(20, project.graph.nodes.values().iterator().next().x);

        // A change that throws leaves nothing behind and keeps the redo step.
        project.undo();
        long before = project.revision;
        JsonObject state = project.toJson();
        assertThrows(IllegalArgumentException.class, () -> project.edit(() -> {
            project.id = "not valid";
            project.document.addProperty("model", "changed");
            WorkbenchFiles.nativePath(project);
        }));
        assertEquals(state, project.toJson());
        assertEquals(before, project.revision);
        project.redo();
        assertEquals(20, project.graph.nodes.values().iterator().next().x);

        project.reset();
        assertEquals("ns:first", project.id);
        assertTrue(project.graph.nodes.isEmpty());
        assertFalse(project.dirty());
        project.undo();
        assertEquals(1, project.graph.nodes.size());
        assertTrue(project.revision > before && before > start, "revision only grows");
    }

    @Test
    void pasteCopiesInnerEdgesUnderFreshIdsAndDeleteRemovesEdges() {
        CombatGraph graph = NativeAdapter.of(CombatFormat.INDESTRUCTIBLE).read(json("""
                {"combat_behavior":[{"behavior_series":[{"behaviors":[{"animation":"a:1"},{"animation":"a:2"}]},{"behaviors":[{"animation":"a:3"}]}]}]}"""));
        List<String> route = new ArrayList<>(List.of(graph.nodes.keySet().toArray(String[]::new)).subList(0, 3));
        Set<String> copied = graph.paste(graph, route, 0, 100);
        assertEquals(3, copied.size());
        assertTrue(copied.stream().noneMatch(route::contains));
        List<CombatGraph.Node> copies = copied.stream().map(graph.nodes::get).toList();
        assertEquals(CombatGraph.Kind.ROUTE, copies.get(0).kind);
        assertEquals(graph.nodes.get(route.get(0)).y + 100, copies.get(0).y);
        assertEquals(List.of(copies.get(1)), graph.children(copies.get(0).id));
        assertEquals(List.of(copies.get(2)), graph.children(copies.get(1).id));
        copies.get(1).data.addProperty("animation", "a:9");
        assertEquals("a:1", graph.nodes.get(route.get(1)).data.get("animation").getAsString());

        // Through JSON, as the clipboard goes, into another graph.
        CombatGraph clipboard = new CombatGraph();
        clipboard.paste(graph, copied, 0, 0);
        CombatGraph other = CombatGraph.fromJson(clipboard.toJson());
        assertEquals(clipboard.toJson(), other.toJson());

        assertThrows(IllegalArgumentException.class, () -> graph.connect(copies.get(2).id, copies.get(0).id), "into a route");
        assertThrows(IllegalArgumentException.class, () -> graph.connect(copies.get(2).id, copies.get(1).id), "a loop");
        assertThrows(IllegalArgumentException.class, () -> graph.connect(copies.get(0).id, copies.get(1).id), "twice");

        int edges = graph.edges.size();
        graph.delete(Set.of(copies.get(1).id));
        assertFalse(graph.nodes.containsKey(copies.get(1).id));
        assertEquals(edges - 2, graph.edges.size());
        assertTrue(graph.children(copies.get(0).id).isEmpty());
    }

    @Test
    void jsonPathWalksLeavesAndGivesLiveOrDetachedChildren() {
        JsonObject root = json("{\"a/b\":{\"c\":[1,null,{}]},\"d\":true,\"e\":\"x\"}");
        assertEquals(List.of("/a~1b/c/0", "/a~1b/c/1", "/d", "/e"), JsonPath.leaves(root));
        assertEquals(JsonNull.INSTANCE, JsonPath.get(root, "/a~1b/missing/0"));
        JsonPath.set(root, "/a~1b/c/1", new JsonPrimitive(5));
        JsonPath.set(root, "/new/key", new JsonPrimitive("v"));
        assertEquals(5, JsonPath.get(root, "/a~1b/c/1").getAsInt());
        assertEquals("v", JsonPath.get(root, "new/key").getAsString());
        assertEquals("true", JsonPath.text(root, "d", "no"));
        assertEquals(7, JsonPath.number(root, "e", 7));
        JsonPath.object(root, "a/b").addProperty("live", 1);
        assertTrue(JsonPath.object(root, "a/b").has("live"));
        JsonPath.object(root, "missing").addProperty("x", 1);
        JsonPath.array(root, "e").add(1);
        assertFalse(root.has("missing"));
        assertEquals("x", JsonPath.text(root, "e", ""));
    }

    @Test
    void projectsSaveReadExportAndListAsADataPack(@TempDir Path dir) throws Exception {
        WorkbenchProject project = shippedDefault();
        project.edit(() -> project.preview.addProperty("loop", true));
        Path saved = dir.resolve("cnpcefaddon_default.efblueprint.json");
        WorkbenchFiles.save(saved, project.toJson(), false);
        assertThrows(IOException.class, () -> WorkbenchFiles.save(saved, project.toJson(), false));

        WorkbenchFiles.Entry entry = WorkbenchFiles.read(saved, CombatFormat.EPIC_FIGHT).get(0);
        assertEquals("", entry.error());
        assertEquals("cnpcefaddon:default", entry.id());
        WorkbenchProject loaded = entry.open();
        assertEquals(project.toJson(), loaded.toJson());
        assertNotSame(entry.open().document, loaded.document);

        WorkbenchProject copy = WorkbenchProject.fromJson(project.toJson());
        copy.edit(() -> {
            copy.id = "ns:sub/copy";
            copy.directory = CombatFormat.EPIC_FIGHT.nativeDirectory;
        });
        Path zip = dir.resolve("out/combat-datapack.zip");
        WorkbenchFiles.exportPack(zip, List.of(project, copy), false);
        assertThrows(IOException.class, () -> WorkbenchFiles.exportPack(zip, List.of(project), false));
        try (ZipFile file = new ZipFile(zip.toFile())) {
            assertEquals(List.of("pack.mcmeta", "data/cnpcefaddon/cnpcef_indestructible/default.json", "data/ns/epicfight_mobpatch/sub/copy.json"),
                    file.stream().map(e -> e.getName()).toList());
        }
        List<WorkbenchFiles.Entry> imported = WorkbenchFiles.read(zip, CombatFormat.COMBAT_EVOLUTION);
        assertEquals(List.of("cnpcefaddon:default", "ns:sub/copy"), imported.stream().map(WorkbenchFiles.Entry::id).toList());
        assertEquals(CombatFormat.EPIC_FIGHT, imported.get(1).format());
        assertEquals(project.nativeJson(), imported.get(0).open().nativeJson());

        // A folder: a bad file becomes an entry with its error, a pack file outside any format directory is skipped.
        Files.writeString(dir.resolve("broken.json"), "{not json");
        Files.createDirectories(dir.resolve("data/ns/recipes"));
        Files.writeString(dir.resolve("data/ns/recipes/r.json"), "{}");
        List<WorkbenchFiles.Entry> folder = WorkbenchFiles.read(dir, CombatFormat.EPIC_FIGHT);
        WorkbenchFiles.Entry broken = folder.stream().filter(e -> e.id().equals("cnpcefaddon:broken")).findFirst().orElseThrow();
        assertFalse(broken.error().isEmpty());
        assertEquals(CombatFormat.EPIC_FIGHT, broken.format());
        assertThrows(IllegalArgumentException.class, broken::open);
        assertTrue(folder.stream().noneMatch(e -> e.id().equals("ns:r") || e.id().equals("ns:recipes/r")));

        assertThrows(IllegalArgumentException.class, () -> copy.edit(() -> {
            copy.directory = "..";
            WorkbenchFiles.nativePath(copy);
        }));
        String big = "{\"a\":\"" + "x".repeat(16 << 20) + "\"}";
        assertEquals("The config is larger than 16 MiB.", WorkbenchFiles.parse("data/ns/cnpcef_epicfight/big.json", "server", big, CombatFormat.INDESTRUCTIBLE).error());
    }

    @Test
    void validationReportsEveryProblemOfABadProject() {
        WorkbenchProject project = open("data/ns/cnpcef_combat_evolution/bad.json", """
                {"armature":"epicfight:entity/biped","default_livingmotions":{"idle":"x:missing_idle"},
                 "combatBehaviors":[{"roots":[{"behaviors":[{"animation":""},{"animation":"x:missing_attack"},{"waitTime":5}]}]}]}""");
        project.edit(() -> project.id = "ns:Bad Id");
        project.edit(() -> project.graph.nodes.values().stream().filter(n -> n.kind == CombatGraph.Kind.ROUTE)
                .findFirst().ifPresent(n -> n.slot = "/combatBehaviors/9/roots"));
        List<String> problems = WorkbenchValidation.check(project, id -> !id.startsWith("x:"), false);
        assertEquals(List.of(
                "Combat Evolution is not installed, so its configs cannot be used.",
                "The config has no \"model\".",
                "ns:Bad Id is not a valid config id (lower-case namespace:path).",
                "The route \"Route\" belongs to the behaviour group /combatBehaviors/9/roots, which this config does not have.",
                "/default_livingmotions/idle: unknown animation x:missing_idle",
                "Attack animation has no animation.",
                "x:missing_attack: unknown animation x:missing_attack"), problems);
        assertEquals("Wait", WorkbenchI18n.template(project.graph.nodes.values().stream().reduce((a, b) -> b).orElseThrow().name));
        assertTrue(WorkbenchValidation.check(WorkbenchProject.create(), id -> true, false).isEmpty());
    }
}
