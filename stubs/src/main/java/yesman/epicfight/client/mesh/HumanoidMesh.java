package yesman.epicfight.client.mesh;

import yesman.epicfight.api.client.model.SkinnedMesh;

/// Stand-in for Epic Fight's humanoid mesh.
public class HumanoidMesh extends SkinnedMesh {
}
