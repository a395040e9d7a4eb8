package net.minecraft.client.gui.screens;

import it.unimi.dsi.fastutil.booleans.BooleanConsumer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

/// Stand-in for Minecraft's ConfirmScreen: a title, a message, and Yes and No, each handing its
/// answer to the callback (Escape answers no).
public class ConfirmScreen extends Screen {
    private final BooleanConsumer callback;
    private final Component message;

    public ConfirmScreen(BooleanConsumer callback, Component title, Component message) {
        super(title);
        this.callback = callback;
        this.message = message;
    }

    @Override
    protected void m_7856_() {
        int y = Math.max(f_96544_ / 6 + 96, Math.min(f_96544_ - 24, 110 + f_96547_.m_92923_(message, f_96543_ - 50).size() * 9));
        // The labels are fixed English text here, where the game uses translated Yes and No.
        m_142416_(Button.m_253074_(Component.m_237113_("Yes"), button -> callback.accept(true)).m_252987_(f_96543_ / 2 - 155, y, 150, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237113_("No"), button -> callback.accept(false)).m_252987_(f_96543_ / 2 + 5, y, 150, 20).m_253136_());
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partial) {
        // No background is drawn first, unlike the game.
        g.m_280614_(f_96547_, f_96539_, (f_96543_ - f_96547_.m_92895_(f_96539_.getString())) / 2, 70, -1, true);
        g.m_280554_(f_96547_, message, 25, 90, f_96543_ - 50, -1);
        super.m_88315_(g, mouseX, mouseY, partial);
    }

    @Override
    public boolean m_7933_(int key, int scan, int mods) {
        if (key != 256) return super.m_7933_(key, scan, mods);
        callback.accept(false);
        return true;
    }
}
