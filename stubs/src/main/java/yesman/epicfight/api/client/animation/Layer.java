package yesman.epicfight.api.client.animation;

import yesman.epicfight.api.animation.AnimationPlayer;
import yesman.epicfight.api.animation.types.DynamicAnimation;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

/// Stand-in for Epic Fight's client animation Layer: a queued next animation starts on the next
/// tick; the base layer is always on, the composite layers only while they play.
public class Layer {
    public final AnimationPlayer animationPlayer = new AnimationPlayer();
    protected AssetAccessor<? extends StaticAnimation> nextAnimation;
    protected boolean disabled = true;

    public AssetAccessor<? extends StaticAnimation> getNextAnimation() {
        return nextAnimation;
    }

    /**
     * transitionTime and entitypatch are ignored in this stub: the animation only waits for the
     * next update and then starts from time zero with no blend. Epic Fight's layer instead blends
     * from the current pose through a link animation over the transition time.
     */
    public void playAnimation(AssetAccessor<? extends StaticAnimation> animation, LivingEntityPatch<?> entitypatch, float transitionTime) {
        nextAnimation = animation;
        disabled = false;
    }

    public void playAnimationInstantly(AssetAccessor<? extends DynamicAnimation> animation, LivingEntityPatch<?> entitypatch) {
        animationPlayer.setPlayAnimation(animation);
        nextAnimation = null;
        disabled = false;
    }

    public void disableLayer() {
        disabled = true;
        nextAnimation = null;
        animationPlayer.setPlayAnimation(Animations.EMPTY_ANIMATION);
    }

    public void update(LivingEntityPatch<?> entitypatch) {
        if (nextAnimation != null) playAnimationInstantly(nextAnimation, entitypatch);
        if (!disabled) animationPlayer.tick();
    }

    public static class BaseLayer extends Layer {
        protected Priority baseLayerPriority = Priority.LOWEST;

        public BaseLayer() {
            disabled = false;
        }
    }

    public enum LayerType {
        BASE_LAYER
    }

    public enum Priority {
        LOWEST, LOW, MIDDLE, HIGH, HIGHEST
    }
}
