package yesman.epicfight.gameasset;

import com.mojang.datafixers.util.Pair;

import net.minecraft.resources.ResourceLocation;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.Joint;
import yesman.epicfight.api.animation.types.AttackAnimation;
import yesman.epicfight.api.collider.Collider;
import yesman.epicfight.api.animation.property.AnimationProperty;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.client.animation.Layer;

/// Stand-in for Epic Fight's built-in animations (the ones the stand-in host uses).
public final class Animations {
    public static final AnimationManager.AnimationAccessor<StaticAnimation> EMPTY_ANIMATION = register("empty", 0.0F);
    public static final AnimationManager.AnimationAccessor<StaticAnimation> BIPED_IDLE = register("biped/living/idle", 1.0F);
    public static final AnimationManager.AnimationAccessor<StaticAnimation> BIPED_WALK = register("biped/living/walk", 1.0F);
    public static final AnimationManager.AnimationAccessor<StaticAnimation> BIPED_RUN = register("biped/living/run", 1.0F);
    public static final AnimationManager.AnimationAccessor<StaticAnimation> BIPED_DEATH = AnimationManager.getInstance().register(
            new StaticAnimation(new ResourceLocation("epicfight", "biped/living/death"), 1.5F, Layer.LayerType.BASE_LAYER, Layer.Priority.LOWEST)
                    .addProperty(AnimationProperty.ActionAnimationProperty.IS_DEATH_ANIMATION, true));
    /**
     * Fixed total and contact times are set in code here, where Epic Fight takes an animation's
     * timing from its animation file.
     */
    public static final AnimationManager.AnimationAccessor<StaticAnimation> SWORD_AUTO1 = attack("biped/combat/sword_auto1", 0.6F, 0.15F, 0.3F);
    public static final AnimationManager.AnimationAccessor<StaticAnimation> SWORD_AUTO2 = attack("biped/combat/sword_auto2", 0.6F, 0.15F, 0.3F);
    public static final AnimationManager.AnimationAccessor<StaticAnimation> SWORD_AUTO3 = attack("biped/combat/sword_auto3", 0.8F, 0.2F, 0.4F, 0.6F);
    public static final AnimationManager.AnimationAccessor<StaticAnimation> SWORD_DASH = attack("biped/combat/sword_dash", 0.7F, 0.2F, 0.35F);
    public static final AnimationManager.AnimationAccessor<StaticAnimation> SWORD_GUARD = register("biped/skill/guard_sword", 0.5F);

    static {
        SWORD_DASH.get().addProperty(AnimationProperty.AttackPhaseProperty.DAMAGE_MODIFIER, 1.5F);
    }

    private Animations() {
    }

    /// An attack with a phase per contact time, hitting with the right hand's tool in the tenth of a
    /// second before it; a phase ends halfway to the next contact, the last with the animation.
    private static AnimationManager.AnimationAccessor<StaticAnimation> attack(String path, float totalTime, float... contacts) {
        AttackAnimation.Phase[] phases = new AttackAnimation.Phase[contacts.length];
        Pair<Joint, Collider> tool = Pair.of(Armatures.BIPED.get().searchJointByName("Tool_R"), new Collider());
        for (int i = 0; i < phases.length; i++) {
            float end = i + 1 < phases.length ? (contacts[i] + contacts[i + 1]) / 2 : totalTime;
            phases[i] = new AttackAnimation.Phase(contacts[i] - 0.1F, contacts[i], end, tool);
        }
        return AnimationManager.getInstance().register(new AttackAnimation(new ResourceLocation("epicfight", path), totalTime, phases));
    }

    private static AnimationManager.AnimationAccessor<StaticAnimation> register(String path, float totalTime) {
        return AnimationManager.getInstance().register(new StaticAnimation(new ResourceLocation("epicfight", path), totalTime, Layer.LayerType.BASE_LAYER, Layer.Priority.LOWEST));
    }
}
