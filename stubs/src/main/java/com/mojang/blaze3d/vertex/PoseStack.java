package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

import org.joml.Matrix4f;

/// Stand-in for Minecraft's PoseStack: a stack of transforms.
public class PoseStack {
    private final Deque<Pose> poses = new ArrayDeque<>(List.of(new Pose(new Matrix4f())));

    /**
     * Pose keeps only the pose matrix, while Minecraft's also keeps a normal matrix that scale
     * updates.
     */
    public record Pose(Matrix4f m_252922_) { }

    /// `pushPose`, `popPose`, `last`, `translate`, `scale`
    public void m_85836_() { poses.add(new Pose(new Matrix4f(m_85850_().m_252922_()))); }
    public void m_85849_() { poses.removeLast(); }
    public Pose m_85850_() { return poses.getLast(); }
    public void m_85837_(double x, double y, double z) { m_252880_((float) x, (float) y, (float) z); }
    public void m_252880_(float x, float y, float z) { m_85850_().m_252922_().translate(x, y, z); }
    public void m_85841_(float x, float y, float z) { m_85850_().m_252922_().scale(x, y, z); }
}
