package net.minecraft.world.item;

/// Stand-in for Minecraft's Items (the ones the stand-in host uses).
public final class Items {
    /// `AIR`
    public static final Item f_41852_ = new Item();
    /// `BOW`
    public static final Item f_42411_ = new BowItem();
    /// `CROSSBOW`
    public static final Item f_42717_ = new CrossbowItem();
    /// `ARROW`
    public static final Item f_42412_ = new Item();
    /// `IRON_SWORD`
    public static final Item f_42383_ = new Item();

    private Items() {
    }
}
