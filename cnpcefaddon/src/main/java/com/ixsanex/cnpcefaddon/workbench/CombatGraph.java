package com.ixsanex.cnpcefaddon.workbench;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * The editable form of a config's behaviours. A ROUTE node starts a chain; its edges lead through
 * ACTION and CONDITION nodes, and each path from a route to a leaf is one behaviour series in the
 * native config. `slots` are the JSON paths of the document's series arrays; a route's `slot`
 * names the array it is written to.
 */
public final class CombatGraph {
    public enum Kind { ROUTE, ACTION, CONDITION }

    public record Edge(String from, String to) {
    }

    public static final class Node {
        public final String id;
        public final Kind kind;
        public JsonObject data;
        public double x, y;
        public String name = "", group = "", slot = "", returnRoute = "";

        public Node(String id, Kind kind, JsonObject data, double x, double y) {
            this.id = id;
            this.kind = kind;
            this.data = data;
            this.x = x;
            this.y = y;
        }
    }

    /**
     * In insertion order, which is also drawing order and the order routes are written in.
     */
    public final Map<String, Node> nodes = new LinkedHashMap<>();
    public final List<Edge> edges = new ArrayList<>();
    public final List<String> slots = new ArrayList<>();
    private int lastId;

    /**
     * The targets of `id`'s edges, in edge order.
     */
    public List<Node> children(String id) {
        return edges.stream().filter(edge -> edge.from.equals(id)).map(edge -> nodes.get(edge.to)).filter(Objects::nonNull).toList();
    }

    public Node add(Kind kind, JsonObject data, double x, double y) {
        String id;
        do id = "n" + ++lastId; while (nodes.containsKey(id));
        Node node = new Node(id, kind, data, x, y);
        nodes.put(id, node);
        return node;
    }

    /**
     * Links `from` to `to`; throws IllegalArgumentException for a missing node, a link into a
     * route, a link already there or one that would close a loop.
     */
    public void connect(String from, String to) {
        Node target = nodes.get(to);
        if (!nodes.containsKey(from) || target == null || from.equals(to)) throw new IllegalArgumentException(WorkbenchI18n.tr("link.invalid"));
        if (target.kind == Kind.ROUTE) throw new IllegalArgumentException(WorkbenchI18n.tr("link.route"));
        if (edges.contains(new Edge(from, to))) throw new IllegalArgumentException(WorkbenchI18n.tr("link.exists"));
        if (reaches(to, from, new LinkedHashSet<>())) throw new IllegalArgumentException(WorkbenchI18n.tr("link.cycle"));
        edges.add(new Edge(from, to));
    }

    private boolean reaches(String from, String to, Set<String> seen) {
        if (from.equals(to)) return true;
        if (!seen.add(from)) return false;
        for (Edge edge : edges) if (edge.from.equals(from) && reaches(edge.to, to, seen)) return true;
        return false;
    }

    /**
     * Removes the nodes and every edge that touches them.
     */
    public void delete(Collection<String> ids) {
        Set<String> gone = Set.copyOf(ids);
        nodes.keySet().removeAll(gone);
        edges.removeIf(edge -> gone.contains(edge.from) || gone.contains(edge.to));
    }

    /**
     * Copies the nodes `ids` of `source` (which may be this graph) under fresh ids, moved by
     * (dx, dy), with the edges between them. Returns the new ids in the order of `ids`.
     */
    public Set<String> paste(CombatGraph source, Collection<String> ids, double dx, double dy) {
        Map<String, String> renamed = new HashMap<>();
        Set<String> created = new LinkedHashSet<>();
        for (String id : List.copyOf(ids)) {
            Node original = source.nodes.get(id);
            if (original == null || renamed.containsKey(id)) continue;
            Node copy = add(original.kind, original.data.deepCopy(), original.x + dx, original.y + dy);
            copy.name = original.name;
            copy.group = original.group;
            copy.slot = original.slot;
            copy.returnRoute = original.returnRoute;
            renamed.put(id, copy.id);
            created.add(copy.id);
        }
        for (Edge edge : List.copyOf(source.edges))
            if (renamed.containsKey(edge.from) && renamed.containsKey(edge.to))
                edges.add(new Edge(renamed.get(edge.from), renamed.get(edge.to)));
        return created;
    }

    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        JsonArray slotArray = new JsonArray(), nodeArray = new JsonArray(), edgeArray = new JsonArray();
        slots.forEach(slotArray::add);
        for (Node node : nodes.values()) {
            JsonObject item = new JsonObject();
            item.addProperty("id", node.id);
            item.addProperty("kind", node.kind.name());
            item.addProperty("name", node.name);
            item.addProperty("group", node.group);
            item.addProperty("slot", node.slot);
            item.addProperty("returnRoute", node.returnRoute);
            item.addProperty("x", node.x);
            item.addProperty("y", node.y);
            item.add("data", node.data.deepCopy());
            nodeArray.add(item);
        }
        for (Edge edge : edges) {
            JsonObject item = new JsonObject();
            item.addProperty("from", edge.from);
            item.addProperty("to", edge.to);
            edgeArray.add(item);
        }
        json.add("slots", slotArray);
        json.add("nodes", nodeArray);
        json.add("edges", edgeArray);
        return json;
    }

    /**
     * The graph `toJson` wrote, sharing nothing with `json`.
     */
    public static CombatGraph fromJson(JsonObject json) {
        CombatGraph graph = new CombatGraph();
        JsonPath.array(json, "slots").forEach(slot -> graph.slots.add(slot.getAsString()));
        for (JsonElement element : JsonPath.array(json, "nodes")) {
            JsonObject item = element.getAsJsonObject();
            Node node = new Node(JsonPath.text(item, "id", ""), Kind.valueOf(JsonPath.text(item, "kind", "")),
                    JsonPath.object(item, "data").deepCopy(), JsonPath.number(item, "x", 0), JsonPath.number(item, "y", 0));
            node.name = JsonPath.text(item, "name", "");
            node.group = JsonPath.text(item, "group", "");
            node.slot = JsonPath.text(item, "slot", "");
            node.returnRoute = JsonPath.text(item, "returnRoute", "");
            graph.nodes.put(node.id, node);
        }
        for (JsonElement element : JsonPath.array(json, "edges")) {
            JsonObject item = element.getAsJsonObject();
            graph.edges.add(new Edge(JsonPath.text(item, "from", ""), JsonPath.text(item, "to", "")));
        }
        return graph;
    }
}
