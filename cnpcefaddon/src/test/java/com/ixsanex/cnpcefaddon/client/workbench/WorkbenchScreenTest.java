package com.ixsanex.cnpcefaddon.client.workbench;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;
import com.ixsanex.cnpcefaddon.api.NpcCombatApi;
import com.ixsanex.cnpcefaddon.common.combat.NpcCombatControl;
import com.ixsanex.cnpcefaddon.common.network.WorkbenchNetwork;
import com.ixsanex.cnpcefaddon.common.patch.NpcPatch;
import com.ixsanex.cnpcefaddon.mixin.IDataDisplay;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import net.minecraft.Util;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

import noppes.npcs.client.gui.mainmenu.GuiNpcDisplay;
import noppes.npcs.entity.EntityCustomNpc;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/// The combat workbench as the stand-in client drives it, opened from an NPC's display screen.
class WorkbenchScreenTest extends PagesDriver {
    @TempDir
    Path game;
    EntityCustomNpc npc;

    @BeforeEach
    void open() {
        mc.f_91069_ = game.toFile();
        host.server.player.permissionLevel = 2;
        npc = host.spawnNpc();
        host.tick(1);
        openWorkbench(npc);
    }

    /// A server preset applied to the NPC through its display data, on the server
    /// and on the client's copy; Back returns to the display screen.
    @Test
    void appliesAServerPresetToTheNpc() {
        sees("NPC: Noppes · bound model: none", "Presets");
        click("second");
        sees("Ready to apply (Epic Fight)", "Selected test:second.");
        click("Apply to NPC");
        sees("Applied test:second to the NPC.", "bound model: test:second");
        assertEquals(new ResourceLocation("test", "second"), ((IDataDisplay) npc.display).getEFModel());
        assertTrue(NpcCombatApi.getStatus(npc).ready());
        assertInstanceOf(NpcPatch.class, NpcCombatControl.rawPatch(host.clientCopy(npc)));
        click("Back to NPC");
        assertInstanceOf(GuiNpcDisplay.class, mc.f_91080_);
    }

    /// The catalog filtered by applicability and by search; a preset outside the NPC
    /// directories can only be copied, into an editable draft; a player who is no operator gets
    /// the permission error.
    @Test
    void presetsPage() {
        seesNo("guard");
        click("Applicable");
        click("Search presets");
        mc.type("gua");
        host.tick(1);
        seesNo("second");
        click("guard");
        sees("Can be edited as a copy, not applied.");
        click("Apply to NPC");
        assertFalse(((IDataDisplay) npc.display).hasEFModel());
        click("Edit a copy");
        sees("Config   test:guard_copy (unsaved)", "Opened an editable copy.");
        host.server.player.permissionLevel = 0;
        click("Presets");
        click("Refresh");
        sees("Reading the server's data packs needs operator permission.");
    }

    /// Replies to an earlier request are dropped, chunks whose count changes are thrown away, and
    /// the server's error texts are shown in the client's language.
    @Test
    void serverRepliesAreCheckedBeforeUse() {
        click("second");
        WorkbenchNetwork.receiver.accept(new WorkbenchNetwork.Reply(1, "ERROR", 0, 1, "配置超过 16 MiB"));
        seesNo("larger than 16 MiB");
        WorkbenchNetwork.receiver.accept(new WorkbenchNetwork.Reply(2, "x", 0, 2, "{"));
        WorkbenchNetwork.receiver.accept(new WorkbenchNetwork.Reply(2, "x", 1, 3, "}"));
        sees("The server reply arrived out of order; please try again.");
        WorkbenchNetwork.receiver.accept(new WorkbenchNetwork.Reply(2, "ERROR", 0, 1, "配置超过 16 MiB"));
        sees("The config is larger than 16 MiB.");
    }

