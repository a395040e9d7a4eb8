package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/// Stand-in for Minecraft's EditBox: a text field with a cursor and a selection, edited by typed
/// characters and keys while focused; every change goes to its responder.
public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32, cursor, highlight, textColor = 0xE0E0E0;
    private Consumer<String> responder;
    private Component hint;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    /// `setValue`, `getValue`, `setMaxLength`
    public void m_94144_(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        m_94192_(value.length());
        if (responder != null) responder.accept(value);
    }

    public String m_94155_() { return value; }

    public void m_94199_(int length) {
        maxLength = length;
        if (value.length() > length) m_94144_(value);
    }

    /// `setTextColor`, `setResponder`, `setHint`, `getInnerWidth`, `getCursorPosition`, `tick`
    public void m_94202_(int color) { textColor = color; }
    public void m_94151_(Consumer<String> responder) { this.responder = responder; }
    public void m_257771_(Component hint) { this.hint = hint; }
    public int m_94210_() { return f_93618_ - 8; }
    public int m_94207_() { return cursor; }
    public void m_94120_() { }

    /// `moveCursorTo`: the selection collapses to the cursor.
    public void m_94192_(int position) { cursor = highlight = Math.max(0, Math.min(value.length(), position)); }

    /// `insertText`: replaces the selection, within the maximum length.
    protected void insert(String text) {
        int from = Math.min(cursor, highlight), to = Math.max(cursor, highlight);
        text = text.substring(0, Math.min(text.length(), Math.max(0, maxLength - value.length() + to - from)));
        value = value.substring(0, from) + text + value.substring(to);
        m_94192_(from + text.length());
        if (responder != null) responder.accept(value);
    }

    @Override
    public boolean m_5534_(char c, int mods) {
        if (!m_93696_() || c < ' ' || c == 127 || c == '\u00a7') return false;
        insert(String.valueOf(c));
        return true;
    }

    /// Ctrl+A selects all; Backspace, Delete, the arrows, Home and End edit and move.
    @Override
    public boolean m_7933_(int key, int scan, int mods) {
        // Unlike the game's EditBox, this handles no clipboard keys (Ctrl+C, V, X), no Shift
        // selection and no Ctrl word moves.
        if (!m_93696_()) return false;
        if (key == 65 && Screen.m_96637_()) {
            cursor = value.length();
            highlight = 0;
        } else if (key == 259 || key == 261) {
            if (cursor == highlight) highlight = Math.max(0, Math.min(value.length(), cursor + (key == 259 ? -1 : 1)));
            insert("");
        } else if (key == 262 || key == 263) m_94192_(cursor + (key == 262 ? 1 : -1));
        else if (key == 268 || key == 269) m_94192_(key == 268 ? 0 : value.length());
        else return false;
        return true;
    }

    @Override public void m_5716_(double mouseX, double mouseY) { m_94192_(font.m_92834_(value, (int) mouseX - m_252754_() - 4).length()); }

    @Override
    protected void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partial) {
        // Only the text is drawn, from its start: the game also draws the border, cursor and
        // selection, and scrolls to keep the cursor in view.
        String shown = value.isEmpty() && hint != null && !m_93696_() ? hint.getString() : font.m_92834_(value, m_94210_());
        g.m_280056_(font, shown, m_252754_() + 4, m_252907_() + (f_93619_ - 8) / 2, textColor, true);
    }

    /**
     * Narrates nothing, where the game narrates the box's value.
     */
    @Override protected void m_168797_(NarrationElementOutput output) { }
}
