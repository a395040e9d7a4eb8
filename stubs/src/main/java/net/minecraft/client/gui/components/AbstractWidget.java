package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/// Stand-in for Minecraft's AbstractWidget: bounds, message, tooltip, focus, and the left button's
/// click, drag and release as the game handles them.
public abstract class AbstractWidget implements Renderable, GuiEventListener, NarratableEntry {
    /// `width`, `height`, `active`, `visible`, `isHovered`
    protected int f_93618_, f_93619_;
    public boolean f_93623_ = true, f_93624_ = true;
    protected boolean f_93622_;
    private final int x, y;
    private boolean focused;
    private Component message;
    private Tooltip tooltip;

    public AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        f_93618_ = width;
        f_93619_ = height;
        this.message = message;
    }

    /// `render`: hover from the pointer, the widget, then its tooltip while hovered.
    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partial) {
        if (!f_93624_) return;
        f_93622_ = mouseX >= x && mouseY >= y && mouseX < x + f_93618_ && mouseY < y + f_93619_;
        m_87963_(g, mouseX, mouseY, partial);
        Screen screen = Minecraft.m_91087_().f_91080_;
        if (f_93622_ && tooltip != null && screen != null) screen.tooltip(Minecraft.m_91087_().f_91062_.m_92923_(tooltip.message, 170), false);
    }

    /// `renderWidget`, `updateWidgetNarration`, `defaultButtonNarrationText`
    protected abstract void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partial);
    protected abstract void m_168797_(NarrationElementOutput output);
    /**
     * Adds no narration here, while Minecraft's adds the title and usage hints.
     */
    protected void m_168802_(NarrationElementOutput output) { }

    /// `renderScrollingString`: the message centred in the widget.
    protected void m_280372_(GuiGraphics g, Font font, int margin, int color) {
        String text = message.getString();
        // Text wider than the widget is neither scrolled nor clipped here, as Minecraft's is, and
        // starts at the margin instead.
        g.m_280056_(font, text, x + Math.max(margin, (f_93618_ - font.m_92895_(text)) / 2), y + (f_93619_ - 7) / 2, color, true);
    }

    /// `onClick`, `onDrag`
    public void m_5716_(double mouseX, double mouseY) { }
    protected void m_7212_(double mouseX, double mouseY, double dx, double dy) { }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Unlike Minecraft's, no click sound plays before onClick.
        if (button != 0 || !m_5953_(mouseX, mouseY)) return false;
        m_5716_(mouseX, mouseY);
        return true;
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) { return button == 0; }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dx, double dy) {
        if (button == 0) m_7212_(mouseX, mouseY, dx, dy);
        return button == 0;
    }

    @Override
    public boolean m_5953_(double mouseX, double mouseY) {
        return f_93623_ && f_93624_ && mouseX >= x && mouseY >= y && mouseX < x + f_93618_ && mouseY < y + f_93619_;
    }

    @Override public void m_93692_(boolean focused) { this.focused = focused; }
    @Override public boolean m_93696_() { return focused; }
    /// `isHoveredOrFocused`, `getX`, `getY`, `getWidth`, `getHeight`, `setMessage`, `getMessage`, `setTooltip`
    public boolean m_198029_() { return f_93622_ || focused; }
    public int m_252754_() { return x; }
    public int m_252907_() { return y; }
    public int m_5711_() { return f_93618_; }
    public int m_93694_() { return f_93619_; }
    public void m_93666_(Component message) { this.message = message; }
    public Component m_6035_() { return message; }
    public void m_257544_(Tooltip tooltip) { this.tooltip = tooltip; }
}
