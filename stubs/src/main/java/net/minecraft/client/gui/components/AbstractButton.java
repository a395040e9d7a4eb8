package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/// Stand-in for Minecraft's AbstractButton: pressed by a click, Enter or Space.
public abstract class AbstractButton extends AbstractWidget {
    public AbstractButton(int x, int y, int width, int height, Component message) { super(x, y, width, height, message); }

    /// `onPress`
    public abstract void m_5691_();

    @Override public void m_5716_(double mouseX, double mouseY) { m_5691_(); }

    @Override
    public boolean m_7933_(int key, int scan, int mods) {
        if (!f_93623_ || !f_93624_ || key != 257 && key != 32 && key != 335) return false;
        // No click sound plays here, unlike Minecraft.
        m_5691_();
        return true;
    }

    @Override
    protected void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partial) {
        // Only the label is drawn, without Minecraft's button texture.
        m_280372_(g, Minecraft.m_91087_().f_91062_, 2, f_93623_ ? 0xFFFFFF : 0xA0A0A0);
    }
}
