package yesman.epicfight.api.animation.types;

import yesman.epicfight.api.asset.AssetAccessor;

/// Stand-in for Epic Fight's DynamicAnimation.
public abstract class DynamicAnimation {
    protected final float totalTime;

    protected DynamicAnimation(float totalTime) {
        this.totalTime = totalTime;
    }

    /// The registered animation this one plays.
    public abstract AssetAccessor<? extends StaticAnimation> getRealAnimation();

    public float getTotalTime() {
        return totalTime;
    }
}
