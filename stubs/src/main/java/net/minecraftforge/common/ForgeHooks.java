package net.minecraftforge.common;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

/// Stand-in for Forge's ForgeHooks: the living-entity hooks the game calls.
public final class ForgeHooks {
    private ForgeHooks() {
    }

    /**
     * Returns nothing, where Forge's tick and death hooks report a cancel; events here cannot be
     * canceled.
     */
    public static void onLivingTick(LivingEntity entity) {
        MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(entity));
    }

    public static void onLivingDeath(LivingEntity entity) {
        MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(entity));
    }

    /// The amount after the hurt listeners.
    public static float onLivingHurt(LivingEntity entity, DamageSource source, float amount) {
        LivingHurtEvent event = new LivingHurtEvent(entity, source, amount);
        MinecraftForge.EVENT_BUS.post(event);
        return event.getAmount();
    }
}
