package com.mojang.blaze3d.platform;

import java.util.HashSet;
import java.util.Set;

/// Stand-in for Minecraft's Window: its size in pixels, its GUI scale, and the keys held down.
public final class Window {
    private final int width, height;
    private double guiScale;
    public final Set<Integer> keys = new HashSet<>();

    public Window(int width, int height, double guiScale) {
        this.width = width;
        this.height = height;
        this.guiScale = guiScale;
    }

    /// `getGuiScale`, `setGuiScale`, `getWidth`, `getHeight`, `getGuiScaledWidth`, `getGuiScaledHeight`
    public double m_85449_() { return guiScale; }
    public void m_85378_(double guiScale) { this.guiScale = guiScale; }
    public int m_85441_() { return width; }
    public int m_85442_() { return height; }
    public int m_85445_() { return (int) Math.ceil(width / guiScale); }
    public int m_85446_() { return (int) Math.ceil(height / guiScale); }
}
