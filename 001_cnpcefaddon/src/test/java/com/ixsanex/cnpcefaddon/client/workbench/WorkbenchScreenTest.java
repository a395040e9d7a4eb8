package com.ixsanex.cnpcefaddon.client.workbench;

import static com.ixsanex.cnpcefaddon.client.workbench.Gui.CTRL;
import static com.ixsanex.cnpcefaddon.client.workbench.Gui.HOST;
import static com.ixsanex.cnpcefaddon.client.workbench.Gui.at;
import static com.ixsanex.cnpcefaddon.client.workbench.Gui.clickAt;
import static com.ixsanex.cnpcefaddon.client.workbench.Gui.MC;
import static com.ixsanex.cnpcefaddon.client.workbench.Gui.click;
import static com.ixsanex.cnpcefaddon.client.workbench.Gui.key;
import static com.ixsanex.cnpcefaddon.client.workbench.Gui.openWorkbench;
import static com.ixsanex.cnpcefaddon.client.workbench.Gui.retype;
import static com.ixsanex.cnpcefaddon.client.workbench.Gui.sees;
import static com.ixsanex.cnpcefaddon.client.workbench.Gui.seesNo;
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

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/// The combat workbench as the stand-in client drives it, opened from an NPC's display screen.
class WorkbenchScreenTest {
    @TempDir
    Path game;
    EntityCustomNpc npc;

    @BeforeEach
    void open() {
        MC.f_91069_ = game.toFile();
        HOST.server.player.permissionLevel = 2;
        npc = HOST.spawnNpc();
        HOST.tick(1);
        openWorkbench(npc);
    }

    /// A screen left open would go on ticking, and taking replies, in later tests.
    @AfterEach
    void close() {
        MC.m_91152_(null);
    }

    /// Jobs 14 and 15: a server preset applied to the NPC through its display data, on the server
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
        assertInstanceOf(NpcPatch.class, NpcCombatControl.rawPatch(HOST.clientCopy(npc)));
        click("Back to NPC");
        assertInstanceOf(GuiNpcDisplay.class, MC.f_91080_);
    }

    /// Job 15: the catalog filtered by applicability and by search; a preset outside the NPC
    /// directories can only be copied, into an editable draft; a player who is no operator gets
    /// the permission error.
    @Test
    void presetsPage() {
        seesNo("guard");
        click("Applicable");
        click("Search presets");
        MC.type("gua");
        HOST.tick(1);
        seesNo("second");
        click("guard");
        sees("Can be edited as a copy, not applied.");
        click("Apply to NPC");
        assertFalse(((IDataDisplay) npc.display).hasEFModel());
        click("Edit a copy");
        sees("Config   test:guard_copy (unsaved)", "Opened an editable copy.");
        HOST.server.player.permissionLevel = 0;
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

    /// Job 16: the document replaced through the JSON dialog, its sections, then a toggle, the
    /// comparator cycle, a slider, the window slider and the identity dialog; a bad number is
    /// refused; the JSON preview shows the edits.
    @Test
    void configPage() {
        click("Config");
        click("Edit JSON");
        retype("{", "{\"armature\":\"a:b\",\"model\":\"a:b\",\"guard\":true,\"comparator\":\"less_ratio\",\"chance\":0.4,"
                + "\"interruptedWindow\":[0.2,0.6],\"attributes\":{\"impact\":1}}");
        click("Confirm");
        sees("Guard time");
        seesNo("Window start");
        click("Attributes");
        sees("Base impact");
        seesNo("Guard time");
        click("All");
        click("On");
        click("below (ratio) ▸");
        GuiGraphics.Text chance = at("0.4"), start = at("0.2");
        clickAt(chance.x() - 106 + 0.8 * 92, chance.y());
        MC.move(start.x() - 106 + 0.2 * 92, start.y());
        MC.press(0);
        MC.move(start.x() - 106 + 0.1 * 92, start.y());
        MC.release();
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
        MC.type("0");
        seesNo("(unsaved)");
        retype("0.50", "-");
        click("All");
        seesNo("Armature");
        retype("-", "2");
        click("All");
        sees("Armature", "Config   cnpcefaddon:new_config (unsaved)");
    }

    /// Job 20: a bad path is refused in the dialog; one clean file opens at once, a folder of two
    /// is listed; save, save again over it when asked; native JSON and a data-pack zip exported,
    /// blocked by a validation error; the folder button; the format cycle without Combat Evolution.
    @Test
    void filesPage() throws IOException {
        Path world = Path.of(System.getProperty("standin.datapacks")), second = world.resolve("data/test/cnpcef_epicfight/second.json");
        Path work = game.resolve("cnpcef-workbench"), folder = Files.createDirectories(game.resolve("in"));
        Files.writeString(folder.resolve("a.json"), "{}");
        Files.writeString(folder.resolve("b.json"), "[]");
        click("Files");
        click("Import as: Indestructible");
        click("Import as: Epic Fight");
        sees("Import as: Indestructible");
        click("Import");
        MC.type("nowhere.json");
        click("Confirm");
        sees("nowhere.json does not exist.");
        retype("nowhere.json", second.toString());
        click("Confirm");
        sees("Config   test:second", "Imported 1 entries.");
        click("Files");
        click("Import");
        MC.type(folder.toString());
        click("Confirm");
        sees("Config   test:second", "Imported 2 entries.");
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
        click("Config");
        click("Edit JSON");
        retype("{", "{\"armature\":\"\",\"model\":\"a:b\"}");
        click("Confirm");
        click("Export pack");
        sees("Validation   test:second", "Export blocked: test:second：The config has no \"armature\".");
    }

    /// Job 21: a new project passes; one with a blank armature and an unknown animation lists both.
    @Test
    void validationPage() {
        click("Validation");
        sees("Nodes: 0 · routes: 0", "No problems found.");
        click("Config");
        click("Edit JSON");
        retype("{", "{\"armature\":\"\",\"model\":\"a:b\",\"default_livingmotions\":{\"idle\":\"no:anim\"}}");
        click("Confirm");
        click("Validation");
        sees("The config has no \"armature\".", "/default_livingmotions/idle: unknown animation no:anim");
        seesNo("No problems found.");
    }

    /// Job 22: undo and redo by key and button, the unsaved marks, a copy and the switch between
    /// projects, Ctrl+S, reset, a new project, closing an unsaved project and leaving with one,
    /// each asked first.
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
        assertInstanceOf(GuiNpcDisplay.class, MC.f_91080_);
    }
}
