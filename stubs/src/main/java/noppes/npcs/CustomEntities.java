/*
 * The NPC type, built with the base's attributes.
 */
package noppes.npcs;

import net.minecraft.world.entity.EntityType;

import noppes.npcs.entity.EntityCustomNpc;
import noppes.npcs.entity.EntityNPCInterface;

/// Stand-in for CustomNPCs' entity types.
public final class CustomEntities {
    public static final EntityType<EntityCustomNpc> entityCustomNpc = new EntityType<>(EntityCustomNpc::new, EntityNPCInterface.createAttributes());

    private CustomEntities() {
    }
}
