package noppes.npcs.entity.data;

import net.minecraft.nbt.CompoundTag;

import noppes.npcs.entity.EntityNPCInterface;

/// Stand-in for CustomNPCs' display data (name); saved with the NPC and sent in its spawn data.
public class DataDisplay {
    private final EntityNPCInterface npc;
    public String name = "Noppes";

    public DataDisplay(EntityNPCInterface npc) {
        this.npc = npc;
    }

    public CompoundTag writeToNBT(CompoundTag tag) {
        tag.m_128359_("Name", name);
        return tag;
    }

    public void readToNBT(CompoundTag tag) {
        name = tag.m_128461_("Name");
    }
}
