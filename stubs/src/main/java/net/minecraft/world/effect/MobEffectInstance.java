package net.minecraft.world.effect;

/// Stand-in for Minecraft's MobEffectInstance: an effect for a number of ticks.
public class MobEffectInstance {
    private final MobEffect effect;
    private final int duration;

    public MobEffectInstance(MobEffect effect, int duration) {
        this.effect = effect;
        this.duration = duration;
    }

    /// `getEffect`
    public MobEffect m_19544_() {
        return effect;
    }

    /// `getDuration`
    public int m_19557_() {
        return duration;
    }
}
