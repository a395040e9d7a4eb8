package yesman.epicfight.client.renderer.patched.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.client.renderer.patched.layer.PatchedLayer;

/// Stand-in for Epic Fight's patched living renderer: its patched layers by the vanilla layer
/// class they replace.
public class PatchedLivingEntityRenderer extends PatchedEntityRenderer {
    private final Map<Class<?>, PatchedLayer> patchedLayers = new LinkedHashMap<>();

    public PatchedLivingEntityRenderer(AssetAccessor<?> mesh) {
        super(mesh);
    }

    public void addPatchedLayerAlways(Class<?> originalLayerClass, PatchedLayer patchedLayer) {
        patchedLayers.put(originalLayerClass, patchedLayer);
    }

    public Map<Class<?>, PatchedLayer> getPatchedLayers() {
        return patchedLayers;
    }
}
