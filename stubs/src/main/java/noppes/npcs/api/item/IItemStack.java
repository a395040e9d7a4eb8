package noppes.npcs.api.item;

/// Stand-in for CustomNPCs' scripting item stack.
public interface IItemStack {
    boolean isEmpty();
}
