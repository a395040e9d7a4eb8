/*
 * A modal text dialog that shows a title and a wrapped hint above a multi-line editor and hands
 * the typed text to an accept callback on confirm. The layout is recomputed on each rebuild. Text
 * that starts like JSON or has more than 8 lines gets a panel nearly the size of the screen;
 * otherwise the editor height follows the wrapped text. If accept throws a RuntimeException, the
 * dialog stays open and shows the message. Otherwise it returns to parent, unless another screen
 * has become current.
 */
package com.ixsanex.cnpcefaddon.client.workbench;

import com.ixsanex.cnpcefaddon.workbench.WorkbenchI18n;

import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.MultiLineEditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

final class WorkbenchDialog extends WorkbenchScreen {
    private final Screen parent;
    /**
     * Initial text; it alone decides the document layout on each rebuild, whatever the user has
     * typed since.
     */
    private final String initial;
    private final String hint;
    private final Consumer<String> accept;
    private MultiLineEditBox text;
    private String error = "";
    private int panelX;
    private int panelY;
    private int panelWidth;
    private int panelHeight;
    /**
     * Offset from the panel top where the editor starts, below the title and the wrapped hint.
     */
    private int textTop;

    WorkbenchDialog(Screen parent, String title, String hint, String initial, Consumer<String> accept) {
        super(Component.m_237113_(title));
        this.parent = parent;
        this.hint = hint;
        this.initial = initial;
        this.accept = accept;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Keep the typed text when the screen is rebuilt (e.g. on resize).
        String value = text == null ? initial : text.m_239249_();
        m_169413_();
        // JSON or long text gets a full-size editor.
        boolean document = initial.stripLeading().startsWith("{") || initial.stripLeading().startsWith("[") || initial.lines().count() > 8;
        panelWidth = document ? f_96543_ - 48 : Math.min(620, f_96543_ - 48);
        // Editor height is the wrapped line count times the font's line height plus 16, kept
        // between 32 and 96; with a line height of 9, three lines give 43.
        int editorHeight = Math.min(96, Math.max(32, f_96547_.m_92923_(Component.m_237113_(value), panelWidth - 48).size() * f_96547_.f_92710_ + 16));
        // Hint lines take 10 pixels each below 42, with at least 74; four hint lines give 82.
        textTop = Math.max(74, 42 + f_96547_.m_92923_(Component.m_237113_(hint), panelWidth - 32).size() * 10);
        // The 52 extra pixels hold the error line and the button row, so the editor below gets
        // exactly editorHeight unless the screen cap applies.
        panelHeight = document ? f_96544_ - 48 : Math.min(textTop + editorHeight + 52, f_96544_ - 48);
        panelX = (f_96543_ - panelWidth) / 2;
        panelY = (f_96544_ - panelHeight) / 2;
        text = m_142416_(new MultiLineEditBox(f_96547_, panelX + 16, panelY + textTop, panelWidth - 32,
                panelHeight - textTop - 52, Component.m_237119_(), f_96539_));
        text.m_239313_(16777216);
        text.m_240159_(value);
        m_142416_(WorkbenchStyle.button(panelX + panelWidth - 188, panelY + panelHeight - 34, 80, WorkbenchI18n.tr("cancel"), this::m_7379_));
        m_142416_(WorkbenchStyle.button(panelX + panelWidth - 100, panelY + panelHeight - 34, 80, WorkbenchI18n.tr("confirm"), () -> {
            try {
                accept.accept(text.m_239249_());
                // Goes back to parent only if this dialog is still current, so an accept callback
                // that opened another screen keeps it.
                if (f_96541_.f_91080_ == this) f_96541_.m_91152_(parent);
            } catch (RuntimeException e) {
                // Any runtime failure in accept keeps the dialog open with its message, or a
                // generic text when the exception has none.
                error = e.getMessage() == null ? WorkbenchI18n.tr("error.unknown") : e.getMessage();
            }
        }));
        m_264313_(text);
    }

    @Override
    public void m_88315_(GuiGraphics g, int x, int y, float partial) {
        renderModalBackground(g, parent, partial);
        g.m_280509_(panelX - 1, panelY - 1, panelX + panelWidth + 1, panelY + panelHeight + 1, WorkbenchStyle.BORDER);
        g.m_280509_(panelX, panelY, panelX + panelWidth, panelY + panelHeight, WorkbenchStyle.BACKGROUND);
        g.m_280056_(f_96547_, f_96547_.m_92834_(f_96539_.getString(), panelWidth - 32), panelX + 16, panelY + 14,
                WorkbenchStyle.ACCENT, false);
        int hintY = panelY + 34;
        for (var line : f_96547_.m_92923_(Component.m_237113_(hint), panelWidth - 32)) {
            g.m_280649_(f_96547_, line, panelX + 16, hintY, WorkbenchStyle.MUTED, false);
            hintY += 10;
        }
        super.m_88315_(g, x, y, partial);
        // The error sits just above the buttons; hovering it shows the full wrapped text.
        if (!error.isEmpty())
            g.m_280056_(f_96547_, f_96547_.m_92834_(error, panelWidth - 32), panelX + 16, panelY + panelHeight - 49, WorkbenchStyle.ERROR, false);
        if (!error.isEmpty() && x >= panelX + 16 && x < panelX + panelWidth - 16 && y >= panelY + panelHeight - 51 && y < panelY + panelHeight - 36)
            m_257959_(f_96547_.m_92923_(Component.m_237113_(error), panelWidth - 32));
    }

    @Override
    public void m_86600_() {
        // Forwards the tick to the editor created in m_7856_.
        text.m_239213_();
    }

    @Override
    public void m_7379_() {
        // Cancel and close both return to parent without calling accept.
        f_96541_.m_91152_(parent);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
