package yesman.epicfight.api.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Map;

import yesman.epicfight.api.model.Armature;
import yesman.epicfight.api.utils.math.OpenMatrix4f;

/// Stand-in for Epic Fight's skinned mesh (the stand-in renderer draws nothing).
public class SkinnedMesh implements Mesh {
    /// What a mesh loader builds a mesh with: its arrays, its parts, its parent and render properties.
    public interface SkinnedMeshConstructor<M extends SkinnedMesh> {
        M invoke(Map<String, float[]> arrays, Map<String, int[]> parts, Mesh parent, Object properties);
    }

    public SkinnedMesh() { }
    public SkinnedMesh(Map<String, float[]> arrays, Map<String, int[]> parts, SkinnedMesh parent, Object properties) { }
    public void initialize() { }
    public void drawPosed(PoseStack pose, VertexConsumer builder, Mesh.DrawingFunction function, int light, float red, float green,
                          float blue, float alpha, int overlay, Armature armature, OpenMatrix4f[] poses) { }
}
