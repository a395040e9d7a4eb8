package noppes.npcs.entity.data;

import net.minecraft.world.item.ItemStack;

import noppes.npcs.api.item.IItemStack;

/// Stand-in for CustomNPCs' NPC inventory: its projectile slot.
public class DataInventory {
    public ItemStack projectile = ItemStack.f_41583_;

    public IItemStack getProjectile() {
        return projectile.m_41619_() ? null : projectile::m_41619_;
    }
}
