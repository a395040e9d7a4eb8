package yesman.epicfight.api.client.forgeevent;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.world.entity.EntityType;
import net.minecraftforge.eventbus.api.Event;

import yesman.epicfight.client.renderer.patched.entity.PatchedEntityRenderer;

/// Stand-in for Epic Fight's PatchedRenderersEvent (mod bus, client).
public abstract class PatchedRenderersEvent extends Event {
    /// Epic Fight asks mods for the patched renderers of their entity types, and makes each at once.
    public static class Add extends PatchedRenderersEvent {
        private final Map<EntityType<?>, PatchedEntityRenderer> renderers = new HashMap<>();

        public void addPatchedEntityRenderer(EntityType<?> entityType, Function<EntityType<?>, PatchedEntityRenderer> provider) {
            renderers.put(entityType, provider.apply(entityType));
        }
    }
}
