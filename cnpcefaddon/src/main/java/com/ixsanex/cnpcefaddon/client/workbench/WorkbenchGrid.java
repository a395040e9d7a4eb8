/*
 * A paged grid of buttons, one per Entry, in a fixed number of columns with as many 24-pixel rows
 * as the height allows, plus a scrollbar and a range line at the foot. Buttons exist only for the
 * visible window. rebuild creates them from offset onward and reports offset to onScroll. Every
 * scroll path goes through scrollTo, which keeps offset on a row start and in range. The entry
 * whose key matches the selection supplier is outlined. Clicks and arrow keys move a focused entry
 * index that survives rebuilds, and other keys go to the focused button.
 */
package com.ixsanex.cnpcefaddon.client.workbench;

import com.ixsanex.cnpcefaddon.workbench.WorkbenchI18n;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntConsumer;
import java.util.function.Supplier;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

final class WorkbenchGrid extends AbstractWidget {
    private final Font font;
    private final List<Entry> entries;

    /**
     * key identifies the entry for selection and is added to the tooltip when it differs from
     * label; action runs when the button is pressed.
     */
    record Entry(String key, String label, Runnable action) {}
    /**
     * Buttons for the visible entries only; button i stands for entry offset + i.
     */
    private final List<Button> buttons = new ArrayList<>();
    private final int columns;
    private final int rows;
    private final IntConsumer onScroll;
    private final Supplier<String> selection;
    // Index of the first visible entry; always a multiple of columns.
    private int offset;
    /**
     * Entry index with keyboard focus, -1 until a button is clicked or an arrow key is pressed.
     */
    private int focusedIndex = -1;
    /**
     * Distance from the thumb top to where the pointer grabbed it, so dragging does not make the
     * thumb jump.
     */
    private double scrollGrab;
    private boolean scrolling;

    WorkbenchGrid(Font font, int x, int y, int w, int h, int columns, List<Entry> entries, int offset, IntConsumer onScroll, Supplier<String> selection) {
        super(x, y, w, h, Component.m_237113_(WorkbenchI18n.tr("grid")));
        this.font = font;
        this.columns = columns;
        this.entries = entries;
        this.onScroll = onScroll;
        this.selection = selection;
        // Rows take 24 pixels each after 15 are reserved for the range line; a height of 135 gives
        // 5 rows, and there is always at least 1.
        this.rows = Math.max(1, (h - 15) / 24);
        // Rounds the given offset down to a row start and clamps it; with 3 columns an offset of
        // 10 becomes 9 if row 3 is in range.
        this.offset = Math.max(0, Math.min(offset / columns, maxRow())) * columns;
        rebuild();
    }

    /**
     * Ceiling division, so 10 entries in 3 columns need 4 rows.
     */
    private int totalRows() { return (entries.size() + columns - 1) / columns; }
    private int maxRow() { return Math.max(0, totalRows() - rows); }
    private int trackHeight() { return rows * 24 - 4; }
    /**
     * Thumb length follows the visible share of rows, with a floor of 18; 5 visible rows of 20
     * give a 116-pixel track and a 29-pixel thumb.
     */
    private int thumbHeight() { return Math.max(18, trackHeight() * rows / Math.max(rows, totalRows())); }
    /**
     * The thumb moves linearly from the track top at row 0 to track minus thumb at maxRow.
     */
    private int thumbTop() { return m_252907_() + (maxRow() == 0 ? 0 : (trackHeight() - thumbHeight()) * (offset / columns) / maxRow()); }

    private void rebuild() {
        buttons.clear();
        // 12 pixels on the right stay free for the scrollbar, and each button is 4 pixels narrower
        // than its cell.
        int cellWidth = (f_93618_ - 12) / columns;
        for (int i = offset; i < Math.min(entries.size(), offset + rows * columns); i++) {
            Entry entry = entries.get(i);
            Button button = WorkbenchStyle.button(m_252754_() + (i - offset) % columns * cellWidth, m_252907_() + (i - offset) / columns * 24,
                    cellWidth - 4, font.m_92834_(entry.label, cellWidth - 12), entry.action);
            button.m_257544_(Tooltip.m_257550_(Component.m_237113_(entry.label + (entry.key.equals(entry.label) ? "" : "\n" + entry.key))));
            button.m_93692_(m_93696_() && i == focusedIndex);
            buttons.add(button);
        }
        // Reports offset after every rebuild, including the first one from the constructor.
        onScroll.accept(offset);
    }

    private void scrollTo(int row) {
        int next = Math.max(0, Math.min(row, maxRow())) * columns;
        if (offset != next) {
            offset = next;
            rebuild();
        }
    }

    private void dragScroll(double y) {
        // Inverse of thumbTop: the pointer position minus the grab offset, scaled from the free
        // track length to rows and rounded.
        scrollTo((int) Math.round((y - m_252907_() - scrollGrab) * maxRow() / Math.max(1, trackHeight() - thumbHeight())));
    }

