package com.ixsanex.cnpcefaddon.client.workbench;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixsanex.cnpcefaddon.workbench.CombatGraph;
import com.ixsanex.cnpcefaddon.workbench.WorkbenchProject;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;

import noppes.npcs.client.gui.mainmenu.GuiNpcDisplay;
import noppes.npcs.entity.EntityNPCInterface;

import org.junit.jupiter.api.AfterEach;

import standin.Host;

/// Drives the workbench screen as a player does, on the stand-in client: pointer, buttons, wheel,
/// keys and typing, a game tick after each action; reads the text a frame draws and the project
/// the screen edits.
abstract class PagesDriver {
    static final int CTRL = 2, ENTER = 257, BACKSPACE = 259;
    final Host host = Host.get();
    final Minecraft mc = Minecraft.m_91087_();

    /// The workbench opened on an NPC by an operator, at nav entry `nav`.
    CombatWorkbenchScreen open(int nav) {
        host.server.player.permissionLevel = 2;
        CombatWorkbenchScreen screen = new CombatWorkbenchScreen(null, host.clientCopy(host.spawnNpc()), id -> { });
        mc.m_91152_(screen);
        host.tick(1);
        nav(nav);
        return screen;
    }

    /// The display screen of the NPC's client copy, then its workbench button.
    void openWorkbench(EntityNPCInterface npc) {
        mc.m_91152_(new GuiNpcDisplay(host.clientCopy(npc)));
        click("Combat Workbench");
    }

    /// The screen closes, as one left open would go on ticking, and taking replies, in later tests;
    /// the player is no operator again.
    @AfterEach
    void close() {
        mc.m_91152_(null);
        host.server.player.permissionLevel = 0;
    }

    /// Nav entry `nav`: 0 presets, 1 config, 2 combos, 3 blueprint, 4 animations.
    void nav(int nav) { clickAt(50, 58 + nav * 25); }

    /// An editable copy of the server's preset, opened from the presets page.
    void copyPreset(String title) {
        nav(0);
        click(title);
        host.tick(1);
        click("Edit a copy");
    }

    /// Replaces the active project's document through the config page's JSON dialog.
    void document(String json) {
        click("Edit JSON");
        type(json.replace("\n", ""));
        click("Confirm");
    }

    /// The texts of a frame, drawn with the pointer over nothing.
    List<GuiGraphics.Text> frame() {
        mc.move(1, 300);
        return mc.render().texts;
    }

    String text() { return String.join("\n", frame().stream().map(GuiGraphics.Text::text).toList()); }

    void sees(String... texts) {
        String shown = text();
        for (String text : texts) assertTrue(shown.contains(text), text + " not in\n" + shown);
    }

    void seesNo(String text) {
        String shown = text();
        assertFalse(shown.contains(text), shown);
    }

    /// The status line at the bottom.
    String status() { return frame().stream().filter(t -> t.y() == mc.f_91080_.f_96544_ - 15).findFirst().map(GuiGraphics.Text::text).orElse(""); }

    /// Presses on the last text drawn as `label` (a button's, an entry's) and drags it to the point.
    void drag(String label, double x, double y) {
        GuiGraphics.Text t = find(label, false);
        drag(t.x() + 1, t.y() + 1, x, y, 0);
    }

    /// Clicks the last text drawn as `label`, or with `first` the first.
    void click(String label, boolean first) { GuiGraphics.Text t = find(label, first); clickAt(t.x() + 1, t.y() + 1); }
    void click(String label) { click(label, false); }
    GuiGraphics.Text find(String label, boolean first) { return frame().stream().filter(text -> text.text().equals(label)).reduce((a, b) -> first ? a : b).orElseThrow(() -> new AssertionError(label + " in\n" + text())); }

    void clickAt(double x, double y) { drag(x, y, x, y, 0); }

    void drag(double x, double y, double tx, double ty, int button) {
        mc.move(x, y);
        mc.press(button);
        if (x != tx || y != ty) {
            mc.move((x + tx) / 2, (y + ty) / 2);
            mc.move(tx, ty);
        }
        mc.release();
        host.tick(1);
    }

    void key(int key, int mods) {
        mc.key(key, mods);
        host.tick(1);
    }

    /// Clicks the field showing `current` and types `text` over all it holds.
    void retype(String current, String text) {
        click(current);
        type(text);
    }

    /// Clicks `dx` right of the label and types the text over what the box there holds.
    void fill(String label, int dx, String text) {
        GuiGraphics.Text t = find(label, false);
        clickAt(t.x() + dx, t.y());
        type(text);
    }

    /// Types over all the focused field holds, Enter between lines.
    void type(String text) {
        mc.key('A', CTRL);
        mc.key(BACKSPACE, 0);
        String[] lines = text.split("\n", -1);
        for (int i = 0; i < lines.length; i++) {
            if (i > 0) mc.key(ENTER, 0);
            mc.type(lines[i]);
        }
        host.tick(1);
    }

    WorkbenchProject project(CombatWorkbenchScreen screen) {
        try {
            var method = CombatWorkbenchScreen.class.getDeclaredMethod("project");
            method.setAccessible(true);
            return (WorkbenchProject) method.invoke(screen);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    BlueprintCanvas canvas() { return (BlueprintCanvas) mc.f_91080_.m_6702_().stream().filter(w -> w instanceof BlueprintCanvas).findFirst().orElseThrow(); }

    /// The canvas point at world offset (dx, dy) from the node's corner.
    double[] at(WorkbenchProject project, String id, double dx, double dy) {
        BlueprintCanvas canvas = canvas();
        CombatGraph.Node n = project.graph.nodes.get(id);
        return new double[]{canvas.m_252754_() + canvas.view.x + (n.x + dx) * canvas.view.zoom, canvas.m_252907_() + canvas.view.y + (n.y + dy) * canvas.view.zoom};
    }

    /// Presses on the node's body and drags it by (dx, dy) screen pixels.
    void press(WorkbenchProject project, String id, double dx, double dy, int button) {
        double[] point = at(project, id, 60, 20);
        drag(point[0], point[1], point[0] + dx, point[1] + dy, button);
    }
}
