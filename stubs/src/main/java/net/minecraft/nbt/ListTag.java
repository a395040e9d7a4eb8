package net.minecraft.nbt;

import java.util.ArrayList;

/// Stand-in for Minecraft's ListTag: compound tags, lists or boxed primitives in order.
public class ListTag extends ArrayList<Object> implements Tag {
    @Override
    public ListTag m_6426_() {
        ListTag copy = new ListTag();
        for (Object value : this) copy.add(value instanceof Tag tag ? tag.m_6426_() : value);
        return copy;
    }

    @Override
    public String toString() {
        // Unlike the game's ListTag, elements of mixed types are accepted.
        StringBuilder out = new StringBuilder("[");
        for (int i = 0; i < size(); i++) out.append(i > 0 ? "," : "").append(CompoundTag.snbt(get(i)));
        return out.append(']').toString();
    }
}
