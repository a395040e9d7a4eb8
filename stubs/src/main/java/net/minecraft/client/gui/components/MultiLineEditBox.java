package net.minecraft.client.gui.components;

import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

/// Stand-in for Minecraft's MultiLineEditBox (here sharing EditBox's editing): Enter starts a new
/// line; the text shows wrapped, the placeholder while it is empty.
public class MultiLineEditBox extends EditBox {
    private final Font font;
    private final Component placeholder;

    public MultiLineEditBox(Font font, int x, int y, int width, int height, Component placeholder, Component message) {
        super(font, x, y, width, height, message);
        this.font = font;
        this.placeholder = placeholder;
        m_94199_(Integer.MAX_VALUE);
    }

    /// `getValue`, `setCharacterLimit`, `setValue`, `tick`
    public String m_239249_() { return m_94155_(); }
    public void m_239313_(int limit) { m_94199_(limit); }
    public void m_240159_(String text) { m_94144_(text); }
    public void m_239213_() { }

    @Override
    public boolean m_7933_(int key, int scan, int mods) {
        if (!m_93696_() || key != 257 && key != 335) return super.m_7933_(key, scan, mods);
        insert("\n");
        return true;
    }

    @Override
    protected void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partial) {
        List<FormattedCharSequence> lines = font.m_92923_(m_94155_().isEmpty() ? placeholder : Component.m_237113_(m_94155_()), m_94210_());
        // Lines past the box's height are cut off, where the game's box scrolls and draws a
        // cursor.
        for (int i = 0; i < lines.size() && i * 9 + 13 <= f_93619_; i++) g.m_280649_(font, lines.get(i), m_252754_() + 4, m_252907_() + 4 + i * 9, -1, false);
    }
}
