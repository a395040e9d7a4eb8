package yesman.epicfight.world.damagesource;

/// Stand-in for Epic Fight's StunType.
public enum StunType {
    NONE, SHORT, LONG, HOLD, KNOCKDOWN, NEUTRALIZE, FALL
}
