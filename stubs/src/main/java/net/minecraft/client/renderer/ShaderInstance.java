package net.minecraft.client.renderer;

/// Stand-in for Minecraft's ShaderInstance (the stand-in renderer runs no shader).
public class ShaderInstance {
}
