package net.minecraft.client.renderer.entity;

/// Stand-in for Minecraft's living entity renderer (the stand-in renderer draws nothing).
public class LivingEntityRenderer {
}
