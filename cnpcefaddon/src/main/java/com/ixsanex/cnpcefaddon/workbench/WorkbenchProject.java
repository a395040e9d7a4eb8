package com.ixsanex.cnpcefaddon.workbench;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * One config open in the workbench: its identity, its native document, the graph that owns the
 * document's behaviour series, the preview settings, and an undo history of whole-project
 * snapshots. `revision` only ever grows, by one per change, undo, redo or reset.
 *
 * Projects are compared by identity; edits change the fields in place.
 */
public final class WorkbenchProject {
    /**
     * Pretty printing, nulls kept, for saved files and for display.
     */
    public static final Gson GSON = new GsonBuilder().setPrettyPrinting().serializeNulls().disableHtmlEscaping().create();
    /**
     * The source of a project made by `create()`.
     */
    private static final String NEW_SOURCE = "新建工作副本";
    private static final int HISTORY = 100;

    public final CombatFormat format;
    /**
     * A resource location; the project exports to `data/<namespace>/<directory>/<path>.json`.
     */
    public String id, directory, source;
    public JsonObject document, preview;
    public CombatGraph graph;
    public long revision;
    private final Deque<JsonObject> undo = new ArrayDeque<>(), redo = new ArrayDeque<>();
    private long savedRevision;
    /**
     * The state `reset()` returns to: as created, loaded or last saved.
     */
    private JsonObject baseline;

    WorkbenchProject(String id, String directory, String source, CombatFormat format, JsonObject document, CombatGraph graph, JsonObject preview) {
        this.id = id;
        this.directory = directory;
        this.source = source;
        this.format = format;
        this.document = document;
        this.graph = graph;
        this.preview = preview;
        baseline = toJson();
    }

    /**
     * An unsaved draft: an INDESTRUCTIBLE biped with no behaviour yet.
     */
    public static WorkbenchProject create() {
        JsonObject document = GSON.fromJson("""
                {"armature":"epicfight:entity/biped","model":"epicfight:entity/biped",
                 "attributes":{"impact":0.5,"armor_negation":0.0,"max_strikes":1},
                 "default_livingmotions":{"idle":"epicfight:biped/living/idle","walk":"epicfight:biped/living/walk"},
                 "combat_behavior":[]}""", JsonObject.class);
        CombatFormat format = CombatFormat.INDESTRUCTIBLE;
        return new WorkbenchProject("cnpcefaddon:new_config", format.npcDirectory, NEW_SOURCE, format, document,
                NativeAdapter.of(format).read(document), new JsonObject());
    }

    /**
     * Runs `change` as one undo step. A change that throws is rolled back, and the exception rethrown.
     */
    public void edit(Runnable change) {
        Deque<JsonObject> redone = new ArrayDeque<>(redo);
        checkpoint();
        try {
            change.run();
        } catch (RuntimeException e) {
            restore(undo.pop());
            redo.addAll(redone);
            throw e;
        }
        changed();
    }

    /**
     * Records the current state as an undo step; the redo steps are dropped.
     */
    public void checkpoint() {
        undo.push(toJson());
        if (undo.size() > HISTORY) undo.removeLast();
        redo.clear();
    }

    /**
     * Notes a change made in place since the last checkpoint.
     */
    public void changed() {
        revision++;
    }

    public void undo() {
        step(undo, redo);
    }

    public void redo() {
        step(redo, undo);
    }

    private void step(Deque<JsonObject> from, Deque<JsonObject> to) {
        if (from.isEmpty()) return;
        to.push(toJson());
        restore(from.pop());
        revision++;
    }

    /**
     * Whether anything changed since the project was created, loaded or last saved.
     */
    public boolean dirty() {
        return revision != savedRevision;
    }

    public void markSaved() {
        savedRevision = revision;
        baseline = toJson();
    }

    /**
     * Returns, as one undo step, to the state the project was created, loaded or last saved in.
     */
    public void reset() {
        checkpoint();
        restore(baseline.deepCopy());
        changed();
        savedRevision = revision;
    }

    /**
     * The native config: the document with its behaviour series written from the graph.
     */
    public JsonObject nativeJson() {
        return NativeAdapter.of(format).write(document, graph);
    }

    /**
     * The whole project as saved in `.efblueprint.json` files; shares nothing with the project.
     */
    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("format", format.name());
        json.addProperty("id", id);
        json.addProperty("directory", directory);
        json.addProperty("source", source);
        json.add("document", document.deepCopy());
        json.add("graph", graph.toJson());
        json.add("preview", preview.deepCopy());
        return json;
    }

    /**
     * A project from `toJson` output, sharing nothing with `json`. Without a graph, the graph is read from the document.
     */
    public static WorkbenchProject fromJson(JsonObject json) {
        CombatFormat format = CombatFormat.valueOf(JsonPath.text(json, "format", CombatFormat.INDESTRUCTIBLE.name()));
        JsonObject document = JsonPath.object(json, "document").deepCopy();
        CombatGraph graph = json.has("graph") ? CombatGraph.fromJson(JsonPath.object(json, "graph")) : NativeAdapter.of(format).read(document);
        return new WorkbenchProject(JsonPath.text(json, "id", "cnpcefaddon:unnamed"), JsonPath.text(json, "directory", format.npcDirectory),
                JsonPath.text(json, "source", NEW_SOURCE), format, document, graph, JsonPath.object(json, "preview").deepCopy());
    }

    private void restore(JsonObject state) {
        id = JsonPath.text(state, "id", id);
        directory = JsonPath.text(state, "directory", directory);
        source = JsonPath.text(state, "source", source);
        document = JsonPath.object(state, "document");
        graph = CombatGraph.fromJson(JsonPath.object(state, "graph"));
        preview = JsonPath.object(state, "preview");
    }
}
