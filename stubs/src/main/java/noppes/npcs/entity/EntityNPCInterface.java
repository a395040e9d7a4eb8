package noppes.npcs.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.Level;

import noppes.npcs.ai.EntityAIRangedAttack;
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
    private EntityAIRangedAttack aiRange;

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

    /// Rebuilds the NPC's own AI from its settings: a ranged attack when it has a projectile.
    public void updateTasks() {
        if (aiRange != null) f_21345_.m_25363_(aiRange);
        aiRange = inventory.getProjectile() == null ? null : new EntityAIRangedAttack(this);
        if (aiRange != null) f_21345_.m_25352_(2, aiRange);
    }

    /// `performRangedAttack`: the one-shot ranged action, the NPC's projectile shot at the target.
    public void m_6504_(LivingEntity target, float distanceFactor) {
        Arrow arrow = EntityType.f_20548_.m_20615_(m_9236_());
        arrow.m_5602_(this);
        arrow.m_6034_(m_20185_(), m_20186_(), m_20189_());
        m_9236_().m_7967_(arrow);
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
