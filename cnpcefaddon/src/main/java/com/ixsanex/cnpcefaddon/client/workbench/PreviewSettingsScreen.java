/*
 * A modal dialog for editing the project's preview settings, drawn over its parent screen. The
 * four toggle buttons write their flag into project.preview as soon as they are clicked. Speed,
 * target distance, target model and target armature stay in edit boxes until the dialog closes.
 * Closing checks the two numbers first: a bad value sets the error line and keeps the dialog open,
 * while good values are written together and control returns to the parent. The panel geometry is
 * computed on each init and reused by render.
 */
package com.ixsanex.cnpcefaddon.client.workbench;

import com.ixsanex.cnpcefaddon.workbench.JsonPath;
import com.ixsanex.cnpcefaddon.workbench.WorkbenchI18n;
import com.ixsanex.cnpcefaddon.workbench.WorkbenchProject;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

final class PreviewSettingsScreen extends WorkbenchScreen {
    private final Screen parent;
    private final WorkbenchProject project;
    private EditBox speed, distance, targetModel, targetArmature;
    private String error = "";
    private int panelX, panelY, panelWidth, panelHeight;

    PreviewSettingsScreen(Screen parent, WorkbenchProject project) {
        super(Component.m_237115_("cnpcefaddon.workbench.preview.settings"));
        this.parent = parent;
        this.project = project;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        m_169413_();
        // The panel is capped at 520 wide and keeps a 24px margin on each side of narrower
        // screens; a 400-wide screen gives a 352-wide panel.
        panelWidth = Math.min(520, this.f_96543_ - 48);
        panelHeight = 270;
        panelX = (this.f_96543_ - panelWidth) / 2;
        panelY = (this.f_96544_ - panelHeight) / 2;
        String[] keys = {"showWeapon", "trails", "skeleton", "loop"}, names = {WorkbenchI18n.tr("weapon"), WorkbenchI18n.tr("trails"), WorkbenchI18n.tr("skeleton"), WorkbenchI18n.tr("loop")};
        // The four toggles split the inner width equally; a 520 panel gives 122px cells, and each
        // button is 116 wide with a 6px gap.
        int cell = (panelWidth - 32) / 4;
        for (int i = 0; i < keys.length; i++) {
            // These per-iteration locals are what each click lambda captures, so every button
            // keeps its own key and label.
            String key = keys[i], name = names[i];
            // Weapon and trails are shown unless the preview turns them off; the rest default to off.
            boolean enabled = Boolean.parseBoolean(JsonPath.text(project.preview, key, (key.equals("showWeapon") || key.equals("trails")) ? "true" : "false"));
            m_142416_(WorkbenchStyle.button(panelX + 16 + i * cell, panelY + 47, cell - 6,
                    WorkbenchI18n.tr("toggle", name, WorkbenchI18n.tr(enabled ? "on" : "off")), button -> {
                // The value is read again from the project on each click instead of reusing
                // enabled, so the second and later clicks still flip the stored value.
                boolean value = !Boolean.parseBoolean(JsonPath.text(project.preview, key, (key.equals("showWeapon") || key.equals("trails")) ? "true" : "false"));
                project.edit(() -> project.preview.addProperty(key, value));
                button.m_93666_(Component.m_237113_(WorkbenchI18n.tr("toggle", name, WorkbenchI18n.tr(value ? "on" : "off"))));
                // The tooltip is rebuilt from the new message so it shows the same on/off state as
                // the label.
                button.m_257544_(Tooltip.m_257550_(button.m_6035_()));
            }));
        }
        this.speed = m_142416_(new EditBox(f_96547_, this.panelX + 126, this.panelY + 84, 66, 18, Component.m_237113_(WorkbenchI18n.tr("preview.speed"))));
        this.distance = m_142416_(new EditBox(f_96547_, this.panelX + 366, this.panelY + 84, 66, 18, Component.m_237113_(WorkbenchI18n.tr("preview.distance"))));
        this.targetModel = m_142416_(new EditBox(f_96547_, this.panelX + 126, this.panelY + 135, this.panelWidth - 144, 18, Component.m_237113_(WorkbenchI18n.tr("preview.target_model"))));
        this.targetArmature = m_142416_(new EditBox(f_96547_, this.panelX + 126, this.panelY + 163, this.panelWidth - 144, 18, Component.m_237113_(WorkbenchI18n.tr("preview.target_armature"))));
        this.targetModel.m_94199_(512);
        this.targetArmature.m_94199_(512);
        // These defaults only fill the boxes when the preview has no stored value; nothing is
        // written unless the dialog closes.
        this.speed.m_94144_(JsonPath.text(project.preview, "speed", "1"));
        this.distance.m_94144_(JsonPath.text(project.preview, "targetDistance", "2"));
        this.targetModel.m_94144_(JsonPath.text(project.preview, "targetModel", ""));
        this.targetArmature.m_94144_(JsonPath.text(project.preview, "targetArmature", "epicfight:entity/biped"));
        // Done calls the close method, so it goes through the same validation and save as any
        // other close.
        m_142416_(WorkbenchStyle.button(this.panelX + this.panelWidth - 128, this.panelY + this.panelHeight - 34, 112, WorkbenchI18n.tr("done"), this::m_7379_));
    }

