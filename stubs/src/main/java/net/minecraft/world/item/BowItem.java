package net.minecraft.world.item;

/// Stand-in for Minecraft's BowItem: drawn for as long as it is held in use.
public class BowItem extends ProjectileWeaponItem {
    @Override
    public int m_8105_(ItemStack stack) {
        return 72000;
    }
}
