package yesman.epicfight.api.client.animation;

import java.util.EnumMap;
import java.util.Map;
import java.util.function.Consumer;

import yesman.epicfight.api.animation.AnimationPlayer;
import yesman.epicfight.api.animation.Animator;
import yesman.epicfight.api.animation.LivingMotion;
import yesman.epicfight.api.animation.LivingMotions;
import yesman.epicfight.api.animation.types.DynamicAnimation;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

/// Stand-in for Epic Fight's ClientAnimator: a base layer and composite layers by priority; the
/// base layer follows the patch's living motion.
public class ClientAnimator extends Animator {
    public final Layer.BaseLayer baseLayer = new Layer.BaseLayer();
    private final Map<Layer.Priority, Layer> compositeLayers = new EnumMap<>(Layer.Priority.class);
    private LivingMotion currentMotion = LivingMotions.IDLE;
    private LivingMotion currentCompositeMotion = LivingMotions.NONE;

    public ClientAnimator(LivingEntityPatch<?> entitypatch) {
        super(entitypatch);
        for (Layer.Priority priority : Layer.Priority.values()) compositeLayers.put(priority, new Layer());
    }

    public LivingMotion currentMotion() {
        return currentMotion;
    }

    public LivingMotion currentCompositeMotion() {
        return currentCompositeMotion;
    }

    /// The stand-in has no composite living animations.
    public AssetAccessor<? extends StaticAnimation> getCompositeLivingMotion(LivingMotion motion) {
        return null;
    }

    public Layer getCompositeLayer(Layer.Priority priority) {
        return compositeLayers.get(priority);
    }

    public void iterAllLayers(Consumer<Layer> task) {
        task.accept(baseLayer);
        compositeLayers.values().forEach(task);
    }

    @Override
    public void playAnimation(AssetAccessor<? extends StaticAnimation> animation, float transitionTime) {
        StaticAnimation real = animation.get();
        Layer layer = real.getLayerType() == Layer.LayerType.BASE_LAYER ? baseLayer : getCompositeLayer(real.getPriority());
        layer.playAnimation(animation, entitypatch, transitionTime);
    }

    @Override
    public void playDeathAnimation() {
        super.playDeathAnimation();
        currentMotion = LivingMotions.DEATH;
    }

    /**
     * The argument is ignored in this stub: the base layer's player comes back even for an
     * animation playing on a composite layer. Epic Fight looks through its composite layers for
     * the one whose player holds that animation, and falls back to the base layer's player.
     */
    @Override
    public AnimationPlayer getPlayerFor(AssetAccessor<? extends DynamicAnimation> playingAnimation) {
        return baseLayer.animationPlayer;
    }

    @Override
    public void postInit() {
        baseLayer.playAnimation(getLivingAnimation(currentMotion, Animations.EMPTY_ANIMATION), entitypatch, 0.0F);
    }

    /// A change of the patch's living motion starts that motion's animation on the base layer. Death
    /// comes only from playDeathAnimation and stays: no motion change enters or leaves it.
    @Override
    public void tick() {
        if (entitypatch.currentLivingMotion != currentMotion && currentMotion != LivingMotions.DEATH && entitypatch.currentLivingMotion != LivingMotions.DEATH) {
            currentMotion = entitypatch.currentLivingMotion;
            baseLayer.playAnimation(getLivingAnimation(currentMotion, Animations.EMPTY_ANIMATION), entitypatch, 0.0F);
        }
        iterAllLayers(layer -> layer.update(entitypatch));
    }
}
