package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;

/// Stand-in for Minecraft's BufferBuilder: one batch at a time, begun and ended; it keeps no vertex.
public class BufferBuilder implements VertexConsumer {
    private boolean building;

    public static class RenderedBuffer { }

    /// `begin`, `end`, `building`, `discard`
    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {
        if (building) throw new IllegalStateException("Already building!");
        building = true;
    }

    public RenderedBuffer m_231175_() {
        if (!building) throw new IllegalStateException("Not building!");
        building = false;
        return new RenderedBuffer();
    }

    public boolean m_85732_() { return building; }
    public void m_85730_() { building = false; }
    @Override public VertexConsumer m_252986_(Matrix4f pose, float x, float y, float z) { return this; }
    @Override public VertexConsumer m_6122_(int red, int green, int blue, int alpha) { return this; }
    @Override public void m_5752_() { }
}
