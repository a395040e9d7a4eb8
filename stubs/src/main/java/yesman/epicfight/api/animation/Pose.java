package yesman.epicfight.api.animation;

/// Stand-in for Epic Fight's Pose: the joints' transforms. The stand-in's animations have no key
/// frames, so every pose is the rest pose.
public class Pose {
}
