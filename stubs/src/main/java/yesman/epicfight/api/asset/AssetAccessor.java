package yesman.epicfight.api.asset;

import net.minecraft.resources.ResourceLocation;

/// Stand-in for Epic Fight's AssetAccessor: a registered asset by id.
public interface AssetAccessor<O> {
    O get();

    ResourceLocation registryName();
}
