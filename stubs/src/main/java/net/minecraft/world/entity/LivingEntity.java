package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;

/// Stand-in for Minecraft's LivingEntity: health, hurt and death, attributes, held items and item
/// use, and effects. Forge's tick and hurt hooks run where the game runs them.
public abstract class LivingEntity extends Entity {
    private final AttributeMap attributes;
    private final Map<InteractionHand, ItemStack> hands = new EnumMap<>(InteractionHand.class);
    private final Map<MobEffect, MobEffectInstance> activeEffects = new HashMap<>();
    private float health;
    private ItemStack useItem = ItemStack.f_41583_;
    private int useItemRemaining;
    public int f_20919_;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = new AttributeMap(type.attributes);
        this.health = m_21233_();
    }

    /// `getAttributes`
    public AttributeMap m_21204_() {
        return attributes;
    }

    /// `getAttribute`
    public AttributeInstance m_21051_(Attribute attribute) {
        return attributes.m_22146_(attribute);
    }

    /// `getAttributeValue`
    public double m_21133_(Attribute attribute) {
        AttributeInstance instance = m_21051_(attribute);
        if (instance == null) throw new IllegalArgumentException("Can't find attribute " + attribute.m_22087_());
        return instance.m_22135_();
    }

    /// `getHealth`
    public float m_21223_() {
        return health;
    }

    /// `setHealth`
    public void m_21153_(float health) {
        this.health = Math.max(0.0F, Math.min(health, m_21233_()));
    }

    /// `getMaxHealth`
    public float m_21233_() {
        return (float) m_21133_(Attributes.f_22276_);
    }

    /// `isDeadOrDying`
    public boolean m_21224_() {
        return health <= 0.0F;
    }

    @Override
    public boolean m_6084_() {
        return !m_213877_() && health > 0.0F;
    }

    /// `hurt`: on the server, after Forge's hurt listeners; death follows at zero health.
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_9236_().m_5776_() || m_21224_()) return false;
        amount = ForgeHooks.onLivingHurt(this, source, amount);
        if (amount <= 0.0F) return false;
        // The full amount is taken at once, with no armor, absorption or invulnerability ticks
        // after a hit, unlike Minecraft.
        m_21153_(health - amount);
        if (m_21224_()) m_6667_(source);
        return true;
    }

    /// `die`: Forge's death hook is posted; the server tells the clients (entity event 3).
    public void m_6667_(DamageSource source) {
        // A second call posts the hook again, unlike Minecraft, which returns once the entity is
        // marked dead.
        ForgeHooks.onLivingDeath(this);
        m_9236_().m_7605_(this, (byte) 3);
    }

    /// `handleEntityEvent`, on the client: 3 is the death the server told of.
    public void m_7822_(byte event) {
        // Every event but 3 is ignored, unlike Minecraft, which also handles hurt, shield and
        // other events.
        if (event != 3) return;
        m_21153_(0.0F);
        m_6667_(new DamageSource("generic", null, null));
    }

    @Override
    public void m_8119_() {
        ForgeHooks.onLivingTick(this);
        super.m_8119_();
        // Use just stops when the count runs out, unlike Minecraft, which finishes the item.
        if (m_6117_() && --useItemRemaining <= 0) m_5810_();
        m_8107_();
        if (m_21224_()) m_6153_();
    }

    /// `aiStep`
    public void m_8107_() {
    }

    /// `tickDeath`: the body is removed after 20 ticks.
    protected void m_6153_() {
        // The body is removed without entity event 60, unlike Minecraft, which sends it first.
        if (++f_20919_ >= 20 && !m_9236_().m_5776_()) m_146870_();
    }

    /// `getItemInHand`
    public ItemStack m_21120_(InteractionHand hand) {
        return hands.getOrDefault(hand, ItemStack.f_41583_);
    }

    /// `setItemInHand`
    public void m_21008_(InteractionHand hand, ItemStack stack) {
        hands.put(hand, stack);
    }

    /// `getMainHandItem`
    public ItemStack m_21205_() {
        return m_21120_(InteractionHand.MAIN_HAND);
    }

    /// `getOffhandItem`
    public ItemStack m_21206_() {
        return m_21120_(InteractionHand.OFF_HAND);
    }

    /// `startUsingItem`
    public void m_6672_(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_() || m_6117_()) return;
        useItem = stack;
        useItemRemaining = stack.m_41779_();
    }

    /// `isUsingItem`
    public boolean m_6117_() {
        return !useItem.m_41619_();
    }

    /// `getUseItem`
    public ItemStack m_21211_() {
        return useItem;
    }

    /// `getTicksUsingItem`
    public int m_21252_() {
        return m_6117_() ? useItem.m_41779_() - useItemRemaining : 0;
    }

    /// `stopUsingItem`
    public void m_5810_() {
        useItem = ItemStack.f_41583_;
        useItemRemaining = 0;
    }

    /// `addEffect`
    public boolean m_7292_(MobEffectInstance effect) {
        // The effect always replaces any current one, unlike Minecraft, which merges them and may
        // refuse.
        activeEffects.put(effect.m_19544_(), effect);
        return true;
    }

    /// `hasEffect`
    public boolean m_21023_(MobEffect effect) {
        return activeEffects.containsKey(effect);
    }

    /// `removeEffect`
    public boolean m_21195_(MobEffect effect) {
        return activeEffects.remove(effect) != null;
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        // Offers no item-handler capability, unlike Forge's LivingEntity, which exposes hand and
        // armor slots.
        return super.getCapability(cap, side);
    }
}
