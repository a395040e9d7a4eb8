package com.ixsanex.cnpcefaddon.common;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.projectile.Projectile;

import noppes.npcs.entity.EntityNPCInterface;

/**
 * Which damage an Epic Fight guard may block beyond its own rule.
 */
public final class GuardProjectileRule {
    private GuardProjectileRule() {
    }

    /**
     * A projectile whose owner is a CustomNPCs NPC.
     */
    public static boolean isNpcProjectile(DamageSource source) {
        return source.m_7640_() instanceof Projectile projectile && projectile.m_19749_() instanceof EntityNPCInterface;
    }
}
