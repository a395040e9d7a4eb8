package yesman.epicfight.api.client.model;

/// Stand-in for Epic Fight's skinned mesh (the stand-in renderer draws nothing).
public class SkinnedMesh {
}
