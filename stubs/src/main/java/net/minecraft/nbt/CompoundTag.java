package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/// Stand-in for Minecraft's CompoundTag: named values (compounds, lists, boxed primitives), written
/// as SNBT by toString and read back by TagParser.
public class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    /// `put`
    public Tag m_128365_(String key, Tag tag) {
        values.put(key, tag);
        return tag;
    }

    void putValue(String key, Object value) {
        values.put(key, value);
    }

    /// `putBoolean`, stored as a byte as in the game.
    public void m_128379_(String key, boolean value) {
        values.put(key, (byte) (value ? 1 : 0));
    }

    /// `putString`
    public void m_128359_(String key, String value) {
        values.put(key, value);
    }

    /// `putInt`
    public void m_128405_(String key, int value) {
        values.put(key, value);
    }

    /// `contains`
    public boolean m_128441_(String key) {
        return values.containsKey(key);
    }

    /// `getAllKeys`
    public Set<String> m_128431_() {
        return values.keySet();
    }

    /// `remove`
    public void m_128473_(String key) {
        values.remove(key);
    }

    /// `getCompound`: the compound under the key, or a new empty one.
    public CompoundTag m_128469_(String key) {
        return values.get(key) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    /// `getList`: the list under the key, or a new empty one.
    public ListTag m_128437_(String key, int type) {
        return values.get(key) instanceof ListTag tag ? tag : new ListTag();
    }

    /// `getString`: the string under the key, or "".
    public String m_128461_(String key) {
        return values.get(key) instanceof String text ? text : "";
    }

    /// `getBoolean`: a non-zero number.
    public boolean m_128471_(String key) {
        return values.get(key) instanceof Number number && number.intValue() != 0;
    }

    /// `getInt`
    public int m_128451_(String key) {
        return values.get(key) instanceof Number number ? number.intValue() : 0;
    }

    /// `getDouble`
    public double m_128459_(String key) {
        return values.get(key) instanceof Number number ? number.doubleValue() : 0.0D;
    }

    @Override
    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        values.forEach((key, value) -> copy.values.put(key, value instanceof Tag tag ? tag.m_6426_() : value));
        return copy;
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder("{");
        values.forEach((key, value) -> out.append(out.length() > 1 ? "," : "")
                .append(key.matches("[A-Za-z0-9._+-]+") ? key : snbt(key)).append(':').append(snbt(value)));
        return out.append('}').toString();
    }

    static String snbt(Object value) {
        if (value instanceof String text)
            return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
        if (value instanceof Byte) return value + "b";
        if (value instanceof Short) return value + "s";
        if (value instanceof Long) return value + "L";
        if (value instanceof Float) return value + "f";
        if (value instanceof Double) return value + "d";
        return String.valueOf(value);
    }
}
