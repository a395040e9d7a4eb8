package yesman.epicfight.client.renderer;

import net.minecraft.client.renderer.ShaderInstance;

/// Stand-in for Epic Fight's shaders.
public final class EpicFightShaders {
    /**
     * A fixed instance made when the class loads, where Epic Fight loads this shader from the
     * client's resources when shaders are registered.
     */
    private static final ShaderInstance POSITION_COLOR_NORMAL = new ShaderInstance();

    private EpicFightShaders() { }

    public static ShaderInstance getPositionColorNormalShader() { return POSITION_COLOR_NORMAL; }
}
