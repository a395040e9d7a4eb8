package net.minecraft.client.gui.narration;

/// Stand-in for Minecraft's NarratableEntry (the stand-in narrates nothing).
public interface NarratableEntry {
}
