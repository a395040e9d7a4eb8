package yesman.epicfight.api.animation.types;

/// Stand-in for Epic Fight's EntityState.
public class EntityState {
    public static final EntityState DEFAULT_STATE = new EntityState();
}
