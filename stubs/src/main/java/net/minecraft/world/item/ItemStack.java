package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/// Stand-in for Minecraft's ItemStack: an item, a count and an optional tag.
public final class ItemStack {
    /// `EMPTY`
    public static final ItemStack f_41583_ = new ItemStack(Items.f_41852_, 0);
    private final Item item;
    /**
     * Fixed for the stack's life here; the game's stack count can grow and shrink.
     */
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
        // Copies an empty stack too, where the game's copy returns the shared empty stack.
        ItemStack copy = new ItemStack(item, count);
        copy.tag = tag == null ? null : tag.m_6426_();
        return copy;
    }

    /// `save`: the item's id, the count and the tag.
    public CompoundTag m_41739_(CompoundTag out) {
        out.m_128359_("id", ForgeRegistries.ITEMS.getKey(item).toString());
        out.m_128405_("Count", count);
        if (tag != null) out.m_128365_("tag", tag.m_6426_());
        return out;
    }

    /// `of`: a stack as `save` wrote it.
    public static ItemStack m_41712_(CompoundTag in) {
        ItemStack stack = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(in.m_128461_("id"))), in.m_128451_("Count"));
        if (in.m_128441_("tag")) stack.tag = in.m_128469_("tag").m_6426_();
        return stack;
    }

    /// `getUseDuration`
    public int m_41779_() {
        return m_41720_().m_8105_(this);
    }
}
