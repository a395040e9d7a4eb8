package com.ixsanex.cnpcefaddon.workbench;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * JSON helpers for the workbench. `leaves`, `get` and `set` take paths such as "/a/b/0": member
 * names and array indexes joined by '/', with the leading slash optional and "~" and "/" inside a
 * name written "~0" and "~1", as in a JSON pointer. The other helpers take a single member name.
 */
public final class JsonPath {
    private JsonPath() {
    }

    /**
     * The path of every primitive or null under `root`, in document order. Empty objects and
     * arrays have no leaves.
     */
    public static List<String> leaves(JsonObject root) {
        List<String> result = new ArrayList<>();
        collect(root, "", result);
        return result;
    }

    private static void collect(JsonElement element, String path, List<String> result) {
        if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> member : element.getAsJsonObject().entrySet())
                collect(member.getValue(), path + "/" + member.getKey().replace("~", "~0").replace("/", "~1"), result);
        } else if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) collect(array.get(i), path + "/" + i, result);
        } else {
            result.add(path);
        }
    }

    /**
     * The element at `path`, or JsonNull when there is none; the empty path gives `root`.
     */
    public static JsonElement get(JsonElement root, String path) {
        JsonElement at = root == null ? JsonNull.INSTANCE : root;
        for (String segment : segments(path)) {
            at = child(at, segment);
            if (at == null) return JsonNull.INSTANCE;
        }
        return at;
    }

    /**
     * Puts `value` at `path`. Missing members on the way become objects; an array index may name
     * an element or the end of the array. Throws IllegalArgumentException for the empty path and
     * for a path running through a primitive or past the end of an array.
     */
    public static void set(JsonObject root, String path, JsonElement value) {
        List<String> segments = segments(path);
        if (segments.isEmpty()) throw new IllegalArgumentException("No member named by \"" + path + "\"");
        JsonElement parent = root;
        for (String segment : segments.subList(0, segments.size() - 1)) {
            JsonElement next = child(parent, segment);
            if ((next == null || next.isJsonNull()) && parent.isJsonObject()) parent.getAsJsonObject().add(segment, next = new JsonObject());
            if (next == null) throw new IllegalArgumentException("No container at \"" + path + "\"");
            parent = next;
        }
        String last = segments.get(segments.size() - 1);
        if (parent.isJsonObject()) {
            parent.getAsJsonObject().add(last, value);
        } else if (parent.isJsonArray() && index(last) >= 0 && index(last) <= parent.getAsJsonArray().size()) {
            JsonArray array = parent.getAsJsonArray();
            if (index(last) == array.size()) array.add(value);
            else array.set(index(last), value);
        } else {
            throw new IllegalArgumentException("No container at \"" + path + "\"");
        }
    }

    /**
     * A primitive member as text (numbers and booleans included), else `def`.
     */
    public static String text(JsonObject object, String key, String def) {
        JsonElement value = object == null ? null : object.get(key);
        return value != null && value.isJsonPrimitive() ? value.getAsString() : def;
    }

    /**
     * A member read as a number (numeric text included), else `def`.
     */
    public static double number(JsonObject object, String key, double def) {
        JsonElement value = object == null ? null : object.get(key);
        if (value == null || !value.isJsonPrimitive() || value.getAsJsonPrimitive().isBoolean()) return def;
        try {
            return value.getAsDouble();
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /**
     * The live child object, or a new detached one when the member is missing or not an object.
     */
    public static JsonObject object(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value != null && value.isJsonObject() ? value.getAsJsonObject() : new JsonObject();
    }

    /**
     * The live child array, or a new detached empty one when the member is missing or not an array.
     */
    public static JsonArray array(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value != null && value.isJsonArray() ? value.getAsJsonArray() : new JsonArray();
    }

    private static List<String> segments(String path) {
        String trimmed = path.startsWith("/") ? path.substring(1) : path;
        List<String> result = new ArrayList<>();
        if (!trimmed.isEmpty() || path.equals("/"))
            for (String segment : trimmed.split("/", -1)) result.add(segment.replace("~1", "/").replace("~0", "~"));
        return result;
    }

    private static JsonElement child(JsonElement parent, String segment) {
        if (parent.isJsonObject()) return parent.getAsJsonObject().get(segment);
        if (!parent.isJsonArray()) return null;
        int index = index(segment);
        return index >= 0 && index < parent.getAsJsonArray().size() ? parent.getAsJsonArray().get(index) : null;
    }

    private static int index(String segment) {
        return segment.matches("\\d{1,9}") ? Integer.parseInt(segment) : -1;
    }
}
