package yesman.epicfight.api.animation;

import java.util.ArrayList;
import java.util.List;

/// Stand-in for Epic Fight's Joint: a named bone with its children.
public class Joint {
    private final String name;
    private final int id;
    private final List<Joint> subJoints = new ArrayList<>();

    public Joint(String name, int id) {
        this.name = name;
        this.id = id;
    }

    public Joint addSubJoints(Joint... joints) {
        subJoints.addAll(List.of(joints));
        return this;
    }

    public List<Joint> getSubJoints() {
        return subJoints;
    }

    /// This joint and all below it.
    public List<Joint> getAllJoints() {
        List<Joint> joints = new ArrayList<>(List.of(this));
        subJoints.forEach(joint -> joints.addAll(joint.getAllJoints()));
        return joints;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }
}
