/*
 * Builds an entity's patch once, when constructed, from the function registered for its entity
 * type, and exposes it as the entity capability; unregistered types get no patch.
 */
package yesman.epicfight.world.capabilities.provider;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;

import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.EntityPatch;

/// Stand-in for Epic Fight's EntityPatchProvider: makes an entity's patch from the provider
/// registered for its type (EntityPatchRegistryEvent), and serves it as the entity capability.
public class EntityPatchProvider implements ICapabilityProvider {
    public static final Map<EntityType<?>, Function<Entity, Supplier<EntityPatch<?>>>> CAPABILITIES = new HashMap<>();
    private final EntityPatch<?> patch;

    public EntityPatchProvider(Entity entity) {
        Function<Entity, Supplier<EntityPatch<?>>> provider = CAPABILITIES.get(entity.m_6095_());
        Supplier<EntityPatch<?>> supplier = provider == null ? null : provider.apply(entity);
        this.patch = supplier == null ? null : supplier.get();
    }

    public boolean hasCapability() {
        return patch != null;
    }

    public EntityPatch<?> get() {
        return patch;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        return cap == EpicFightCapabilities.CAPABILITY_ENTITY && patch != null ? LazyOptional.of(() -> (T) patch) : LazyOptional.empty();
    }
}
