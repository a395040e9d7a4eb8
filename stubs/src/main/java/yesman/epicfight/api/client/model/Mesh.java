package yesman.epicfight.api.client.model;

/// Stand-in for Epic Fight's Mesh.
public interface Mesh {
    enum DrawingFunction { POSITION_COLOR_NORMAL }
}