    @Override
    public void m_88315_(GuiGraphics g, int x, int y, float partial) {
        renderModalBackground(g, parent, partial);
        g.m_280509_(panelX - 1, panelY - 1, panelX + panelWidth + 1, panelY + panelHeight + 1, WorkbenchStyle.BORDER);
        g.m_280509_(panelX, panelY, panelX + panelWidth, panelY + panelHeight, WorkbenchStyle.BACKGROUND);
        g.m_280614_(f_96547_, f_96539_, panelX + 16, panelY + 16, WorkbenchStyle.TEXT, false);
        g.m_280056_(f_96547_, WorkbenchI18n.tr("preview.speed"), panelX + 16, panelY + 89, WorkbenchStyle.TEXT, false);
        g.m_280056_(f_96547_, WorkbenchI18n.tr("unit.multiplier"), panelX + 198, panelY + 89, WorkbenchStyle.MUTED, false);
        g.m_280056_(f_96547_, WorkbenchI18n.tr("preview.distance"), panelX + 254, panelY + 89, WorkbenchStyle.TEXT, false);
        g.m_280056_(f_96547_, WorkbenchI18n.tr("unit.blocks"), panelX + 438, panelY + 89, WorkbenchStyle.MUTED, false);
        g.m_280056_(f_96547_, WorkbenchI18n.tr("preview.target"), panelX + 16, panelY + 114, WorkbenchStyle.MUTED, false);
        g.m_280056_(f_96547_, WorkbenchI18n.tr("model"), panelX + 16, panelY + 140, WorkbenchStyle.TEXT, false);
        g.m_280056_(f_96547_, WorkbenchI18n.tr("armature"), panelX + 16, panelY + 168, WorkbenchStyle.TEXT, false);
        g.m_280554_(f_96547_, Component.m_237113_(WorkbenchI18n.tr("preview.target_hint")), panelX + 16, panelY + 197, panelWidth - 32, WorkbenchStyle.MUTED);
        // Widgets are drawn after the static labels and before the error line, so the error text
        // is never hidden behind a control.
        super.m_88315_(g, x, y, partial);
        // The error is cut to panelWidth - 160 so it stays left of the Done button, which starts
        // 128px from the right edge.
        g.m_280056_(f_96547_, f_96547_.m_92834_(error, panelWidth - 160), panelX + 16, panelY + panelHeight - 27, WorkbenchStyle.ERROR, false);
        // Hovering the error strip shows the whole message, wrapped, for text that the line above
        // had to cut short.
        if (!error.isEmpty() && x >= panelX + 16 && x < panelX + panelWidth - 144 && y >= panelY + panelHeight - 30 && y < panelY + panelHeight - 16)
            this.m_257959_(f_96547_.m_92923_(Component.m_237113_(error), panelWidth - 32));
    }

    @Override
    public void m_7379_() {
        double parsedSpeed, parsedDistance;
        try {
            parsedSpeed = Double.parseDouble(speed.m_94155_());
            parsedDistance = Double.parseDouble(distance.m_94155_());
        } catch (NumberFormatException exception) {
            error = WorkbenchI18n.tr("preview.settings_numeric");
            return;
        }
        // Double.parseDouble accepts "NaN" and "Infinity", so finiteness is checked separately.
        // Speed must be above zero, while distance may be zero or negative.
        if (!Double.isFinite(parsedSpeed) || parsedSpeed <= 0.0 || !Double.isFinite(parsedDistance)) {
            error = WorkbenchI18n.tr("preview.settings_range");
            return;
        }
        // All four values go through one project.edit call. Model and armature text are stored
        // exactly as typed, including empty.
        project.edit(() -> {
            project.preview.addProperty("speed", parsedSpeed);
            project.preview.addProperty("targetDistance", parsedDistance);
            project.preview.addProperty("targetModel", targetModel.m_94155_());
            project.preview.addProperty("targetArmature", targetArmature.m_94155_());
        });
        // The dialog returns to the parent only on this success path; every failure above returns
        // early and leaves it open.
        this.f_96541_.m_91152_(parent);
    }
}
