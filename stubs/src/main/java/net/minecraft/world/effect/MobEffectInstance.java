package net.minecraft.world.effect;

/// Stand-in for Minecraft's MobEffectInstance: an effect on an entity.
public class MobEffectInstance {
    private final MobEffect effect;

    public MobEffectInstance(MobEffect effect) {
        this.effect = effect;
    }

    /// `getEffect`
    public MobEffect m_19544_() {
        return effect;
    }
}
