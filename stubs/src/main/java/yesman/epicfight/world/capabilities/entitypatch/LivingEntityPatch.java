package yesman.epicfight.world.capabilities.entitypatch;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;

import yesman.epicfight.api.animation.Animator;
import yesman.epicfight.api.animation.LivingMotion;
import yesman.epicfight.api.animation.LivingMotions;
import yesman.epicfight.api.animation.property.AnimationProperty;
import yesman.epicfight.api.animation.types.EntityState;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.model.Armature;
import yesman.epicfight.api.utils.AttackResult;
import yesman.epicfight.gameasset.Armatures;
import yesman.epicfight.main.EpicFightSharedConstants;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.item.CapabilityItem;
import yesman.epicfight.world.damagesource.EpicFightDamageSource;

/// Stand-in for Epic Fight's LivingEntityPatch: the armature, the animator and the combat state of
/// a living entity, ticked with it.
public abstract class LivingEntityPatch<T extends LivingEntity> extends HurtableEntityPatch<T> {
    protected Armature armature;
    protected Animator animator;
    protected EntityState state = EntityState.DEFAULT_STATE;
    protected EpicFightDamageSource epicFightDamageSource;
    protected Entity lastTryHurtEntity;
    protected LivingEntity grapplingTarget;
    protected boolean isLastAttackSuccess;
    public LivingMotion currentLivingMotion = LivingMotions.IDLE;
    public LivingMotion currentCompositeMotion = LivingMotions.IDLE;
    private final Map<InteractionHand, CapabilityItem> heldItems = new EnumMap<>(InteractionHand.class);

    @Override
    public void onConstructed(T entity) {
        super.onConstructed(entity);
        this.armature = Armatures.getArmatureFor(this);
        this.animator = EpicFightSharedConstants.getAnimator(this);
        this.initAnimator(this.animator);
        this.animator.postInit();
    }

    protected abstract void initAnimator(Animator animator);

    public void tick(LivingEvent.LivingTickEvent event) {
        updateMotion(true);
        animator.tick();
    }

    public void onDeath(LivingDeathEvent event) {
        animator.playDeathAnimation();
        currentLivingMotion = LivingMotions.DEATH;
    }

    /// Deals the attack's damage to the target.
    public AttackResult attack(EpicFightDamageSource source, Entity target, InteractionHand hand) {
        lastTryHurtEntity = target;
        isLastAttackSuccess = target.m_6469_(source, source.getDamage());
        return isLastAttackSuccess ? AttackResult.success(source.getDamage()) : AttackResult.missed(source.getDamage());
    }

    /// The damage modifier of the attack animation the patch plays scales the base damage it deals.
    public float getModifiedBaseDamage(float baseDamage) {
        return baseDamage * animator.getPlayerFor(null).getRealAnimation().get().getProperty(AnimationProperty.AttackPhaseProperty.DAMAGE_MODIFIER).orElse(1.0F);
    }

    public Animator getAnimator() {
        return animator;
    }

    public Armature getArmature() {
        return armature;
    }

    /// The capability of the hand's item as the last held-item change told the patch; before one,
    /// that of the item in the hand.
    public CapabilityItem getHoldingItemCapability(InteractionHand hand) {
        CapabilityItem told = heldItems.get(hand);
        return told != null ? told : EpicFightCapabilities.getItemStackCapability(original.m_21120_(hand));
    }

    /// Epic Fight's equipment-change handler tells the patch of a hand's new item.
    public void updateHeldItem(CapabilityItem fromCap, CapabilityItem toCap, net.minecraft.world.item.ItemStack from, net.minecraft.world.item.ItemStack to, InteractionHand hand) {
        heldItems.put(hand, toCap);
    }

    /// Stops the animation if it plays: the patch goes back to its living animation.
    public void stopPlaying(AssetAccessor<? extends StaticAnimation> animation) {
        if (animator.getPlayerFor(null).getRealAnimation() == animation) animator.postInit();
    }

    public void setGrapplingTarget(LivingEntity grapplingTarget) {
        this.grapplingTarget = grapplingTarget;
    }

    public void updateEntityState() {
        state = EntityState.DEFAULT_STATE;
    }

    /// The living motion follows the entity: dead or idle.
    public void updateMotion(boolean considerInaction) {
        currentLivingMotion = original.m_21224_() ? LivingMotions.DEATH : LivingMotions.IDLE;
    }
}
