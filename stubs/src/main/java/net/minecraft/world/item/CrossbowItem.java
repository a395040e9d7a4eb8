package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;

/// Stand-in for Minecraft's CrossbowItem: charged state lives in the stack's tag.
public class CrossbowItem extends ProjectileWeaponItem {
    @Override
    public int m_8105_(ItemStack stack) {
        return 28;
    }

    /// `isCharged`
    public static boolean m_40932_(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128471_("Charged");
    }
}
