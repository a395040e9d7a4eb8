package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

/// Stand-in for Minecraft's Screen, with AbstractContainerEventHandler's dispatch: its widgets,
/// their focus, and mouse and key events passed to them as the game passes them.
public abstract class Screen implements GuiEventListener, Renderable {
    /// `title`, `minecraft`, `font`, `width`, `height`
    protected final Component f_96539_;
    protected Minecraft f_96541_;
    protected Font f_96547_;
    public int f_96543_, f_96544_;
    private final List<GuiEventListener> children = new ArrayList<>();
    private final List<Renderable> renderables = new ArrayList<>();
    private GuiEventListener focused;
    private boolean dragging;
    private List<FormattedCharSequence> tooltip;

    protected Screen(Component title) { f_96539_ = title; }

    /// `init(Minecraft, int, int)`: the screen's size, then its widgets built anew.
    public void m_6575_(Minecraft minecraft, int width, int height) {
        f_96541_ = minecraft;
        f_96547_ = minecraft.f_91062_;
        f_96543_ = width;
        f_96544_ = height;
        m_169413_();
        m_7522_(null);
        m_7856_();
    }

    /// `init`, `resize`, `tick`, `removed`, `isPauseScreen`, `onClose`
    protected void m_7856_() { }
    public void m_6574_(Minecraft minecraft, int width, int height) { m_6575_(minecraft, width, height); }
    public void m_86600_() { }
    public void m_7861_() { }
    public boolean m_7043_() { return true; }
    public void m_7379_() { f_96541_.m_91152_(null); }
    @Override public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partial) { renderables.forEach(r -> r.m_88315_(g, mouseX, mouseY, partial)); }

    /// `renderWithTooltip`: the screen, then the tooltip set during it, beside the pointer.
    public void m_280264_(GuiGraphics g, int mouseX, int mouseY, float partial) {
        m_88315_(g, mouseX, mouseY, partial);
        for (int i = 0; tooltip != null && i < tooltip.size(); i++) g.m_280649_(f_96547_, tooltip.get(i), mouseX + 12, mouseY - 12 + i * 10, -1, false);
        tooltip = null;
    }

    /// `addRenderableWidget`, `addWidget`, `removeWidget`, `clearWidgets`, `setInitialFocus`, `children`, `getFocused`
    protected <T extends GuiEventListener & Renderable & NarratableEntry> T m_142416_(T widget) { renderables.add(widget); return m_7787_(widget); }
    protected <T extends GuiEventListener & NarratableEntry> T m_7787_(T widget) { children.add(widget); return widget; }
    protected void m_169411_(GuiEventListener widget) { renderables.remove(widget); children.remove(widget); }
    protected void m_169413_() { renderables.clear(); children.clear(); }
    protected void m_264313_(GuiEventListener listener) { m_7522_(listener); }
    public List<? extends GuiEventListener> m_6702_() { return children; }
    public GuiEventListener m_7222_() { return focused; }

    /// `setFocused`
    public void m_7522_(GuiEventListener listener) {
        if (focused != null) focused.m_93692_(false);
        if (listener != null) listener.m_93692_(true);
        focused = listener;
    }

    /// `setTooltipForNextRenderPass`; a widget's own tooltip replaces an earlier one only with `override`.
    public void m_257959_(List<FormattedCharSequence> lines) { tooltip(lines, true); }
    public void m_257404_(Component text) { m_257959_(f_96547_.m_92923_(text, 170)); }
    public void tooltip(List<FormattedCharSequence> lines, boolean override) { if (tooltip == null || override) tooltip = lines; }
    /// `hasControlDown`, `hasShiftDown`: the keys held on the window.
    public static boolean m_96637_() { return Minecraft.m_91087_().m_91268_().keys.contains(341); }
    public static boolean m_96638_() { return Minecraft.m_91087_().m_91268_().keys.contains(340); }

    /// A press goes to the children in order; the first that takes it gets the focus.
    @Override
    public boolean m_6375_(double x, double y, int button) {
        for (GuiEventListener child : children)
            if (child.m_6375_(x, y, button)) {
                m_7522_(child);
                dragging = button == 0;
                return true;
            }
        return false;
    }

    /// Releases and the wheel go to the child under the pointer, drags to the focused one.
    @Override
    public boolean m_6348_(double x, double y, int button) {
        dragging = false;
        return childAt(x, y).filter(child -> child.m_6348_(x, y, button)).isPresent();
    }

    @Override public boolean m_6050_(double x, double y, double delta) { return childAt(x, y).filter(child -> child.m_6050_(x, y, delta)).isPresent(); }
    private Optional<GuiEventListener> childAt(double x, double y) { return children.stream().filter(child -> child.m_5953_(x, y)).findFirst(); }

    @Override
    public boolean m_7979_(double x, double y, int button, double dx, double dy) {
        return focused != null && dragging && button == 0 && focused.m_7979_(x, y, button, dx, dy);
    }

    /// Escape closes the screen; other keys and typed characters go to the focused widget.
    @Override
    public boolean m_7933_(int key, int scan, int mods) {
        if (key != 256) return focused != null && focused.m_7933_(key, scan, mods);
        m_7379_();
        return true;
    }

    @Override public boolean m_5534_(char c, int mods) { return focused != null && focused.m_5534_(c, mods); }
}
