package yesman.epicfight.api.asset;

import java.util.Map;

import yesman.epicfight.api.client.model.SkinnedMesh;

/// Stand-in for Epic Fight's JsonAssetLoader. The stand-in host has no model files, so every mesh
/// it loads is empty.
public class JsonAssetLoader {
    public <M extends SkinnedMesh> M loadSkinnedMesh(SkinnedMesh.SkinnedMeshConstructor<M> constructor) {
        return constructor.invoke(Map.of(), Map.of(), null, null);
    }
}
