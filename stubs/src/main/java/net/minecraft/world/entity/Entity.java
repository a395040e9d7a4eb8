package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.capabilities.CapabilityProvider;

/// Stand-in for Minecraft's Entity: id, UUID, position, level and removal; capabilities are
/// gathered at the end of construction, as Forge does.
public abstract class Entity extends CapabilityProvider<Entity> {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    private final EntityType<?> type;
    private final Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private boolean removed;
    public int f_19797_;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        gatherCapabilities();
    }

    /// `level`
    public Level m_9236_() {
        return level;
    }

    /// `getType`
    public EntityType<?> m_6095_() {
        return type;
    }

    /// `getId`
    public int m_19879_() {
        return id;
    }

    /// `setId`
    public void m_20234_(int id) {
        this.id = id;
    }

    /// `getUUID`
    public UUID m_20148_() {
        return uuid;
    }

    /// `setUUID`
    public void m_20084_(UUID uuid) {
        this.uuid = uuid;
    }

    /// `getServer`
    public MinecraftServer m_20194_() {
        return level instanceof ServerLevel server ? server.m_7654_() : null;
    }

    /// `setPos`
    public void m_6034_(double x, double y, double z) {
        // Only the three coordinates change, unlike Minecraft, which also moves the bounding box
        // and chunk position.
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double m_20185_() {
        return x;
    }

    public double m_20186_() {
        return y;
    }

    public double m_20189_() {
        return z;
    }

    /// `refreshDimensions`: the stand-in keeps no bounding box.
    public void m_6210_() {
    }

    /// `isRemoved`
    public boolean m_213877_() {
        return removed;
    }

    /// `discard`
    public void m_146870_() {
        removed = true;
    }

    /// `isAlive`
    public boolean m_6084_() {
        return !removed;
    }

    /// `hurt`: plain entities take no damage.
    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    /// `tick`
    public void m_8119_() {
        // Only the tick count grows, unlike Minecraft, whose base tick also handles fire, air,
        // portals and fluids.
        f_19797_++;
    }

    /// `saveWithoutId`
    public CompoundTag m_20240_(CompoundTag tag) {
        // Saves only the UUID, as a string, unlike Minecraft, which writes it as an int array
        // beside position, motion, rotation and more.
        tag.m_128359_("UUID", uuid.toString());
        m_7380_(tag);
        return tag;
    }

    /// `load`
    public void m_20258_(CompoundTag tag) {
        if (tag.m_128441_("UUID")) uuid = UUID.fromString(tag.m_128461_("UUID"));
        m_7378_(tag);
    }

    /// `addAdditionalSaveData`
    protected void m_7380_(CompoundTag tag) {
    }

    /// `readAdditionalSaveData`
    protected void m_7378_(CompoundTag tag) {
    }
}
