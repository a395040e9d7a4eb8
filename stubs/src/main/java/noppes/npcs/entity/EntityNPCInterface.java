package noppes.npcs.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

import noppes.npcs.entity.data.DataDisplay;
import noppes.npcs.entity.data.DataInventory;
import noppes.npcs.entity.data.DataStats;

/// Stand-in for CustomNPCs' NPC base: its data objects, its spawn data (sent to the client by
/// updateClient), its save data, and a killed state that keeps the body until it is revived.
public abstract class EntityNPCInterface extends PathfinderMob {
    public DataDisplay display;
    public DataStats stats;
    public DataInventory inventory;
    public int currentAnimation;
    public ResourceLocation textureLocation;
    public boolean updateAI;
    private boolean killed;

    protected EntityNPCInterface(EntityType<? extends EntityNPCInterface> type, Level level) {
        super(type, level);
        display = new DataDisplay(this);
        stats = new DataStats();
        inventory = new DataInventory();
    }

    public static AttributeSupplier createAttributes() {
        return AttributeSupplier.m_22244_().m_22266_(Attributes.f_22276_).m_22266_(Attributes.f_22281_).m_22265_();
    }

    /// `getDisplayName`: the name the display data gives.
    public Component m_5446_() {
        return Component.m_237113_(display.name);
    }

    public boolean isKilled() {
        return killed;
    }

    @Override
    public void m_6667_(DamageSource source) {
        super.m_6667_(source);
        killed = true;
    }

    /// An NPC's body stays until it is revived.
    @Override
    protected void m_6153_() {
        if (f_20919_ < 20) f_20919_++;
    }

    /// Brings a killed NPC back with full health.
    public void reset() {
        killed = false;
        m_21153_(m_21233_());
    }

    @Override
    public void m_8119_() {
        if (updateAI && !m_9236_().m_5776_()) {
            updateAI = false;
            updateTasks();
        }
        super.m_8119_();
    }

    /// Rebuilds the NPC's own AI from its settings.
    public void updateTasks() {
    }

    public CompoundTag writeSpawnData() {
        CompoundTag tag = new CompoundTag();
        display.writeToNBT(tag);
        tag.m_128379_("Killed", killed);
        return tag;
    }

    public void readSpawnData(CompoundTag tag) {
        display.readToNBT(tag);
        killed = tag.m_128471_("Killed");
    }

    /// Sends the spawn data to the client's copy.
    public void updateClient() {
        if (m_9236_() instanceof ServerLevel level && level.m_7654_().connection != null)
            level.m_7654_().connection.update(this, writeSpawnData());
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        display.writeToNBT(tag);
        tag.m_128379_("Killed", killed);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        display.readToNBT(tag);
        killed = tag.m_128471_("Killed");
    }
}
