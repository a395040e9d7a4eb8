package yesman.epicfight.compat;

import yesman.epicfight.client.renderer.patched.layer.PatchedLayer;

/// Stand-in for Epic Fight's Curios compatibility.
public final class CuriosCompat {
    private CuriosCompat() {
    }

    public static class PatchedCuriosLayerRenderer extends PatchedLayer {
    }
}
