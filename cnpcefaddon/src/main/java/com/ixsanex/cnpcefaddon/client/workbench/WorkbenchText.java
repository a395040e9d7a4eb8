/*
 * A scrollable, clipped text panel that pulls its content from a supplier on every frame. Wrapping
 * is redone only when the supplied string changes. The wrapped lines are drawn 11 pixels apart,
 * starting from the current scroll index.
 */
package com.ixsanex.cnpcefaddon.client.workbench;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

final class WorkbenchText extends AbstractWidget {
    private final Font font; private final Supplier<String> text; private String previous = ""; private List<FormattedCharSequence> lines = List.of(); private int scroll;
    WorkbenchText(Font font, int x, int y, int width, int height, Supplier<String> text) {
        super(x, y, width, height, Component.m_237115_("cnpcefaddon.workbench.text"));
        this.font = font; this.text = text;
    }

    @Override public void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partial) {
        String current = text.get();
        if (!current.equals(previous)) {
            previous = current;
            // The wrap width leaves 4 pixels of padding on each side and never drops below 1.
            lines = font.m_92923_(Component.m_237113_(current), Math.max(1, f_93618_ - 8));
        }
        // The clamp keeps the last page full. A 100-pixel-high panel shows 9 lines, so 20 lines
        // allow scroll values 0 to 11.
        scroll = Math.max(0, Math.min(scroll, Math.max(0, lines.size() - f_93619_ / 11)));
        g.m_280509_(m_252754_(), m_252907_(), m_252754_() + f_93618_, m_252907_() + f_93619_, WorkbenchStyle.PANEL);
        // Drawing is clipped to the widget bounds until it is disabled after the loop.
        g.m_280588_(m_252754_(), m_252907_(), m_252754_() + f_93618_, m_252907_() + f_93619_);
        for (int i = scroll; i < Math.min(lines.size(), scroll + f_93619_ / 11); i++)
            g.m_280649_(font, lines.get(i), m_252754_() + 4, m_252907_() + 4 + (i - scroll) * 11, WorkbenchStyle.TEXT, false);
        g.m_280618_();
    }

    /**
     * The delta is cast to int before multiplying, so each whole notch moves 3 lines and deltas
     * below 1 move nothing. Events outside the widget are left unconsumed.
     */
    @Override public boolean m_6050_(double mouseX, double mouseY, double deltaY) { if (!m_5953_(mouseX, mouseY)) return false; scroll -= (int) deltaY * 3; return true; }
    @Override protected void m_168797_(NarrationElementOutput output) { m_168802_(output); }
}
