package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

/// Stand-in for Minecraft's DamageSource: a kind of damage, the entity that dealt it directly (an
/// arrow, say) and the entity responsible (its shooter).
public class DamageSource {
    private final String msgId;
    private final Entity directEntity;
    private final Entity causingEntity;

    public DamageSource(String msgId, Entity directEntity, Entity causingEntity) {
        this.msgId = msgId;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    /// `getMsgId`
    public String m_19385_() {
        return msgId;
    }

    /// `getEntity`
    public Entity m_7639_() {
        return causingEntity;
    }

    /// `getDirectEntity`
    public Entity m_7640_() {
        return directEntity;
    }
}
