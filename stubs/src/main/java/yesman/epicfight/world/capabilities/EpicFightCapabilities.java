package yesman.epicfight.world.capabilities;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.capabilities.Capability;

import yesman.epicfight.world.capabilities.entitypatch.EntityPatch;
import yesman.epicfight.world.capabilities.item.CapabilityItem;

/// Stand-in for Epic Fight's capabilities: an entity's patch is found through the entity's
/// capability lookup.
public final class EpicFightCapabilities {
    @SuppressWarnings("rawtypes")
    public static final Capability<EntityPatch> CAPABILITY_ENTITY = new Capability<>();
    private static final Map<Item, CapabilityItem> ITEMS = new ConcurrentHashMap<>();

    private EpicFightCapabilities() {
    }

    /// The entity's patch when it is of the type, else null.
    public static <T> T getEntityPatch(Entity entity, Class<T> type) {
        if (entity == null) return null;
        EntityPatch<?> patch = entity.getCapability(CAPABILITY_ENTITY).orElse(null);
        return type.isInstance(patch) ? type.cast(patch) : null;
    }

    /// Each item has its own capability; an empty stack has the empty one.
    public static CapabilityItem getItemStackCapability(ItemStack stack) {
        return stack.m_41619_() ? CapabilityItem.EMPTY : ITEMS.computeIfAbsent(stack.m_41720_(), item -> new CapabilityItem());
    }
}
