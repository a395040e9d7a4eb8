/*
 * A shared ARGB colour palette and drawing helpers for the workbench. The helpers are a flat
 * button whose look depends on whether it is active, hovered or primary, and a line drawn from
 * single pixels.
 */
package com.ixsanex.cnpcefaddon.client.workbench;

import com.ixsanex.cnpcefaddon.workbench.WorkbenchI18n;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.network.chat.Component;

final class WorkbenchStyle {
    static final int BACKGROUND = 0xFF0A0C0F, PANEL = 0xFF14171D, BORDER = 0xFF30333D;
    static final int ACCENT = 0xFFC88FFE, TEXT = 0xFFF2EFF6, MUTED = 0xFFA6A1B0, ERROR = 0xFFFF9A91;

    private WorkbenchStyle() {}

    static Button button(int x, int y, int width, String text, Runnable action) { return button(x, y, width, text, button -> action.run()); }
    static Button button(int x, int y, int width, String text, Button.OnPress action) {
        // A button counts as primary only when its text equals the translated apply label, and it
        // then uses the accent fill.
        boolean primary = text.equals(WorkbenchI18n.tr("apply"));
        Button button = new Button(x, y, width, 20, Component.m_237113_(text), action, source -> source.get()) {
            @Override public void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partial) {
                boolean hover = f_93623_ && m_198029_();
                // Inactive buttons use the border and panel colours whatever the hover state;
                // hover only changes active buttons.
                int outline = !f_93623_ ? BORDER : hover ? ACCENT : primary ? ACCENT : 0xFF616575;
                int fill = !f_93623_ ? PANEL : primary ? (hover ? 0xFFDEC3F6 : ACCENT) : (hover ? 0xFF434958 : 0xFF2C303A);
                g.m_280509_(m_252754_(), m_252907_(), m_252754_() + m_5711_(), m_252907_() + m_93694_(), outline);
                g.m_280509_(m_252754_() + 1, m_252907_() + 1, m_252754_() + m_5711_() - 1, m_252907_() + m_93694_() - 1, fill);
                m_280372_(g, Minecraft.m_91087_().f_91062_, 4, !f_93623_ ? MUTED : primary ? BACKGROUND : TEXT);
            }
        };
        button.m_257544_(Tooltip.m_257550_(Component.m_237113_(text)));
        return button;
    }

    static void line(GuiGraphics g, double ax, double ay, double bx, double by, int color) {
        // This steps along the longer axis with one 1x1 fill per step. From (0,0) to (3,1) that is
        // 3 steps, plotting (0,0), (1,0), (2,0) and (3,1). A zero-length line still takes one step
        // and plots its point.
        int steps = Math.max(1, (int) Math.max(Math.abs(bx - ax), Math.abs(by - ay)));
        for (int i = 0; i <= steps; i++) {
            int x = (int) (ax + (bx - ax) * i / steps), y = (int) (ay + (by - ay) * i / steps);
            g.m_280509_(x, y, x + 1, y + 1, color);
        }
    }
}
