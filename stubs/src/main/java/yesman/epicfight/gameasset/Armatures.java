package yesman.epicfight.gameasset;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

import yesman.epicfight.api.animation.Joint;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.model.Armature;
import yesman.epicfight.world.capabilities.entitypatch.EntityPatch;

/// Stand-in for Epic Fight's Armatures: armatures by id; every entity type has the biped's.
/// An armature is made on first request: the biped has a humanoid joint tree, any other a root.
public final class Armatures {
    @FunctionalInterface
    public interface ArmatureContructor<A extends Armature> {
        A invoke(String name, int jointNumber, Joint rootJoint, Map<String, Joint> jointMap);
    }

    private static final Map<ResourceLocation, AssetAccessor<? extends Armature>> ARMATURES = new HashMap<>();
    public static final AssetAccessor<Armature> BIPED = getOrCreate(new ResourceLocation("epicfight", "entity/biped"), Armature::new);

    private Armatures() {
    }

    @SuppressWarnings("unchecked")
    public static <A extends Armature> AssetAccessor<A> getOrCreate(ResourceLocation id, ArmatureContructor<A> constructor) {
        // The joint tree is built in code here, where Epic Fight reads an armature from the model
        // file at the id.
        return (AssetAccessor<A>) ARMATURES.computeIfAbsent(id, key -> {
            Map<String, Joint> joints = new LinkedHashMap<>();
            Joint root = joint(joints, "Root");
            if (key.m_135815_().equals("entity/biped")) {
                Joint chest = joint(joints, "Chest"), torso = joint(joints, "Torso");
                root.addSubJoints(torso.addSubJoints(chest.addSubJoints(joint(joints, "Head"),
                        joint(joints, "Arm_R").addSubJoints(joint(joints, "Tool_R")), joint(joints, "Arm_L").addSubJoints(joint(joints, "Tool_L")))),
                        joint(joints, "Thigh_R"), joint(joints, "Thigh_L"));
            }
            A armature = constructor.invoke(key.toString(), joints.size(), root, joints);
            return new AssetAccessor<A>() {
                @Override
                public A get() {
                    return armature;
                }

                @Override
                public ResourceLocation registryName() {
                    return key;
                }
            };
        });
    }

    private static Joint joint(Map<String, Joint> joints, String name) {
        Joint joint = new Joint();
        joints.put(name, joint);
        return joint;
    }

    /// A copy of the biped's armature, which every entity type has.
    @SuppressWarnings("unchecked")
    public static <A extends Armature> A getArmatureFor(EntityPatch<?> patch) {
        // Every patch gets the biped here, where Epic Fight picks the armature registered for the
        // entity's type.
        return (A) BIPED.get().deepCopy();
    }
}
