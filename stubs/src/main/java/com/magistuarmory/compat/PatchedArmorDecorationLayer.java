package com.magistuarmory.compat;

import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.client.renderer.patched.layer.PatchedLayer;

/// Stand-in for Epic Knights' patched armor decoration layer, drawn on a mesh.
public class PatchedArmorDecorationLayer extends PatchedLayer {
    private final AssetAccessor<?> mesh;

    public PatchedArmorDecorationLayer(AssetAccessor<?> mesh) {
        this.mesh = mesh;
    }

    public AssetAccessor<?> getMesh() {
        return mesh;
    }
}
