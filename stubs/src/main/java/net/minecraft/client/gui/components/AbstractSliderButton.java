package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

/// Stand-in for Minecraft's AbstractSliderButton: a value in 0..1 set by clicks, drags and the
/// arrow keys.
public abstract class AbstractSliderButton extends AbstractWidget {
    /// `value`
    protected double f_93577_;

    public AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
        super(x, y, width, height, message);
        f_93577_ = value;
    }

    /// `updateMessage`, `applyValue`
    protected abstract void m_5695_();
    protected abstract void m_5697_();

    /**
     * Only the label is drawn, while Minecraft's also draws the track and handle.
     */
    @Override public void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partial) { m_280372_(g, Minecraft.m_91087_().f_91062_, 2, -1); }
    @Override public void m_5716_(double mouseX, double mouseY) { setValue((mouseX - m_252754_() - 4) / (f_93618_ - 8)); }
    @Override protected void m_7212_(double mouseX, double mouseY, double dx, double dy) { m_5716_(mouseX, mouseY); }

    @Override
    public boolean m_7933_(int key, int scan, int mods) {
        // Arrows always move the value here, but Minecraft's lets them only after Enter toggles
        // editing.
        if (key != 263 && key != 262) return false;
        setValue(f_93577_ + (key == 263 ? -1.0 : 1.0) / (f_93618_ - 8));
        return true;
    }

    private void setValue(double value) {
        double old = f_93577_;
        f_93577_ = Math.max(0, Math.min(1, value));
        if (old != f_93577_) m_5697_();
        m_5695_();
    }

    @Override protected void m_168797_(NarrationElementOutput output) { }
}
