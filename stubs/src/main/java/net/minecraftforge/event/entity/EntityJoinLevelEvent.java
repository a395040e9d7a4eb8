package net.minecraftforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.minecraftforge.eventbus.api.Event;

/// Stand-in for Forge's EntityJoinLevelEvent.
public class EntityJoinLevelEvent extends Event {
    private final Entity entity;

    /**
     * No level or cancel, unlike Forge's.
     */
    public EntityJoinLevelEvent(Entity entity) {
        this.entity = entity;
    }

    public Entity getEntity() {
        return entity;
    }
}
