/*
 * A modal chooser that lays its choices out in a WorkbenchGrid over a darkened view of the parent
 * screen. Picking a choice returns to the parent and then runs that choice's action. The back
 * button and closing return to the parent without running anything.
 */
package com.ixsanex.cnpcefaddon.client.workbench;

import com.ixsanex.cnpcefaddon.workbench.WorkbenchI18n;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

final class WorkbenchMenu extends WorkbenchScreen {
    record Choice(String label, Runnable action) {}
    private final Screen parent; private final List<Choice> choices; private int offset; private int panelX, panelY, panelWidth, panelHeight;

    WorkbenchMenu(Screen parent, String title, List<Choice> choices) {
        super(Component.m_237113_(title)); this.parent = parent; this.choices = choices;
    }

    @Override protected void m_7856_() {
        // More than four choices switch the grid to two columns.
        super.m_7856_(); m_169413_(); int columns = choices.size() > 4 ? 2 : 1;
        // Each cell fits the widest label plus 28 pixels, clamped to 220 to 290.
        int cell = Math.max(220, Math.min(290, choices.stream().mapToInt(choice -> f_96547_.m_92895_(choice.label) + 28).max().orElse(220)));
        panelWidth = Math.min(f_96543_ - 48, cell * columns + 32);
        // Height is rows times 24 plus 15, with at least one row. Five choices in two columns give
        // 3 rows, so 72 + 15 = 87, and the panel adds 84 for the title and button.
        int listHeight = Math.min(f_96544_ - 144, Math.max(24, ((choices.size() + columns - 1) / columns) * 24) + 15);
        panelHeight = listHeight + 84; panelX = (f_96543_ - panelWidth) / 2; panelY = (f_96544_ - panelHeight) / 2;
        m_142416_(new WorkbenchGrid(f_96547_, panelX + 16, panelY + 34, panelWidth - 32, listHeight, columns,
                choices.stream().map(choice -> new WorkbenchGrid.Entry(choice.label, choice.label, () -> { f_96541_.m_91152_(parent); choice.action.run(); })).toList(),
                offset, value -> offset = value, () -> ""));
        m_142416_(WorkbenchStyle.button(panelX + panelWidth - 116, panelY + panelHeight - 34, 100, WorkbenchI18n.tr("back"), this::m_7379_));
    }

    @Override public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partial) {
        renderModalBackground(g, parent, partial);
        g.m_280509_(panelX - 1, panelY - 1, panelX + panelWidth + 1, panelY + panelHeight + 1, WorkbenchStyle.BORDER);
        g.m_280509_(panelX, panelY, panelX + panelWidth, panelY + panelHeight, WorkbenchStyle.BACKGROUND);
        g.m_280056_(f_96547_, f_96547_.m_92834_(f_96539_.getString(), panelWidth - 32), panelX + 16, panelY + 13, WorkbenchStyle.ACCENT, false);
        super.m_88315_(g, mouseX, mouseY, partial);
    }

    @Override public boolean m_7043_() { return false; }
    @Override public void m_7379_() { f_96541_.m_91152_(parent); }
}
