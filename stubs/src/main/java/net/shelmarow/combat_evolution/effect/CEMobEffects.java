package net.shelmarow.combat_evolution.effect;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.registries.RegistryObject;

/// Stand-in for Combat Evolution's effects.
public final class CEMobEffects {
    public static final RegistryObject<MobEffect> ON_EXECUTION = new RegistryObject<>(new ResourceLocation("combat_evolution", "on_execution"), new MobEffect());
    public static final RegistryObject<MobEffect> FULL_STUN_IMMUNITY = new RegistryObject<>(new ResourceLocation("combat_evolution", "full_stun_immunity"), new MobEffect());

    private CEMobEffects() {
    }
}
