package yesman.epicfight.api.animation;

/// Stand-in for Epic Fight's LivingMotion.
public interface LivingMotion {
}
