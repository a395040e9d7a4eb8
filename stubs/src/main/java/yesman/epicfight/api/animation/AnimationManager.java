package yesman.epicfight.api.animation;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;

import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;

/// Stand-in for Epic Fight's AnimationManager: the registered animations by id.
public final class AnimationManager {
    private static final AnimationManager INSTANCE = new AnimationManager();
    private final Map<ResourceLocation, AnimationAccessor<? extends StaticAnimation>> animations = new LinkedHashMap<>();

    public interface AnimationAccessor<A extends StaticAnimation> extends AssetAccessor<A> {
    }

    public static AnimationManager getInstance() {
        return INSTANCE;
    }

    public <A extends StaticAnimation> AnimationAccessor<A> register(A animation) {
        AnimationAccessor<A> accessor = new AnimationAccessor<>() {
            @Override
            public A get() {
                return animation;
            }

            @Override
            public ResourceLocation registryName() {
                return animation.getRegistryName();
            }
        };
        animations.put(animation.getRegistryName(), accessor);
        return accessor;
    }

    /// The animation registered under the id, or null.
    @SuppressWarnings("unchecked")
    public static <A extends StaticAnimation> AnimationAccessor<A> byKey(String id) {
        ResourceLocation location = ResourceLocation.m_135820_(id);
        return location == null ? null : (AnimationAccessor<A>) INSTANCE.animations.get(location);
    }

    public Map<ResourceLocation, AnimationAccessor<? extends StaticAnimation>> getAnimations(Predicate<AssetAccessor<? extends StaticAnimation>> filter) {
        Map<ResourceLocation, AnimationAccessor<? extends StaticAnimation>> result = new LinkedHashMap<>();
        animations.forEach((id, accessor) -> { if (filter.test(accessor)) result.put(id, accessor); });
        return result;
    }

    /// True for a missing animation.
    public static boolean checkNull(AssetAccessor<? extends StaticAnimation> accessor) {
        return accessor == null || accessor.get() == null;
    }
}
