package com.mojang.blaze3d.vertex;

/// Stand-in for Minecraft's Tesselator: the shared buffer.
public class Tesselator {
    private static final Tesselator INSTANCE = new Tesselator();
    private final BufferBuilder builder = new BufferBuilder();

    /// `getInstance`, `getBuilder`
    public static Tesselator m_85913_() { return INSTANCE; }
    public BufferBuilder m_85915_() { return builder; }
}