    @Override protected void m_87963_(GuiGraphics g, int mx, int my, float partial) {
        g.m_280509_(m_252754_(), m_252907_(), m_252754_() + f_93618_, m_252907_() + f_93619_, WorkbenchStyle.PANEL);
        for (int i = 0; i < buttons.size(); i++) {
            Button button = buttons.get(i);
            button.m_88315_(g, mx, my, partial);
            // The selection supplier is read for each button on each frame, and a matching key
            // gets an outline and a 3-pixel bar on the left.
            if (entries.get(offset + i).key.equals(selection.get())) {
                g.m_280637_(button.m_252754_(), button.m_252907_(), button.m_5711_(), button.m_93694_(), WorkbenchStyle.ACCENT);
                g.m_280509_(button.m_252754_(), button.m_252907_(), button.m_252754_() + 3, button.m_252907_() + button.m_93694_(), WorkbenchStyle.ACCENT);
            }
        }
        if (maxRow() > 0) {
            int x = m_252754_() + f_93618_ - 8;
            g.m_280509_(x, m_252907_(), x + 6, m_252907_() + trackHeight(), WorkbenchStyle.BORDER);
            g.m_280509_(x, thumbTop(), x + 6, thumbTop() + thumbHeight(), scrolling || mx >= x && m_5953_(mx, my) ? WorkbenchStyle.ACCENT : WorkbenchStyle.MUTED);
        }
        String info = entries.isEmpty() ? WorkbenchI18n.tr("grid.empty")
                : offset + 1 + "\u2013" + Math.min(entries.size(), offset + rows * columns) + " / " + entries.size();
        g.m_280056_(font, font.m_92834_(info, f_93618_ - 4), m_252754_() + 2, m_252907_() + f_93619_ - 11,
                WorkbenchStyle.MUTED, false);
    }

    @Override public boolean m_6375_(double x, double y, int button) {
        if (!m_5953_(x, y) || button != 0) return false;
        // Click on the scrollbar track starts dragging the thumb.
        if (x >= m_252754_() + f_93618_ - 10 && y < m_252907_() + trackHeight() && maxRow() > 0) {
            scrolling = true;
            // Grabbing the thumb keeps the pointer's offset within it; pressing elsewhere on the
            // track centres the thumb on the pointer.
            scrollGrab = y >= thumbTop() && y < thumbTop() + thumbHeight() ? y - thumbTop() : thumbHeight() / 2.0;
            dragScroll(y);
            return true;
        }
        // A press on a button moves focus there and passes the press on; a press on empty grid
        // space is still consumed.
        for (int i = 0; i < buttons.size(); i++) if (buttons.get(i).m_5953_(x, y)) {
            focusedIndex = offset + i;
            buttons.forEach(b -> b.m_93692_(false));
            buttons.get(i).m_93692_(true);
            return buttons.get(i).m_6375_(x, y, button);
        }
        return true;
    }

    @Override public boolean m_7979_(double x, double y, int button, double dx, double dy) { if (!scrolling) return false; dragScroll(y); return true; }
    /**
     * Release is consumed only when it ends a scrollbar drag.
     */
    @Override public boolean m_6348_(double x, double y, int button) { boolean wasScrolling = scrolling; scrolling = false; return wasScrolling; }
    /**
     * Each wheel event moves two rows, up for a positive delta.
     */
    @Override public boolean m_6050_(double x, double y, double delta) { if (!m_5953_(x, y)) return false; scrollTo(offset / columns - (int) Math.signum(delta) * 2); return true; }

    @Override public boolean m_7933_(int key, int scan, int mods) {
        if (entries.isEmpty()) return false;
        int step = switch (key) {
            case GLFW.GLFW_KEY_LEFT -> -1;
            case GLFW.GLFW_KEY_RIGHT -> 1;
            case GLFW.GLFW_KEY_UP -> -columns;
            case GLFW.GLFW_KEY_DOWN -> columns;
            default -> 0;
        };
        if (step != 0) {
            // Starts from offset when nothing is focused and clamps to the entry list, so Right on
            // the last entry stays there.
            focusedIndex = Math.max(0, Math.min(entries.size() - 1, (focusedIndex < 0 ? offset : focusedIndex) + step));
            if (focusedIndex < offset) scrollTo(focusedIndex / columns);
            // Scrolls just far enough that the focused row becomes the last visible one.
            if (focusedIndex >= offset + rows * columns) scrollTo(focusedIndex / columns - rows + 1);
            for (int i = 0; i < buttons.size(); i++) buttons.get(i).m_93692_(offset + i == focusedIndex);
            return true;
        }
        // Other keys reach the focused button only while it is visible; otherwise they go
        // unhandled.
        return focusedIndex >= offset && focusedIndex < offset + buttons.size() && buttons.get(focusedIndex - offset).m_7933_(key, scan, mods);
    }

    /**
     * Losing focus unfocuses every button but keeps focusedIndex for when focus returns.
     */
    @Override public void m_93692_(boolean focused) {
        super.m_93692_(focused);
        for (int i = 0; i < buttons.size(); i++) buttons.get(i).m_93692_(focused && offset + i == focusedIndex);
    }

    @Override protected void m_168797_(NarrationElementOutput output) { m_168802_(output); }
}
