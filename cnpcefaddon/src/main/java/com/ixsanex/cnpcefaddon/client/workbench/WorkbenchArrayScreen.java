/*
 * A modal screen that pages through the objects of a JSON array one at a time, edits the shown one
 * in a PropertyInspector, and can step, add a template object, duplicate or remove entries. Each
 * structural change goes through project.edit and then rebuilds the whole screen via m_7856_. The
 * rebuild re-clamps selected and sizes the panel to the leaf count of the shown object. Pending
 * inspector input is flushed before stepping, adding, copying or closing, and a failed flush keeps
 * the current entry. Errors reported by the inspector appear at the panel's foot.
 */
package com.ixsanex.cnpcefaddon.client.workbench;

import com.ixsanex.cnpcefaddon.workbench.JsonPath;
import com.ixsanex.cnpcefaddon.workbench.WorkbenchI18n;
import com.ixsanex.cnpcefaddon.workbench.WorkbenchProject;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.function.Supplier;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

final class WorkbenchArrayScreen extends WorkbenchScreen {
    private final Screen parent;
    private final WorkbenchProject project;
    private final JsonArray array;
    private final Supplier<JsonObject> template;
    /**
     * Index of the shown entry; previous decrements it without a check and relies on the rebuild's
     * clamp.
     */
    private int selected;
    private String error = "";
    private PropertyInspector inspector;
    private int panelX;
    private int panelY;
    private int panelWidth;
    private int panelHeight;

    WorkbenchArrayScreen(Screen parent, String title, WorkbenchProject project, JsonArray array,
                                Supplier<JsonObject> template) {
        super(Component.m_237113_(title));
        this.parent = parent;
        this.project = project;
        this.array = array;
        this.template = template;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        m_169413_();
        inspector = null;
        // Clamps selected into the array; on an empty array size() - 1 is -1 and the outer max
        // turns it into 0.
        selected = Math.max(0, Math.min(selected, array.size() - 1));
        panelWidth = Math.min(520, f_96543_ - 48);
        int fields = array.isEmpty() ? 0 : JsonPath.leaves(array.get(selected).getAsJsonObject()).size();
        // The panel grows 28 pixels per leaf field over a 132-pixel frame, with a floor of 200 and
        // a cap of screen height minus 60; three leaves give max(200, 216) = 216.
        panelHeight = Math.min(f_96544_ - 60, Math.max(200, 92 + 40 + fields * 28));
        panelX = (f_96543_ - panelWidth) / 2;
        panelY = (f_96544_ - panelHeight) / 2;
        int x = panelX + 16;
        int y = panelY + 40;
        m_142416_(WorkbenchStyle.button(x, y, 54, WorkbenchI18n.tr("previous"), () -> {
            if (!flush()) return;
            selected--;
            m_7856_();
        }));
        m_142416_(WorkbenchStyle.button(x + 58, y, 54, WorkbenchI18n.tr("next"), () -> {
            if (!flush()) return;
            if (selected + 1 < array.size()) selected++;
            m_7856_();
        }));
        m_142416_(WorkbenchStyle.button(x + 116, y, 54, WorkbenchI18n.tr("add"), () -> {
            if (!flush()) return;
            // Appends a fresh object from the template and selects it as the new last index.
            project.edit(() -> array.add(template.get()));
            selected = array.size() - 1;
            m_7856_();
        }));
        m_142416_(WorkbenchStyle.button(x + 174, y, 54, WorkbenchI18n.tr("copy"), () -> {
            if (!flush()) return;
            if (!array.isEmpty()) {
                // A deep copy lets the duplicate be edited without changing the original.
                project.edit(() -> array.add(array.get(selected).deepCopy()));
                selected = array.size() - 1;
                m_7856_();
            }
        }));
        m_142416_(WorkbenchStyle.button(x + 232, y, 54, WorkbenchI18n.tr("delete"), () -> {
            if (array.isEmpty()) return;
            // Removes the shown entry; the rebuild pulls selected back inside the shorter array,
            // so deleting the last entry selects the new last one.
            project.edit(() -> array.remove(selected));
            m_7856_();
        }));
        // No inspector exists for an empty array, and flush treats a null inspector as nothing
        // pending.
        if (!array.isEmpty()) {
            // The edited object is read through a supplier over the current selected index, and
            // inspector messages are written into error.
            inspector = m_142416_(new PropertyInspector(f_96547_, x, y + 29, panelWidth - 32, panelHeight - 116,
                    project, () -> array.get(selected).getAsJsonObject(), text -> error = text));
        }
        m_142416_(WorkbenchStyle.button(panelX + panelWidth - 116, panelY + panelHeight - 34, 100,
                WorkbenchI18n.tr("done"), this::m_7379_));
    }

    @Override
    public void m_88315_(GuiGraphics g, int x, int y, float partial) {
        renderModalBackground(g, parent, partial);
        g.m_280509_(panelX - 1, panelY - 1, panelX + panelWidth + 1, panelY + panelHeight + 1, WorkbenchStyle.BORDER);
        g.m_280509_(panelX, panelY, panelX + panelWidth, panelY + panelHeight, WorkbenchStyle.BACKGROUND);
        g.m_280056_(f_96547_, f_96547_.m_92834_(f_96539_.getString(), panelWidth - 32), panelX + 16, panelY + 12,
                WorkbenchStyle.ACCENT, false);
        // Position is shown 1-based, for example "2 / 5" when selected is 1.
        g.m_280056_(f_96547_, array.isEmpty() ? WorkbenchI18n.tr("array.empty")
                : selected + 1 + " / " + array.size(), panelX + 16, panelY + 26, WorkbenchStyle.MUTED, false);
        if (array.isEmpty())
            g.m_280554_(f_96547_, Component.m_237113_(WorkbenchI18n.tr("array.hint")), panelX + 16, panelY + 86, panelWidth - 32, WorkbenchStyle.MUTED);
        super.m_88315_(g, x, y, partial);
        // Error text is cut short to leave room for the Done button; hovering its strip shows the
        // full wrapped message as a tooltip.
        g.m_280056_(f_96547_, f_96547_.m_92834_(error, panelWidth - 144), panelX + 16, panelY + panelHeight - 27, WorkbenchStyle.ERROR, false);
        if (!error.isEmpty() && x >= panelX + 16 && x < panelX + panelWidth - 128 && y >= panelY + panelHeight - 30 && y < panelY + panelHeight - 16)
            m_257959_(f_96547_.m_92923_(Component.m_237113_(error), panelWidth - 32));
        if (x >= panelX + 16 && x < panelX + panelWidth - 16 && y >= panelY + 10 && y < panelY + 24)
            m_257959_(f_96547_.m_92923_(f_96539_, panelWidth - 32));
    }

    /**
     * True when there is no inspector or it accepted its pending input.
     */
    private boolean flush() { return inspector == null || inspector.flush(); }

    @Override
    public void m_7379_() {
        // Returns to parent only when pending input flushes, so invalid input keeps the screen
        // open.
        if (flush()) f_96541_.m_91152_(parent);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
