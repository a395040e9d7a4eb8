import com.ixsanex.cnpcefaddon.api.CombatStatus;
import com.ixsanex.cnpcefaddon.api.NpcCombatApi;
import com.ixsanex.cnpcefaddon.common.NpcPatchReloadListener;

import java.util.Comparator;
import java.util.TreeSet;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.nbt.CompoundTag;

import noppes.npcs.client.gui.mainmenu.GuiNpcDisplay;
import noppes.npcs.entity.EntityCustomNpc;

import standin.Host;

/// The start: the stand-in host loads the mod with its mixins and reloads the data packs; an NPC
/// is spawned, bound to a model through its display data as CustomNPCs' display screen saves it,
/// ticked, and its combat status printed on the server and on the client's copy. Then the player
/// (an operator) opens the NPC's display screen and clicks its combat workbench button, and the
/// text the workbench draws is printed, before and after choosing the shipped preset.
public class Start {
    public static void main(String[] args) {
        Host host = Host.get();
        System.out.println("Available models: " + new TreeSet<>(NpcPatchReloadListener.AVAILABLE_MODELS));
        String model = args.length > 0 ? args[0] : NpcPatchReloadListener.DEFAULT_MODEL.toString();
        EntityCustomNpc npc = host.spawnNpc();
        CompoundTag display = npc.display.writeToNBT(new CompoundTag());
        display.m_128359_("EFModel", model);
        npc.display.readToNBT(display);
        npc.updateClient();
        host.tick(20);
        print("server", model, NpcCombatApi.getStatus(npc));
        print("client", model, NpcCombatApi.getStatus(host.clientCopy(npc)));

        Minecraft minecraft = Minecraft.m_91087_();
        host.server.player.permissionLevel = 4;
        minecraft.m_91152_(new GuiNpcDisplay(host.clientCopy(npc)));
        frame(minecraft);
        click(host, minecraft, "Combat Workbench");
        frame(minecraft);
        click(host, minecraft, NpcPatchReloadListener.DEFAULT_MODEL.m_135815_());
        frame(minecraft);
    }

    private static void print(String side, String model, CombatStatus status) {
        System.out.printf("%s NPC bound to %s: configured=%s ready=%s externalController=%s%n",
                side, model, status.configured(), status.ready(), status.externalController());
    }

    /// Prints the text a frame of the screen draws, from the top, with where it is drawn.
    private static void frame(Minecraft minecraft) {
        System.out.println("--- " + minecraft.f_91080_.getClass().getSimpleName() + " ---");
        minecraft.render().texts.stream().sorted(Comparator.comparingInt(GuiGraphics.Text::y).thenComparingInt(GuiGraphics.Text::x))
                .forEach(text -> System.out.printf("%4d,%-4d %s%n", text.x(), text.y(), text.text()));
    }

    /// Clicks the label where the screen draws it; a game tick follows.
    private static void click(Host host, Minecraft minecraft, String label) {
        minecraft.render().texts.stream().filter(text -> text.text().equals(label)).findFirst().ifPresent(text -> {
            minecraft.move(text.x() + 1, text.y() + 1);
            minecraft.press(0);
            minecraft.release();
        });
        host.tick(1);
    }
}
