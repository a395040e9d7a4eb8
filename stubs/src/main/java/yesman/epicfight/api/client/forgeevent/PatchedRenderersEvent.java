package yesman.epicfight.api.client.forgeevent;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.world.entity.EntityType;
import net.minecraftforge.eventbus.api.Event;

import yesman.epicfight.client.renderer.patched.entity.PatchedEntityRenderer;

/// Stand-in for Epic Fight's PatchedRenderersEvent (mod bus, client).
public abstract class PatchedRenderersEvent extends Event {
    /// Epic Fight asks mods for the patched renderers of their entity types, and makes them from
    /// these providers each time the client's resources load.
    public static class Add extends PatchedRenderersEvent {
        private final Map<EntityType<?>, Function<EntityType<?>, PatchedEntityRenderer>> providers = new HashMap<>();
        private final Map<EntityType<?>, PatchedEntityRenderer> renderers = new HashMap<>();

        public void addPatchedEntityRenderer(EntityType<?> entityType, Function<EntityType<?>, PatchedEntityRenderer> provider) {
            providers.put(entityType, provider);
        }

        /// Makes every renderer anew.
        public void build() {
            providers.forEach((type, provider) -> renderers.put(type, provider.apply(type)));
        }
    }

    /// Posted right after Epic Fight has made the renderers.
    public static class Modify extends PatchedRenderersEvent {
    }
}
