package yesman.epicfight.api.animation.types;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.Pose;
import yesman.epicfight.api.animation.property.AnimationProperty;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.client.animation.Layer;

/// Stand-in for Epic Fight's StaticAnimation: a registered animation with its length, layer,
/// priority and properties.
public class StaticAnimation extends DynamicAnimation {
    private final ResourceLocation id;
    private final Layer.LayerType layerType;
    private final Layer.Priority priority;
    private final Map<AnimationProperty<?>, Object> properties = new HashMap<>();

    public StaticAnimation(ResourceLocation id, float totalTime, Layer.LayerType layerType, Layer.Priority priority) {
        super(totalTime);
        this.id = id;
        this.layerType = layerType;
        this.priority = priority;
    }

    public <V> StaticAnimation addProperty(AnimationProperty<V> property, V value) {
        properties.put(property, value);
        return this;
    }

    @SuppressWarnings("unchecked")
    public <V> Optional<V> getProperty(AnimationProperty<V> property) {
        return Optional.ofNullable((V) properties.get(property));
    }

    public ResourceLocation getRegistryName() {
        return id;
    }

    @Override
    public AssetAccessor<? extends StaticAnimation> getRealAnimation() {
        return AnimationManager.byKey(id.toString());
    }

    public Layer.LayerType getLayerType() {
        return layerType;
    }

    public Layer.Priority getPriority() {
        return priority;
    }

    /// The pose at the time (no key frames: the rest pose).
    public Pose getRawPose(float time) {
        return new Pose();
    }

    public boolean isMetaAnimation() {
        return false;
    }
}