    /// The document replaced through the JSON dialog, its sections, then a toggle, the
    /// comparator cycle, a slider, the window slider (its handles brought together at the end, then
    /// the first moved back) and the identity dialog; a bad number is refused; the JSON preview
    /// shows the edits.
    @Test
    void configPage() {
        click("Config");
        click("Edit JSON");
        retype("{", "{\"armature\":\"a:b\",\"model\":\"a:b\",\"guard\":true,\"comparator\":\"less_ratio\",\"chance\":0.4,"
                + "\"interruptedWindow\":[0.2,1],\"attributes\":{\"impact\":1}}");
        click("Confirm");
        sees("Guard time");
        seesNo("Window start");
        click("Attributes");
        sees("Base impact");
        seesNo("Guard time");
        click("All");
        click("On");
        click("below (ratio) ▸");
        GuiGraphics.Text chance = find("0.4", true), start = find("0.2", true);
        clickAt(chance.x() - 106 + 0.8 * 92, chance.y());
        for (double[] drag : new double[][]{{0.2, 1.1}, {1, 0.1}}) {
            mc.move(start.x() - 106 + drag[0] * 92, start.y());
            mc.press(0);
            mc.move(start.x() - 106 + drag[1] * 92, start.y());
            mc.release();
        }
        click("Id and folder");
        retype("cnpcefaddon:new_config", "test:mine");
        click("Confirm");
        sees("Enter two lines: the id, then the folder.");
        retype("test:mine", "test:mine\ncnpcef_epicfight");
        click("Confirm");
        click("Show JSON");
        sees("Config   test:mine (unsaved)", "\"guard\": false,", "\"comparator\": \"greater_ratio\",", "\"chance\": 0.8,", "0.1,");
        retype("0.8", "x");
        sees("Invalid value for Chance.", "\"chance\": 0.8,");
    }

    /// The inspector commits every keystroke before anything else acts: one that leaves the value
    /// as it was marks nothing unsaved, and while a field holds a bad value, clicks elsewhere do
    /// nothing.
    @Test
    void clicksWaitForTheInspector() {
        click("Config");
        click("Attributes");
        click("0.5");
        key(269, 0);
        mc.type("0");
        seesNo("(unsaved)");
        retype("0.50", "-");
        click("All");
        seesNo("Armature");
        retype("-", "2");
        click("All");
        sees("Armature", "Config   cnpcefaddon:new_config (unsaved)");
    }

    /// A bad path is refused in the dialog; one clean file opens at once, a folder of two
    /// is listed (a data-pack file of no format left out, one over 16 MiB unreadable); save, save
    /// again over it when asked; native JSON and a data-pack zip exported, and the zip imported;
    /// export blocked by a validation error; the saved project imported back; the folder button;
    /// the format cycle without Combat Evolution.
    @Test
    void filesPage() throws IOException {
        Path world = Path.of(System.getProperty("standin.datapacks")), second = world.resolve("data/test/cnpcef_epicfight/second.json");
        Path work = game.resolve("cnpcef-workbench"), folder = Files.createDirectories(game.resolve("in"));
        Files.writeString(folder.resolve("a.json"), "{}");
        Files.write(folder.resolve("b.json"), new byte[(16 << 20) + 1]);
        Files.writeString(Files.createDirectories(folder.resolve("data/ns/recipes")).resolve("r.json"), "{}");
        click("Files");
        click("Import as: Indestructible");
        click("Import as: Epic Fight");
        sees("Import as: Indestructible");
        click("Import");
        mc.type("nowhere.json");
        click("Confirm");
        sees("nowhere.json does not exist.");
        retype("nowhere.json", second.toString());
        click("Confirm");
        sees("Config   test:second", "Imported 1 entries.");
        click("Files");
        click("Import");
        mc.type(folder.toString());
        click("Confirm");
        sees("Config   test:second", "Imported 2 entries.");
        click("Presets");
        click("Applicable");
        click("b (unreadable)");
        sees("The config is larger than 16 MiB.");
        click("Files");
        click("Save project");
        click("Confirm");
        assertEquals("test:second", JsonParser.parseString(Files.readString(work.resolve("test_second.efblueprint.json"))).getAsJsonObject().get("id").getAsString());
        click("Save project");
        click("Confirm");
        sees("test_second.efblueprint.json already exists. Replace it?");
        click("Yes");
        sees("Saved to " + work.resolve("test_second.efblueprint.json"));
        click("Export native JSON");
        sees("data/test/cnpcef_epicfight/second.json");
        click("Yes");
        click("Confirm");
        assertEquals(JsonParser.parseString(Files.readString(second)), JsonParser.parseString(Files.readString(work.resolve("test_second.json"))));
        click("Export pack");
        click("Yes");
        click("Confirm");
        try (ZipFile zip = new ZipFile(work.resolve("combat-datapack.zip").toFile())) {
            assertEquals(List.of("pack.mcmeta", "data/cnpcefaddon/cnpcef_indestructible/new_config.json", "data/test/cnpcef_epicfight/second.json"),
                    zip.stream().map(ZipEntry::getName).toList());
        }
        click("Open folder");
        assertEquals(work.toFile(), Util.OS.OPENED.get(Util.OS.OPENED.size() - 1));
        click("Import");
        mc.type(work.resolve("combat-datapack.zip").toString());
        click("Confirm");
        sees("Imported 2 entries.");
        click("Config");
        click("Edit JSON");
        retype("{", "{\"armature\":\"\",\"model\":\"a:b\"}");
        click("Confirm");
        click("Export pack");
        sees("Validation   test:second", "Export blocked: test:second：The config has no \"armature\".");
        click("Files");
        click("Import");
        mc.type(work.resolve("test_second.efblueprint.json").toString());
        click("Confirm");
        sees("Config   test:second · 1 other unsaved");
    }

