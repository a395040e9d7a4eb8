/*
 * A base for workbench screens that shrink the GUI scale to make room for the layout and can paint
 * a dimmed parent behind themselves. The scale in effect before opening is kept in previousScale,
 * where -1 means nothing is saved. It is restored when the screen is removed.
 */
package com.ixsanex.cnpcefaddon.client.workbench;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

abstract class WorkbenchScreen extends Screen {
    private double previousScale = -1;

    WorkbenchScreen(Component title) { super(title); }

    @Override public boolean m_7043_() { return false; }

    protected void renderModalBackground(GuiGraphics g, Screen parent, float partial) {
        // The parent is drawn with the mouse at -1,-1 so none of its widgets show a hover state.
        parent.m_88315_(g, -1, -1, partial);
        g.m_280262_();
        // Clear depth so the overlay draws above the parent screen
        RenderSystem.clear(256, Minecraft.f_91002_);
        g.m_280509_(0, 0, f_96543_, f_96544_, 0xA0000000);
    }

    @Override protected void m_7856_() {
        Window window = f_96541_.m_91268_();
        // Only an init with nothing saved records the scale, so re-inits do not capture the
        // already lowered value.
        if (previousScale < 0) previousScale = window.m_85449_();
        // Lower the GUI scale so that at least 800x480 scaled pixels fit; the old scale is restored on removal
        double desired = Math.min(previousScale, Math.min(window.m_85441_() / 800.0, window.m_85442_() / 480.0));
        window.m_85378_(desired);
        f_96543_ = window.m_85445_();
        f_96544_ = window.m_85446_();
    }

    @Override public void m_6574_(Minecraft minecraft, int width, int height) {
        previousScale = minecraft.m_91268_().m_85449_();
        super.m_6574_(minecraft, width, height);
    }

    @Override public void m_7861_() {
        if (previousScale >= 0) {
            f_96541_.m_91268_().m_85378_(previousScale);
            previousScale = -1;
        }
    }
}
