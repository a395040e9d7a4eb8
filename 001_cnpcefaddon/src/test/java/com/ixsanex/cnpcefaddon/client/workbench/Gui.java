package com.ixsanex.cnpcefaddon.client.workbench;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;

import noppes.npcs.client.gui.mainmenu.GuiNpcDisplay;
import noppes.npcs.entity.EntityNPCInterface;

import standin.Host;

/// Drives the stand-in client as a person does: reads the text of a new frame, clicks a label where
/// it is drawn, types and presses keys; a game tick follows each action.
final class Gui {
    static final Host HOST = Host.get();
    static final Minecraft MC = Minecraft.m_91087_();
    static final int CTRL = 2, ENTER = 257, BACKSPACE = 259;

    private Gui() {
    }

    /// The display screen of the NPC's client copy, then its workbench button.
    static void openWorkbench(EntityNPCInterface npc) {
        MC.m_91152_(new GuiNpcDisplay(HOST.clientCopy(npc)));
        click("Combat Workbench");
    }

    static String shown() {
        return MC.render().texts.stream().map(GuiGraphics.Text::text).collect(Collectors.joining("\n"));
    }

    static void sees(String... texts) {
        String shown = shown();
        for (String text : texts) assertTrue(shown.contains(text), text + " not in\n" + shown);
    }

    static void seesNo(String text) {
        assertFalse(shown().contains(text), shown());
    }

    static GuiGraphics.Text at(String label) {
        return MC.render().texts.stream().filter(text -> text.text().equals(label)).findFirst()
                .orElseThrow(() -> new AssertionError(label + " not in\n" + shown()));
    }

    static void click(String label) {
        GuiGraphics.Text text = at(label);
        clickAt(text.x() + 1, text.y() + 1);
    }

    static void clickAt(double x, double y) {
        MC.move(x, y);
        MC.press(0);
        MC.release();
        HOST.tick(1);
    }

    static void key(int key, int mods) {
        MC.key(key, mods);
        HOST.tick(1);
    }

    /// Clicks the field showing `current` and types `text` over all it holds.
    static void retype(String current, String text) {
        click(current);
        type(text);
    }

    /// Types over all the focused field holds, Enter between lines.
    static void type(String text) {
        MC.key('A', CTRL);
        MC.key(BACKSPACE, 0);
        String[] lines = text.split("\n", -1);
        for (int i = 0; i < lines.length; i++) {
            if (i > 0) MC.key(ENTER, 0);
            MC.type(lines[i]);
        }
        HOST.tick(1);
    }
}
