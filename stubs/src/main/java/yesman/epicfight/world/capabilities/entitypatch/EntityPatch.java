package yesman.epicfight.world.capabilities.entitypatch;

import net.minecraft.world.entity.Entity;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

/// Stand-in for Epic Fight's EntityPatch: the Epic Fight side of one entity.
public abstract class EntityPatch<T extends Entity> {
    protected T original;
    protected boolean initialized;

    public void onConstructed(T entity) {
        this.original = entity;
    }

    public void onJoinWorld(T entity, EntityJoinLevelEvent event) {
        this.initialized = true;
    }

    public T getOriginal() {
        return original;
    }

    public boolean isInitialized() {
        return initialized;
    }
}
