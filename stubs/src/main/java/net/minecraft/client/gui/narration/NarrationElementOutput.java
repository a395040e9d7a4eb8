package net.minecraft.client.gui.narration;

/// Stand-in for Minecraft's NarrationElementOutput (the stand-in narrates nothing).
public interface NarrationElementOutput {
}
