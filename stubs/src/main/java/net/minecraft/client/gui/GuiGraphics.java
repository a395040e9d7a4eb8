package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

import org.joml.Vector3f;

/// Stand-in for Minecraft's GuiGraphics: draws nothing, but keeps each text drawn through it, where
/// it lands on screen (through the pose) and not cut off by a scissor, so a run can read a frame.
public class GuiGraphics {
    public record Text(String text, int x, int y) { }

    public final List<Text> texts = new ArrayList<>();
    private final PoseStack pose = new PoseStack();
    private final Deque<int[]> scissors = new ArrayDeque<>();

    /// `fill`, `renderOutline`, `flush`, `pose`, `enableScissor`, `disableScissor`
    public void m_280509_(int x1, int y1, int x2, int y2, int color) { }
    public void m_280637_(int x, int y, int width, int height, int color) { }
    public void m_280262_() { }
    public PoseStack m_280168_() { return pose; }
    public void m_280588_(int x1, int y1, int x2, int y2) { scissors.push(new int[]{x1, y1, x2, y2}); }
    public void m_280618_() { scissors.pop(); }

    /// `drawString`
    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        Vector3f at = pose.m_85850_().m_252922_().transformPosition(x, y, 0, new Vector3f());
        int[] clip = scissors.peek();
        if (!text.isEmpty() && (clip == null || at.x >= clip[0] && at.y >= clip[1] && at.x < clip[2] && at.y < clip[3]))
            texts.add(new Text(text, (int) at.x, (int) at.y));
        return x + font.m_92895_(text);
    }

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) { return m_280056_(font, text.getString(), x, y, color, shadow); }
    public int m_280649_(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) { return m_280056_(font, text.text(), x, y, color, shadow); }

    /// `drawWordWrap`
    public void m_280554_(Font font, FormattedText text, int x, int y, int width, int color) {
        for (FormattedCharSequence line : font.m_92923_(text, width)) m_280649_(font, line, x, (y += 9) - 9, color, false);
    }
}
