package yesman.epicfight.gameasset;

import net.minecraft.resources.ResourceLocation;

import yesman.epicfight.api.animation.AnimationManager;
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
    public static final AnimationManager.AnimationAccessor<StaticAnimation> SWORD_AUTO1 = register("biped/combat/sword_auto1", 0.6F);
    public static final AnimationManager.AnimationAccessor<StaticAnimation> SWORD_AUTO2 = register("biped/combat/sword_auto2", 0.6F);
    public static final AnimationManager.AnimationAccessor<StaticAnimation> SWORD_AUTO3 = register("biped/combat/sword_auto3", 0.8F);
    public static final AnimationManager.AnimationAccessor<StaticAnimation> SWORD_DASH = AnimationManager.getInstance().register(
            new StaticAnimation(new ResourceLocation("epicfight", "biped/combat/sword_dash"), 0.7F, Layer.LayerType.BASE_LAYER, Layer.Priority.LOWEST)
                    .addProperty(AnimationProperty.AttackPhaseProperty.DAMAGE_MODIFIER, 1.5F));
    public static final AnimationManager.AnimationAccessor<StaticAnimation> SWORD_GUARD = register("biped/skill/guard_sword", 0.5F);

    private Animations() {
    }

    private static AnimationManager.AnimationAccessor<StaticAnimation> register(String path, float totalTime) {
        return AnimationManager.getInstance().register(new StaticAnimation(new ResourceLocation("epicfight", path), totalTime, Layer.LayerType.BASE_LAYER, Layer.Priority.LOWEST));
    }
}
