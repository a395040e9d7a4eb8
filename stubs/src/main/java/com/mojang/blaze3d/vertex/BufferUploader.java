package com.mojang.blaze3d.vertex;

/// Stand-in for Minecraft's BufferUploader (the stand-in renderer draws nothing).
public final class BufferUploader {
    private BufferUploader() { }

    /// `drawWithShader`
    public static void m_231202_(BufferBuilder.RenderedBuffer buffer) { }
}
