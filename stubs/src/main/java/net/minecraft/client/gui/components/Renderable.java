package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;

/// Stand-in for Minecraft's Renderable.
public interface Renderable {
    /// `render`
    void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partial);
}
