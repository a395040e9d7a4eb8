package yesman.epicfight.api.animation;

import yesman.epicfight.api.animation.types.DynamicAnimation;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.gameasset.Animations;

/// Stand-in for Epic Fight's AnimationPlayer: the animation one layer plays and its elapsed time.
public class AnimationPlayer {
    private AssetAccessor<? extends DynamicAnimation> play = Animations.EMPTY_ANIMATION;
    private float elapsedTime;

    public AssetAccessor<? extends StaticAnimation> getRealAnimation() {
        return play.get().getRealAnimation();
    }

    public void setPlayAnimation(AssetAccessor<? extends DynamicAnimation> animation) {
        play = animation;
        elapsedTime = 0.0F;
    }

    public float getElapsedTime() {
        return elapsedTime;
    }

    public void setElapsedTime(float elapsedTime) {
        this.elapsedTime = elapsedTime;
    }

    /// One game tick is 1/20 s.
    public void tick() {
        elapsedTime += 0.05F;
    }
}
