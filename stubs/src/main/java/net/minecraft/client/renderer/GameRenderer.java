package net.minecraft.client.renderer;

/// Stand-in for Minecraft's GameRenderer: its shaders.
public class GameRenderer {
    private static final ShaderInstance POSITION_COLOR = new ShaderInstance();

    /// `getPositionColorShader`
    public static ShaderInstance m_172811_() { return POSITION_COLOR; }
}
