package yesman.epicfight.skill.guard;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.projectile.Projectile;

/// Stand-in for Epic Fight's guard skill: a guard blocks an attack with an attacker, but not a
/// projectile.
public class GuardSkill {
    public boolean isBlockableSource(DamageSource damageSource, boolean advanced) {
        return damageSource.m_7639_() != null && !(damageSource.m_7640_() instanceof Projectile);
    }
}
