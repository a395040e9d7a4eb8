package net.minecraft.world.item;

/// Stand-in for Minecraft's ProjectileWeaponItem: bows and crossbows.
public abstract class ProjectileWeaponItem extends Item {
}
