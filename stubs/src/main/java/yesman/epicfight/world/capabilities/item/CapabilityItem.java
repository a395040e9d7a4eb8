package yesman.epicfight.world.capabilities.item;

/// Stand-in for Epic Fight's item capability: how an item is wielded (one kind for every item here).
public class CapabilityItem {
    public static final CapabilityItem EMPTY = new CapabilityItem();
}
