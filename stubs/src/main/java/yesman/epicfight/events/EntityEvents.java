package yesman.epicfight.events;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.EntityPatch;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.capabilities.provider.EntityPatchProvider;

/// Stand-in for Epic Fight's entity event handlers (Forge bus): attach a patch to each entity whose
/// type has a provider, initialise it when the entity joins a level, tick it with the entity, and
/// play its death, let the attacker's patch modify the damage of a hurt.
public final class EntityEvents {
    private EntityEvents() {
    }

    @SubscribeEvent
    public static void attachCapability(AttachCapabilitiesEvent<Entity> event) {
        if (!(event.getObject() instanceof Entity entity)) return;
        EntityPatchProvider provider = new EntityPatchProvider(entity);
        if (provider.hasCapability()) {
            construct(provider.get(), entity);
            event.addCapability(new ResourceLocation("epicfight", "entity_cap"), provider);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Entity> void construct(EntityPatch<T> patch, Entity entity) {
        patch.onConstructed((T) entity);
    }

    @SubscribeEvent
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void spawnEvent(EntityJoinLevelEvent event) {
        EntityPatch patch = EpicFightCapabilities.getEntityPatch(event.getEntity(), EntityPatch.class);
        if (patch != null && !patch.isInitialized()) patch.onJoinWorld(event.getEntity(), event);
    }

    @SubscribeEvent
    public static void updateEvent(LivingEvent.LivingTickEvent event) {
        LivingEntityPatch<?> patch = EpicFightCapabilities.getEntityPatch(event.getEntity(), LivingEntityPatch.class);
        if (patch != null && patch.isInitialized()) patch.tick(event);
    }

    @SubscribeEvent
    public static void deathEvent(LivingDeathEvent event) {
        LivingEntityPatch<?> patch = EpicFightCapabilities.getEntityPatch(event.getEntity(), LivingEntityPatch.class);
        if (patch != null) patch.onDeath(event);
    }

    @SubscribeEvent
    public static void hurtEvent(LivingHurtEvent event) {
        LivingEntityPatch<?> attacker = EpicFightCapabilities.getEntityPatch(event.getSource().m_7639_(), LivingEntityPatch.class);
        if (attacker != null) event.setAmount(attacker.getModifiedBaseDamage(event.getAmount()));
    }
}
