package yesman.epicfight.api.client.animation.property;

import java.util.List;

import yesman.epicfight.api.animation.property.AnimationProperty;

/// Stand-in for Epic Fight's client animation properties.
public final class ClientAnimationProperties {
    public static final AnimationProperty<List<TrailInfo>> TRAIL_EFFECT = new AnimationProperty<>();

    private ClientAnimationProperties() {
    }
}
