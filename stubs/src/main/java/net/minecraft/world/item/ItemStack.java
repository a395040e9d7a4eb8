package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;

/// Stand-in for Minecraft's ItemStack: an item, a count and an optional tag.
public final class ItemStack {
    /// `EMPTY`
    public static final ItemStack f_41583_ = new ItemStack(Items.f_41852_, 0);
    private final Item item;
    private final int count;
    private CompoundTag tag;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    /// `getItem`
    public Item m_41720_() {
        return m_41619_() ? Items.f_41852_ : item;
    }

    /// `isEmpty`
    public boolean m_41619_() {
        return item == Items.f_41852_ || count <= 0;
    }

    /// `getCount`
    public int m_41613_() {
        return count;
    }

    /// `getTag`
    public CompoundTag m_41783_() {
        return tag;
    }

    /// `getOrCreateTag`
    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    /// `copy`
    public ItemStack m_41777_() {
        ItemStack copy = new ItemStack(item, count);
        copy.tag = tag == null ? null : tag.m_6426_();
        return copy;
    }

    /// `getUseDuration`
    public int m_41779_() {
        return m_41720_().m_8105_(this);
    }
}
