package yesman.epicfight.api.animation;

import yesman.epicfight.api.animation.types.DynamicAnimation;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

/// Stand-in for Epic Fight's ServerAnimator: one player, no layers.
public class ServerAnimator extends Animator {
    private final AnimationPlayer animationPlayer = new AnimationPlayer();

    public ServerAnimator(LivingEntityPatch<?> entitypatch) {
        super(entitypatch);
    }

    @Override
    public void playAnimation(AssetAccessor<? extends StaticAnimation> animation, float transitionTime) {
        animationPlayer.setPlayAnimation(animation);
    }

    @Override
    public AnimationPlayer getPlayerFor(AssetAccessor<? extends DynamicAnimation> playingAnimation) {
        return animationPlayer;
    }

    @Override
    public void postInit() {
        animationPlayer.setPlayAnimation(getLivingAnimation(entitypatch.currentLivingMotion, Animations.EMPTY_ANIMATION));
    }

    @Override
    public void tick() {
        // Only advances the time here; Epic Fight's server animator also ends a finished animation
        // and moves on to the next.
        animationPlayer.tick();
    }
}
