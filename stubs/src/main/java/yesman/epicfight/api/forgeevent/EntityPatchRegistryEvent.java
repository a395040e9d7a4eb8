package yesman.epicfight.api.forgeevent;

import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.eventbus.api.Event;

import yesman.epicfight.world.capabilities.entitypatch.EntityPatch;

/// Stand-in for Epic Fight's EntityPatchRegistryEvent (mod bus): mods put their patch providers
/// by entity type.
public class EntityPatchRegistryEvent extends Event {
    private final Map<EntityType<?>, Function<Entity, Supplier<EntityPatch<?>>>> typeEntry;

    public EntityPatchRegistryEvent(Map<EntityType<?>, Function<Entity, Supplier<EntityPatch<?>>>> typeEntry) {
        this.typeEntry = typeEntry;
    }

    public Map<EntityType<?>, Function<Entity, Supplier<EntityPatch<?>>>> getTypeEntry() {
        return typeEntry;
    }
}
