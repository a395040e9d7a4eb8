package net.minecraft.network.chat;

/// Stand-in for Minecraft's FormattedText: text with (here, no) styles.
public interface FormattedText {
    String getString();
}
