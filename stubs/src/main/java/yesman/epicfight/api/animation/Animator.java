package yesman.epicfight.api.animation;

import java.util.HashMap;
import java.util.Map;

import yesman.epicfight.api.animation.types.DynamicAnimation;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

/// Stand-in for Epic Fight's Animator: an entity patch's living animations and what it plays.
public abstract class Animator {
    protected final LivingEntityPatch<?> entitypatch;
    protected final Map<LivingMotion, AssetAccessor<? extends StaticAnimation>> livingAnimations = new HashMap<>();

    protected Animator(LivingEntityPatch<?> entitypatch) {
        this.entitypatch = entitypatch;
    }

    public void addLivingAnimation(LivingMotion motion, AssetAccessor<? extends StaticAnimation> animation) {
        livingAnimations.put(motion, animation);
    }

    public AssetAccessor<? extends StaticAnimation> getLivingAnimation(LivingMotion motion, AssetAccessor<? extends StaticAnimation> fallback) {
        return livingAnimations.getOrDefault(motion, fallback);
    }

    public abstract void playAnimation(AssetAccessor<? extends StaticAnimation> animation, float transitionTime);

    /// Plays the death living animation, else the biped death.
    public void playDeathAnimation() {
        playAnimation(livingAnimations.getOrDefault(LivingMotions.DEATH, Animations.BIPED_DEATH), 0.0F);
    }

    /// The player of the given animation; null asks for the main one.
    public abstract AnimationPlayer getPlayerFor(AssetAccessor<? extends DynamicAnimation> playingAnimation);

    /// Starts the living animation of the current motion.
    public abstract void postInit();

    public abstract void tick();

    /// The pose of what plays (the stand-in's animations have no key frames: the rest pose).
    public Pose getPose(float partialTicks) {
        return new Pose();
    }

    public LivingEntityPatch<?> getEntityPatch() {
        return entitypatch;
    }
}
