package yesman.epicfight.api.animation;

import java.util.ArrayList;
import java.util.List;

/// Stand-in for Epic Fight's Joint: a bone with its children.
public class Joint {
    private final List<Joint> subJoints = new ArrayList<>();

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
}
