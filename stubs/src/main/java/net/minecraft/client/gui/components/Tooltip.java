package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

/// Stand-in for Minecraft's Tooltip: a widget's hover text.
public class Tooltip {
    final Component message;

    private Tooltip(Component message) { this.message = message; }

    /// `create`
    public static Tooltip m_257550_(Component message) { return new Tooltip(message); }
}
