package net.minecraft.client.gui.components;

import java.util.function.Supplier;

import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/// Stand-in for Minecraft's Button and its builder.
public class Button extends AbstractButton {
    public interface OnPress { void m_93750_(Button button); }
    public interface CreateNarration { MutableComponent m_253229_(Supplier<MutableComponent> message); }

    private final OnPress onPress;

    protected Button(int x, int y, int width, int height, Component message, OnPress onPress, CreateNarration narration) {
        super(x, y, width, height, message);
        // The narration argument is ignored here, while Minecraft's keeps it to build the button's
        // narration text.
        this.onPress = onPress;
    }

    /// `builder`
    public static Builder m_253074_(Component message, OnPress onPress) { return new Builder(message, onPress); }

    @Override public void m_5691_() { onPress.m_93750_(this); }
    @Override protected void m_168797_(NarrationElementOutput output) { m_168802_(output); }

    public static class Builder {
        private final Component message;
        private final OnPress onPress;
        private int[] bounds = {0, 0, 150, 20};

        public Builder(Component message, OnPress onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        /// `bounds`, `build`
        public Builder m_252987_(int x, int y, int width, int height) {
            bounds = new int[]{x, y, width, height};
            return this;
        }

        public Button m_253136_() { return new Button(bounds[0], bounds[1], bounds[2], bounds[3], message, onPress, Supplier::get); }
    }
}
