package com.mojang.blaze3d.vertex;

/// Stand-in for Minecraft's VertexFormat.
public class VertexFormat {
    public enum Mode { TRIANGLES, DEBUG_LINES }
}
