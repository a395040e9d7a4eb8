package yesman.epicfight.api.client.model;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.resources.ResourceLocation;

import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.asset.JsonAssetLoader;
import yesman.epicfight.client.mesh.HumanoidMesh;

/// Stand-in for Epic Fight's meshes: each is loaded once by its id.
public final class Meshes {
    private static final Map<ResourceLocation, AssetAccessor<?>> MESHES = new HashMap<>();
    /**
     * An empty HumanoidMesh here, where Epic Fight loads the biped mesh from its model file.
     */
    public static final AssetAccessor<HumanoidMesh> BIPED = accessor(new ResourceLocation("epicfight", "entity/biped"), new HumanoidMesh());

    private Meshes() {
    }

    @SuppressWarnings("unchecked")
    public static <M> AssetAccessor<M> getOrCreate(ResourceLocation id, Function<JsonAssetLoader, M> loader) {
        return (AssetAccessor<M>) MESHES.computeIfAbsent(id, key -> accessor(key, loader.apply(new JsonAssetLoader())));
    }

    private static <M> AssetAccessor<M> accessor(ResourceLocation id, M mesh) {
        return new AssetAccessor<>() {
            @Override
            public M get() {
                return mesh;
            }

            @Override
            public ResourceLocation registryName() {
                return id;
            }
        };
    }
}
