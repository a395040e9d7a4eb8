package com.ixsanex.cnpcefaddon.workbench;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Converts between a format's native document and the graph. A native document holds an array of
 * behaviour groups (`combat_behavior`, or `combatBehaviors` for COMBAT_EVOLUTION); each group has
 * its weapon categories, a `style` and an array of behaviour series (`behavior_series`, or `roots`),
 * and each series holds its `behaviors`, the entries played in order. A series becomes a ROUTE node
 * whose data is the series without `behaviors`, followed by one ACTION node per entry whose data is
 * the entry itself, conditions included.
 *
 * Writing puts each route back into its slot, in node order, one series per path from the route to
 * a leaf. A CONDITION node on a path adds its data to the `conditions` of the next action.
 */
public final class NativeAdapter {
    private static final String ROUTE = "线路", ACTION = "动作", CONDITION = "条件";
    private static final String ENTRIES = "behaviors";
    private static final int MAX_SERIES = 256;
    private static final String CONDITIONS = """
            {"距离条件":{"$K":"within_distance","min":0.0,"max":3.0},"随机条件":{"$K":"random_chance","chance":0.5},
             "生命值条件":{"$K":"health","health":0.5,"comparator":"less_ratio"}}""";
    private static final Map<CombatFormat, NativeAdapter> ADAPTERS = new EnumMap<>(Map.of(
            CombatFormat.INDESTRUCTIBLE, new NativeAdapter(CombatFormat.INDESTRUCTIBLE, "combat_behavior", "weapon_categories", "behavior_series", "predicate", """
                    {"攻击动画":{"animation":"","play_speed":1.0,"convert_time":0.0,
                      "damage_modifier":{"damage":1.0,"impact":1.0,"armor_negation":1.0},"stamina":0.0},
                     "防御反击":{"guard":40},"游荡等待":{"wander":40},"设置战斗阶段":{"set_phase":1}}""",
                    "{\"weight\":1.0,\"canBeInterrupted\":true,\"looping\":false}"),
            CombatFormat.EPIC_FIGHT, new NativeAdapter(CombatFormat.EPIC_FIGHT, "combat_behavior", "weapon_categories", "behavior_series", "predicate",
                    "{\"攻击动画\":{\"animation\":\"\"}}", "{\"weight\":1.0,\"canBeInterrupted\":true,\"looping\":false}"),
            CombatFormat.COMBAT_EVOLUTION, new NativeAdapter(CombatFormat.COMBAT_EVOLUTION, "combatBehaviors", "weaponCategories", "roots", "type", """
                    {"攻击动画":{"animation":"","animationParams":{"playSpeed":1.0,"transitionTime":0.0},"staminaCost":0.0},
                     "防御反击":{"guardTime":40},"游荡等待":{"wanderTime":40},"等待":{"waitTime":20},"设置战斗阶段":{"setPhase":1}}""",
                    "{\"rootName\":\"\",\"priority\":1,\"cooldown\":0}")));

    private final CombatFormat format;
    private final String groups, categories, series;
    private final Map<String, JsonObject> templates = new LinkedHashMap<>();
    private final JsonObject route;

    private NativeAdapter(CombatFormat format, String groups, String categories, String series, String conditionKey, String actions, String route) {
        this.format = format;
        this.groups = groups;
        this.categories = categories;
        this.series = series;
        this.route = JsonParser.parseString(route).getAsJsonObject();
        for (String text : List.of(actions, CONDITIONS.replace("$K", conditionKey)))
            JsonParser.parseString(text).getAsJsonObject().entrySet().forEach(entry -> templates.put(entry.getKey(), entry.getValue().getAsJsonObject()));
    }

    public static NativeAdapter of(CombatFormat format) {
        return ADAPTERS.get(format);
    }

    /**
     * Template names in library order; names ending in 条件 make CONDITION nodes.
     */
    public List<String> templates() {
        return List.copyOf(templates.keySet());
    }

    /**
     * The initial data of a node made from `template`.
     */
    public JsonObject action(String template) {
        JsonObject data = templates.get(template);
        if (data == null) throw new IllegalArgumentException(WorkbenchI18n.tr("error.template", template));
        return data.deepCopy();
    }

    /**
     * Builds the graph of `document`. Only a series array whose series are all objects with a
     * `behaviors` array of objects becomes a slot; any other value stays in the document as it is,
     * so that writing an unedited graph gives the document back.
     */
    public CombatGraph read(JsonObject document) {
        CombatGraph graph = new CombatGraph();
        JsonArray groupArray = JsonPath.array(document, groups);
        int row = 0;
        for (int i = 0; i < groupArray.size(); i++) {
            JsonElement group = groupArray.get(i);
            JsonElement seriesArray = group.isJsonObject() ? group.getAsJsonObject().get(series) : null;
            if (seriesArray == null || !seriesArray.isJsonArray() || !seriesArray.getAsJsonArray().asList().stream().allMatch(this::representable)) continue;
            String slot = "/" + groups + "/" + i + "/" + series;
            graph.slots.add(slot);
            int index = 0;
            for (JsonElement element : seriesArray.getAsJsonArray()) {
                JsonObject data = element.getAsJsonObject().deepCopy();
                JsonArray entries = data.remove(ENTRIES).getAsJsonArray();
                CombatGraph.Node previous = graph.add(CombatGraph.Kind.ROUTE, data, 40, 40 + row++ * 120);
                previous.slot = slot;
                previous.group = String.valueOf(++index);
                previous.name = format == CombatFormat.COMBAT_EVOLUTION && !JsonPath.text(data, "rootName", "").isEmpty() ? JsonPath.text(data, "rootName", "") : ROUTE;
                for (JsonElement entry : entries) {
                    CombatGraph.Node action = graph.add(CombatGraph.Kind.ACTION, entry.getAsJsonObject(), previous.x + 190, previous.y);
                    action.name = actionName(action.data);
                    graph.edges.add(new CombatGraph.Edge(previous.id, action.id));
                    previous = action;
                }
            }
        }
        return graph;
    }

