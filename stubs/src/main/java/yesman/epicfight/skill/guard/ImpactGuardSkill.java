package yesman.epicfight.skill.guard;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.projectile.Projectile;

/// Stand-in for Epic Fight's impact guard, with a rule of its own: as the guard's, and an advanced
/// impact guard also blocks projectiles from an attacker.
public class ImpactGuardSkill extends GuardSkill {
    @Override
    public boolean isBlockableSource(DamageSource damageSource, boolean advanced) {
        return damageSource.m_7639_() != null && (advanced || !(damageSource.m_7640_() instanceof Projectile));
    }
}
