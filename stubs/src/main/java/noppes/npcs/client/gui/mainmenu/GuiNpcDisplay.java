package noppes.npcs.client.gui.mainmenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;

import noppes.npcs.entity.EntityNPCInterface;

/// Stand-in for CustomNPCs' NPC display screen: it edits the display data of the client's copy of
/// the NPC and saves it as CustomNPCs does, also on closing: the display NBT goes to the server's
/// main thread, where the server's copy of the NPC reads it and updates its clients.
public class GuiNpcDisplay extends Screen {
    public EntityNPCInterface npc;

    public GuiNpcDisplay(EntityNPCInterface npc) {
        super(Component.m_237113_("Display"));
        this.npc = npc;
    }

    @Override protected void m_7856_() { }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partial) {
        g.m_280056_(f_96547_, "Name: " + npc.display.name, 10, 14, -1, false);
        super.m_88315_(g, mouseX, mouseY, partial);
    }

    public void save() {
        CompoundTag display = npc.display.writeToNBT(new CompoundTag());
        MinecraftServer server = f_96541_.singleplayerServer;
        server.execute(() -> {
            if (server.m_129783_().m_6815_(npc.m_19879_()) instanceof EntityNPCInterface target) {
                target.display.readToNBT(display);
                target.updateClient();
            }
        });
    }

    @Override
    public void m_7379_() {
        save();
        super.m_7379_();
    }
}
