package net.minecraft.util;

/// Stand-in for Minecraft's FormattedCharSequence: one laid-out line of text.
public interface FormattedCharSequence {
    String text();
}
