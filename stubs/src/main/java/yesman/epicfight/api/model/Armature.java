package yesman.epicfight.api.model;

import java.util.Arrays;
import java.util.Map;

import yesman.epicfight.api.animation.Joint;
import yesman.epicfight.api.animation.Pose;
import yesman.epicfight.api.utils.math.OpenMatrix4f;

/// Stand-in for Epic Fight's Armature: a named joint tree.
public class Armature {
    private final String name;
    private final int jointNumber;
    private final Map<String, Joint> jointMap;
    public final Joint rootJoint;

    public Armature(String name, int jointNumber, Joint rootJoint, Map<String, Joint> jointMap) {
        this.name = name;
        this.jointNumber = jointNumber;
        this.rootJoint = rootJoint;
        this.jointMap = Map.copyOf(jointMap);
    }

    public Armature deepCopy() {
        return new Armature(name, jointNumber, rootJoint, jointMap);
    }

    public boolean hasJoint(String name) {
        return jointMap.containsKey(name);
    }

    public Joint searchJointByName(String name) {
        return jointMap.get(name);
    }

    /// A joint's transform at the pose; the stand-in's joints rest at the origin.
    public OpenMatrix4f getBoundTransformFor(Pose pose, Joint joint) {
        return new OpenMatrix4f();
    }

    /// Every joint's transform at the pose, by joint id.
    public OpenMatrix4f[] getPoseAsTransformMatrix(Pose pose, boolean applyOriginTransform) {
        OpenMatrix4f[] matrices = new OpenMatrix4f[jointNumber];
        Arrays.setAll(matrices, joint -> getBoundTransformFor(pose, rootJoint));
        return matrices;
    }

    public String getName() {
        return name;
    }
}
