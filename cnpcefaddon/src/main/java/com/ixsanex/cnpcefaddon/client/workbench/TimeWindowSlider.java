/*
 * A two-handle slider that edits a two-element JSON array holding a lower and an upper value, and
 * stores each value rounded to two decimals. A press picks a handle and freezes the scale in
 * maximum. Drags and arrow keys then move that handle through update, and release clears the
 * frozen scale. Each gesture first records a project checkpoint. Every move marks the project
 * changed and runs the supplied callback.
 */
package com.ixsanex.cnpcefaddon.client.workbench;

import com.ixsanex.cnpcefaddon.workbench.WorkbenchProject;
import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

final class TimeWindowSlider extends AbstractWidget {
    private final WorkbenchProject project;
    private final JsonArray window;
    private final Runnable changed;
    /**
     * Index, 0 or 1, of the handle that drags and arrow keys move; it is not reset on release, so
     * arrow keys keep moving the handle grabbed last.
     */
    private int handle;
    // Scale frozen while a handle is being moved; 0 means "derive from the current window".
    private double maximum;

    TimeWindowSlider(int x, int y, int width, WorkbenchProject project, JsonArray window, Runnable changed) {
        super(x, y, width, 18, Component.m_237115_("cnpcefaddon.workbench.time_window"));
        this.project = project;
        this.window = window;
        this.changed = changed;
    }

    /**
     * Scale from the larger of the two values but never below 1; a window of [0, 0.4] gives 1, and
     * [2, 5] gives 5.
     */
    private double maximum() { return Math.max(1, Math.max(window.get(0).getAsDouble(), window.get(1).getAsDouble())); }
    /**
     * Maps a stored value to a pixel x with 4 pixels spare at each end, clamped to the track; with
     * width 108 and scale 5, a value of 2.5 lands 54 pixels right of the widget's left edge.
     */
    private int position(int index) { return m_252754_() + 4 + (int) (Math.max(0, Math.min(1, window.get(index).getAsDouble() / (this.maximum > 0 ? this.maximum : maximum()))) * (this.f_93618_ - 8)); }

    @Override protected void m_87963_(GuiGraphics g, int x, int y, float partial) {
        int first = position(0), second = position(1), middle = m_252907_() + 9;
        g.m_280509_(m_252754_() + 4, middle - 1, m_252754_() + f_93618_ - 4, middle + 2, WorkbenchStyle.BORDER);
        g.m_280509_(Math.min(first, second), middle - 1, Math.max(first, second), middle + 2, WorkbenchStyle.ACCENT);
        for (int i = 0; i < 2; i++) {
            int pos = position(i);
            g.m_280509_(pos - 3, middle - 6, pos + 3, middle + 6, m_93696_() && handle == i ? WorkbenchStyle.TEXT : WorkbenchStyle.ACCENT);
        }
    }

    @Override public void m_5716_(double x, double y) {
        // Grab the handle nearest to the cursor. Handles on one spot give the one that can move: the
        // first at the scale's end or left of the cursor, unless they sit at 0.
        int first = position(0), second = position(1);
        handle = first == second ? (window.get(1).getAsDouble() >= maximum() || x < first && window.get(0).getAsDouble() > 0 ? 0 : 1) : Math.abs(x - first) < Math.abs(x - second) ? 0 : 1;
        // Freezing the scale keeps the pixel-to-value mapping fixed while the handle moves, and
        // update clamps values to it.
        this.maximum = maximum();
        project.checkpoint();
        // Moves the grabbed handle to the cursor at once, so a press without a drag already
        // changes the value.
        update((x - m_252754_() - 4.0) / (f_93618_ - 8) * maximum);
    }

    @Override public boolean m_7979_(double x, double y, int button, double dx, double dy) {
        // Only the primary button drags; any other button is reported as unhandled.
        if (button != 0) return false;
        update((x - m_252754_() - 4.0) / (f_93618_ - 8) * maximum);
        return true;
    }

    /**
     * Resetting maximum to 0 makes position derive the scale from the values now stored.
     */
    @Override public boolean m_6348_(double x, double y, int button) { this.maximum = 0; return super.m_6348_(x, y, button); }

    private void update(double value) {
        double other = window.get(1 - handle).getAsDouble();
        value = Math.max(0, Math.min(maximum, value));
        // Handles may not cross each other.
        value = handle == 0 ? Math.min(value, other) : Math.max(value, other);
        // Rounds to hundredths and strips trailing zeros, so 1.234 is stored as 1.23 and 2.0 as 2.
        window.set(handle, new JsonPrimitive(BigDecimal.valueOf(Math.rint(value * 100) / 100).stripTrailingZeros()));
        project.changed();
        changed.run();
    }

    @Override public boolean m_7933_(int key, int scan, int mods) {
        if (key != GLFW.GLFW_KEY_LEFT && key != GLFW.GLFW_KEY_RIGHT) return false;
        // The scale is frozen only for this one step; at the scale's end or at the other handle
        // the value does not move.
        this.maximum = maximum();
        project.checkpoint();
        update(window.get(handle).getAsDouble() + (key == GLFW.GLFW_KEY_LEFT ? -0.01 : 0.01));
        this.maximum = 0;
        return true;
    }

    @Override protected void m_168797_(NarrationElementOutput output) { m_168802_(output); }
}
