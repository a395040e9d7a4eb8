package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;

/// Stand-in for Minecraft's VertexConsumer.
public interface VertexConsumer {
    /// `vertex`, `color`, `endVertex`
    VertexConsumer m_252986_(Matrix4f pose, float x, float y, float z);
    VertexConsumer m_6122_(int red, int green, int blue, int alpha);
    void m_5752_();
}
