package yesman.epicfight.client.renderer.patched.layer;

/// Stand-in for Epic Fight's patched render layer.
public abstract class PatchedLayer {
}
