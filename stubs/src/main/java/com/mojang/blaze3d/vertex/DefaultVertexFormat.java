package com.mojang.blaze3d.vertex;

/// Stand-in for Minecraft's DefaultVertexFormat.
public final class DefaultVertexFormat {
    /// `POSITION_COLOR_NORMAL`, `POSITION_COLOR`
    public static final VertexFormat f_166851_ = new VertexFormat(), f_85815_ = new VertexFormat();

    private DefaultVertexFormat() { }
}
