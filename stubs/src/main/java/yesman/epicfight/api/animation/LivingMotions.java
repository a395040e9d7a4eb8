package yesman.epicfight.api.animation;

/// Stand-in for Epic Fight's LivingMotions (the ones the stand-in host uses).
public enum LivingMotions implements LivingMotion {
    NONE, IDLE, WALK, RUN, DEATH
}