    private boolean representable(JsonElement element) {
        JsonElement entries = element.isJsonObject() ? element.getAsJsonObject().get(ENTRIES) : null;
        return entries != null && entries.isJsonArray() && entries.getAsJsonArray().asList().stream().allMatch(JsonElement::isJsonObject);
    }

    /**
     * An entry with an animation is named after it, another after the first template whose first key it has.
     */
    private String actionName(JsonObject data) {
        String animation = JsonPath.text(data, "animation", "");
        if (!animation.isEmpty()) return animation;
        for (Map.Entry<String, JsonObject> template : templates.entrySet())
            if (!template.getKey().endsWith(CONDITION) && !template.getValue().keySet().isEmpty() && data.has(template.getValue().keySet().iterator().next()))
                return template.getKey();
        return ACTION;
    }

    /**
     * Adds a route to the first slot, first adding an empty behaviour group when there is no slot.
     */
    public CombatGraph.Node newRoute(JsonObject document, CombatGraph graph) {
        if (graph.slots.isEmpty()) {
            JsonElement existing = document.get(groups);
            if (existing != null && !existing.isJsonArray()) throw new IllegalArgumentException(WorkbenchI18n.tr("error.create_route"));
            JsonArray groupArray = JsonPath.array(document, groups);
            JsonObject group = new JsonObject();
            group.add(categories, new JsonArray());
            group.addProperty("style", "common");
            group.add(series, new JsonArray());
            groupArray.add(group);
            document.add(groups, groupArray);
            graph.slots.add("/" + groups + "/" + (groupArray.size() - 1) + "/" + series);
        }
        String slot = graph.slots.get(0);
        long count = graph.nodes.values().stream().filter(n -> n.kind == CombatGraph.Kind.ROUTE && n.slot.equals(slot)).count();
        double y = graph.nodes.values().stream().mapToDouble(n -> n.y + 120).max().orElse(40);
        CombatGraph.Node node = graph.add(CombatGraph.Kind.ROUTE, route.deepCopy(), 40, y);
        node.slot = slot;
        node.group = String.valueOf(count + 1);
        node.name = ROUTE;
        if (format == CombatFormat.COMBAT_EVOLUTION) node.data.addProperty("rootName", node.name = "route_" + (count + 1));
        return node;
    }

    /**
     * The native document of `document` with every slot rewritten from `graph`; throws
     * IllegalArgumentException, with a translated message, when the graph cannot be written.
     */
    JsonObject write(JsonObject document, CombatGraph graph) {
        JsonObject out = document.deepCopy();
        Map<String, JsonArray> arrays = new LinkedHashMap<>();
        graph.slots.forEach(slot -> arrays.put(slot, new JsonArray()));
        for (CombatGraph.Node route : graph.nodes.values()) {
            if (route.kind != CombatGraph.Kind.ROUTE) continue;
            JsonArray target = arrays.get(route.slot);
            if (target == null || !JsonPath.get(out, route.slot.substring(0, Math.max(0, route.slot.lastIndexOf('/')))).isJsonObject())
                throw new IllegalArgumentException(WorkbenchI18n.tr("native.slot", WorkbenchI18n.template(route.name), route.slot));
            walk(graph, route, route, new ArrayList<>(), target, target.size());
        }
        arrays.forEach((slot, array) -> {
            if (!array.isEmpty() || JsonPath.get(out, slot).isJsonArray()) JsonPath.set(out, slot, array);
        });
        return out;
    }

    private void walk(CombatGraph graph, CombatGraph.Node route, CombatGraph.Node at, List<CombatGraph.Node> path, JsonArray target, int start) {
        String label = WorkbenchI18n.template(route.name);
        List<CombatGraph.Node> next = graph.children(at.id);
        if (next.isEmpty()) {
            if (target.size() - start >= MAX_SERIES) throw new IllegalArgumentException(WorkbenchI18n.tr("native.branches", label, MAX_SERIES));
            target.add(seriesOf(route, path, label));
        }
        for (CombatGraph.Node child : next) {
            if (child.kind == CombatGraph.Kind.ROUTE || path.contains(child)) throw new IllegalArgumentException(WorkbenchI18n.tr("native.loop", label));
            path.add(child);
            walk(graph, route, child, path, target, start);
            path.remove(path.size() - 1);
        }
    }

    private static JsonObject seriesOf(CombatGraph.Node route, List<CombatGraph.Node> path, String label) {
        JsonObject result = route.data.deepCopy();
        JsonArray entries = new JsonArray(), pending = new JsonArray();
        for (CombatGraph.Node node : path) {
            if (node.kind == CombatGraph.Kind.CONDITION) {
                pending.add(node.data.deepCopy());
                continue;
            }
            JsonObject entry = node.data.deepCopy();
            if (!pending.isEmpty()) {
                JsonArray conditions = JsonPath.array(entry, "conditions");
                conditions.addAll(pending);
                entry.add("conditions", conditions);
                pending = new JsonArray();
            }
            entries.add(entry);
        }
        if (!pending.isEmpty()) throw new IllegalArgumentException(WorkbenchI18n.tr("native.condition", label));
        result.add(ENTRIES, entries);
        return result;
    }
}
