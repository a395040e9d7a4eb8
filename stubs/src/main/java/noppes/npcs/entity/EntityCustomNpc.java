/*
 * Adds nothing to the NPC base.
 */
package noppes.npcs.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/// Stand-in for CustomNPCs' NPC entity.
public class EntityCustomNpc extends EntityNPCInterface {
    public EntityCustomNpc(EntityType<? extends EntityCustomNpc> type, Level level) {
        super(type, level);
    }
}
