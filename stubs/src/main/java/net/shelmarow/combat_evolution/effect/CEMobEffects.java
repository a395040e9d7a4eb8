package net.shelmarow.combat_evolution.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.registries.RegistryObject;

/// Stand-in for Combat Evolution's effects.
public final class CEMobEffects {
    /**
     * Unlike Combat Evolution's effects, these are unregistered.
     */
    public static final RegistryObject<MobEffect> ON_EXECUTION = new RegistryObject<>(new MobEffect());
    public static final RegistryObject<MobEffect> FULL_STUN_IMMUNITY = new RegistryObject<>(new MobEffect());

    private CEMobEffects() {
    }
}
