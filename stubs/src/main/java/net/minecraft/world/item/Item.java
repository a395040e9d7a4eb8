package net.minecraft.world.item;

/// Stand-in for Minecraft's Item.
public class Item {
    /// `getUseDuration`
    public int m_8105_(ItemStack stack) {
        return 0;
    }
}
