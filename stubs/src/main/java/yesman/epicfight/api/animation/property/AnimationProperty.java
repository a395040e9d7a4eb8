package yesman.epicfight.api.animation.property;

/// Stand-in for Epic Fight's AnimationProperty: a typed key of an animation's properties.
public class AnimationProperty<T> {
    public static class ActionAnimationProperty<T> extends AnimationProperty<T> {
        public static final ActionAnimationProperty<Boolean> IS_DEATH_ANIMATION = new ActionAnimationProperty<>();
    }

    /// Of an attack animation; the damage modifier here is a plain multiplier.
    public static class AttackPhaseProperty<T> extends AnimationProperty<T> {
        public static final AttackPhaseProperty<Float> DAMAGE_MODIFIER = new AttackPhaseProperty<>();
    }
}
