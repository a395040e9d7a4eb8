import com.ixsanex.cnpcefaddon.api.CombatStatus;
import com.ixsanex.cnpcefaddon.api.NpcCombatApi;
import com.ixsanex.cnpcefaddon.common.NpcPatchReloadListener;

import java.util.TreeSet;

import net.minecraft.nbt.CompoundTag;

import noppes.npcs.entity.EntityCustomNpc;

import standin.Host;

/// The start: the stand-in host loads the mod with its mixins and reloads the data packs; an NPC
/// is spawned, bound to a model through its display data as CustomNPCs' display screen saves it,
/// ticked, and its combat status printed on the server and on the client's copy.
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
    }

    private static void print(String side, String model, CombatStatus status) {
        System.out.printf("%s NPC bound to %s: configured=%s ready=%s externalController=%s%n",
                side, model, status.configured(), status.ready(), status.externalController());
    }
}
