package yesman.epicfight.client.renderer.patched.entity;

import yesman.epicfight.api.asset.AssetAccessor;

/// Stand-in for Epic Fight's patched entity renderer: draws an entity with a mesh.
public class PatchedEntityRenderer {
    private final AssetAccessor<?> mesh;

    public PatchedEntityRenderer(AssetAccessor<?> mesh) {
        this.mesh = mesh;
    }

    public AssetAccessor<?> getDefaultMesh() {
        return mesh;
    }
}
