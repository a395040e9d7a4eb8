package yesman.epicfight.api.collider;

/// Stand-in for Epic Fight's Collider: the shape an attack phase hits with.
public class Collider {
}
