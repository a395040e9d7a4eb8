package com.ixsanex.cnpcefaddon.common.patch;

import com.ixsanex.cnpcefaddon.common.NpcPatchReloadListener;
import com.ixsanex.cnpcefaddon.common.combat.NpcCombatControl;
import com.ixsanex.cnpcefaddon.mixin.IAttributeMap;
import com.ixsanex.cnpcefaddon.mixin.IMixinCapabilityDispatcher;
import com.ixsanex.cnpcefaddon.mixin.impl.MixinCapabilityProvider;
import com.ixsanex.cnpcefaddon.workbench.CombatFormat;
import com.nameless.indestructible.world.ai.goal.AdvancedCombatGoal;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BiFunction;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraftforge.common.capabilities.CapabilityDispatcher;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.RegistryObject;
import net.shelmarow.combat_evolution.ai.goal.CECombatGoal;

import noppes.npcs.entity.EntityNPCInterface;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.Animator;
import yesman.epicfight.api.animation.LivingMotions;
import yesman.epicfight.api.model.Armature;
import yesman.epicfight.gameasset.Armatures;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.capabilities.provider.EntityPatchProvider;
import yesman.epicfight.world.entity.ai.attribute.EpicFightAttributes;
import yesman.epicfight.world.entity.ai.goal.AnimatedAttackGoal;

/**
 * The Epic Fight patch of an NPC bound to a model, built from the model's config: its armature,
 * Epic Fight's attributes, its living animations and the combat goal of its combat system.
 */
public class NpcPatch extends LivingEntityPatch<EntityNPCInterface> implements INpcPatch {
    /**
     * Config keys under `attributes` and the Epic Fight attributes they set.
     */
    private static final Map<String, RegistryObject<Attribute>> ATTRIBUTES = Map.of(
            "impact", EpicFightAttributes.IMPACT, "armor_negation", EpicFightAttributes.ARMOR_NEGATION,
            "max_strikes", EpicFightAttributes.MAX_STRIKES, "stun_armor", EpicFightAttributes.STUN_ARMOR);
    private final NpcPatchReloadListener.Provider provider;
    private Goal combatGoal;

    public NpcPatch(NpcPatchReloadListener.Provider provider) {
        this.provider = provider;
    }

    /**
     * Replaces the NPC's Epic Fight patch with one built from its current model, through Epic
     * Fight's provider, or removes it when the NPC has no loaded model.
     */
    public static void rebuild(EntityNPCInterface npc) {
        CapabilityDispatcher dispatcher = ((MixinCapabilityProvider) npc).invokeGetCapabilities();
        if (dispatcher == null) return;
        List<ICapabilityProvider> caps = new ArrayList<>();
        for (ICapabilityProvider cap : ((IMixinCapabilityDispatcher) dispatcher).getCaps()) {
            if (!(cap instanceof EntityPatchProvider old)) caps.add(cap);
            else if (old.get() instanceof NpcPatch patch && patch.combatGoal != null) npc.f_21345_.m_25363_(patch.combatGoal);
        }
        EntityPatchProvider provider = new EntityPatchProvider(npc);
        if (provider.hasCapability()) caps.add(provider);
        ((IMixinCapabilityDispatcher) dispatcher).setCaps(caps.toArray(ICapabilityProvider[]::new));
        if (provider.get() instanceof NpcPatch patch) {
            patch.onConstructed(npc);
            patch.onJoinWorld(npc, null);
        }
    }

    /**
     * The patch's own copy once it has one; before that, the model's armature.
     */
    @Override
    public Armature getArmature() {
        return armature != null ? armature : Armatures.getOrCreate(ResourceLocation.parse(provider.config().m_128461_("armature")), Armature::new).get();
    }

    @Override
    public Object getPatchProviderIdentity() {
        return provider;
    }

    /**
     * Living motions named in `default_livingmotions` get their animations; unknown names are skipped.
     */
    @Override
    protected void initAnimator(Animator animator) {
        CompoundTag motions = provider.config().m_128469_("default_livingmotions");
        for (String motion : motions.m_128431_()) {
            var animation = AnimationManager.byKey(motions.m_128461_(motion));
            if (animation == null) continue;
            try {
                animator.addLivingAnimation(LivingMotions.valueOf(motion.toUpperCase(Locale.ROOT)), animation);
            } catch (IllegalArgumentException unknownMotion) {
                // A motion this Epic Fight does not know has no animation to play.
            }
        }
    }

    /**
     * Epic Fight's attributes join the NPC's attribute map, set from the config's `attributes`, or
     * to their defaults where it names none.
     */
    @Override
    public void onJoinWorld(EntityNPCInterface npc, EntityJoinLevelEvent event) {
        super.onJoinWorld(npc, event);
        IAttributeMap map = (IAttributeMap) npc.m_21204_();
        AttributeSupplier.Builder builder = new AttributeSupplier.Builder(map.getSupplier());
        ATTRIBUTES.values().forEach(attribute -> builder.m_22266_(attribute.get()));
        map.setSupplier(builder.m_22265_());
        CompoundTag attributes = provider.config().m_128469_("attributes");
        ATTRIBUTES.forEach((key, attribute) -> npc.m_21051_(attribute.get())
                .m_22100_(attributes.m_128441_(key) ? attributes.m_128459_(key) : attribute.get().m_22082_()));
        refreshCombatAI();
    }

    /**
     * Only on the server and while combat is not suspended; a format whose mod is missing gets no goal.
     */
    @Override
    public void refreshCombatAI() {
        if (original.m_9236_().m_5776_() || NpcCombatControl.suspended(original)) return;
        if (combatGoal != null) original.f_21345_.m_25363_(combatGoal);
        CombatFormat format = provider.format();
        ListTag behaviors = provider.config().m_128437_(format == CombatFormat.COMBAT_EVOLUTION ? "combatBehaviors" : "combat_behavior", 10);
        // Constructor references keep the optional mods' goal classes unloaded until their branch runs.
        BiFunction<NpcPatch, ListTag, Goal> goal = switch (format) {
            case EPIC_FIGHT -> AnimatedAttackGoal::new;
            case INDESTRUCTIBLE -> ModList.get().isLoaded("indestructible") ? AdvancedCombatGoal::new : null;
            case COMBAT_EVOLUTION -> ModList.get().isLoaded("combat_evolution") ? CECombatGoal::new : null;
        };
        combatGoal = goal == null ? null : goal.apply(this, behaviors);
        if (combatGoal != null) original.f_21345_.m_25352_(1, combatGoal);
    }

    @Override
    public void stopCombat() {
        if (combatGoal != null) combatGoal.m_8041_();
    }
}
