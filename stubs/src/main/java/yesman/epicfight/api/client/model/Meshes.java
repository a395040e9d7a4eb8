package yesman.epicfight.api.client.model;

import net.minecraft.resources.ResourceLocation;

import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.client.mesh.HumanoidMesh;

/// Stand-in for Epic Fight's meshes.
public final class Meshes {
    public static final AssetAccessor<HumanoidMesh> BIPED = accessor(new ResourceLocation("epicfight", "entity/biped"), new HumanoidMesh());

    private Meshes() {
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
