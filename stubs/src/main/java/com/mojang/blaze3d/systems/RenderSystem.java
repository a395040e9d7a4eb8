package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

import net.minecraft.client.renderer.ShaderInstance;

import org.lwjgl.opengl.GL11;

/// Stand-in for Minecraft's RenderSystem: render state on the stand-in renderer (GL11).
public final class RenderSystem {
    private RenderSystem() { }

    /**
     * Clear, shader, line width and culling do nothing here, unlike Minecraft's, which issue GL
     * calls.
     */
    public static void clear(int mask, boolean checkError) { }
    public static void setShader(Supplier<ShaderInstance> shader) { }
    public static void enableDepthTest() { GL11.glEnable(GL11.GL_DEPTH_TEST); }
    public static void disableDepthTest() { GL11.glDisable(GL11.GL_DEPTH_TEST); }
    public static void lineWidth(float width) { }
    public static void enableCull() { }
}
