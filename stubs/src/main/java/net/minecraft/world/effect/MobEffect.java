package net.minecraft.world.effect;

/// Stand-in for Minecraft's MobEffect: the kind of a status effect.
public class MobEffect {
}
