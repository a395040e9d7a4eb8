package yesman.epicfight.api.model;

import java.util.Map;

import yesman.epicfight.api.animation.Joint;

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

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
