package net.minecraftforge.common.capabilities;

/// Stand-in for Forge's Capability: an identity token for one kind of attached data.
public class Capability<T> {
}
