package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

/// Stand-in for Minecraft's Font: a fixed-width font, every character 6 pixels wide, lines 9 high.
public class Font {
    /// `lineHeight`
    public final int f_92710_ = 9;

    /// `width`
    public int m_92895_(String text) { return text.length() * 6; }

    /// `plainSubstrByWidth`: the longest start of the text that fits the width.
    public String m_92834_(String text, int width) { return text.substring(0, Math.max(0, Math.min(text.length(), width / 6))); }

    /// `split`: the text wrapped to the width, at a space where it can, and at each line break.
    public List<FormattedCharSequence> m_92923_(FormattedText text, int width) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        int max = Math.max(1, width / 6);
        for (String rest : text.getString().split("\n", -1)) {
            do {
                int space = rest.lastIndexOf(' ', max), end = rest.length() <= max ? rest.length() : space > 0 ? space : max;
                String line = rest.substring(0, end);
                lines.add(() -> line);
                rest = rest.substring(end).replaceFirst("^ ", "");
            } while (!rest.isEmpty());
        }
        return lines;
    }
}