    /// A new project passes; one with a blank armature, unknown animations and an action
    /// without one lists them all.
    @Test
    void validationPage() {
        click("Validation");
        sees("Nodes: 0 · routes: 0", "No problems found.");
        click("Config");
        click("Edit JSON");
        retype("{", "{\"armature\":\"\",\"model\":\"a:b\",\"default_livingmotions\":{\"idle\":\"no:anim\"},"
                + "\"combat_behavior\":[{\"behavior_series\":[{\"behaviors\":[{\"animation\":\"\"},{\"animation\":\"no:anim\"}]}]}]}");
        click("Confirm");
        click("Validation");
        sees("The config has no \"armature\".", "/default_livingmotions/idle: unknown animation no:anim",
                "Attack animation has no animation.", "no:anim: unknown animation no:anim");
        seesNo("No problems found.");
    }

    /// Undo and redo by key and button, the unsaved marks, a refused id or folder leaving
    /// the project and its redo step as they were, a copy and the switch between projects, Ctrl+S,
    /// reset and its undo, a new project, closing an unsaved project and leaving with one, each
    /// asked first.
    @Test
    void projects() {
        click("Config");
        click("Attributes");
        retype("0.5", "0.7");
        sees("Config   cnpcefaddon:new_config (unsaved)");
        key('Z', CTRL);
        sees("0.5");
        key('Y', CTRL);
        sees("0.7");
        click("Undo");
        seesNo("0.7");
        click("Id and folder");
        retype("cnpcefaddon:new_config", "Bad Id\ncnpcef_indestructible");
        click("Confirm");
        sees("Bad Id is not a valid config id (lower-case namespace:path).");
        retype("Bad Id", "test:mine\n..");
        click("Confirm");
        sees(".. is not a valid data-pack folder name.");
        click("Cancel");
        sees("Config   cnpcefaddon:new_config (unsaved)");
        click("Redo");
        click("Copy");
        sees("cnpcefaddon:new_config_copy (unsaved) · 1 other unsaved");
        click("Projects");
        click("cnpcefaddon:new_config *");
        key('S', CTRL);
        click("Confirm");
        sees("Config   cnpcefaddon:new_config · 1 other unsaved", "0.7");
        retype("0.7", "0.9");
        click("Reset");
        click("Yes");
        key('Z', CTRL);
        sees("Config   cnpcefaddon:new_config (unsaved) · 1 other unsaved", "0.9");
        click("Reset");
        click("Yes");
        sees("Config   cnpcefaddon:new_config · 1 other unsaved", "0.7");
        click("New");
        sees("Blueprint   cnpcefaddon:new_config · 1 other unsaved");
        click("Projects");
        click("cnpcefaddon:new_config_copy *");
        click("Projects");
        click("Close this project");
        sees("This project has unsaved changes. Close it?");
        click("No");
        click("Back to NPC");
        sees("These projects have unsaved changes: cnpcefaddon:new_config_copy. Close anyway?");
        click("Yes");
        assertInstanceOf(GuiNpcDisplay.class, mc.f_91080_);
    }
}
