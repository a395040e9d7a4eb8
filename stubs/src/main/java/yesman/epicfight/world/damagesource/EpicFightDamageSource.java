package yesman.epicfight.world.damagesource;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;

/// Stand-in for Epic Fight's damage source: a source with the damage of an attack animation.
public class EpicFightDamageSource extends DamageSource {
    private final float damage;

    public EpicFightDamageSource(String msgId, Entity attacker, float damage) {
        super(msgId, attacker, attacker);
        this.damage = damage;
    }

    public float getDamage() {
        return damage;
    }
}
