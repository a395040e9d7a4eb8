package yesman.epicfight.api.animation.property;

/// Stand-in for Epic Fight's AnimationProperty: a typed key of an animation's properties.
public class AnimationProperty<T> {
    public static class ActionAnimationProperty<T> extends AnimationProperty<T> {
        public static final ActionAnimationProperty<Boolean> IS_DEATH_ANIMATION = new ActionAnimationProperty<>();
    }
}
