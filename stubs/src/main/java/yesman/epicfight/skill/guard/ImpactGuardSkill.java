package yesman.epicfight.skill.guard;

import net.minecraft.world.damagesource.DamageSource;

/// Stand-in for Epic Fight's impact guard: as the guard, and an advanced impact guard also blocks
/// projectiles from an attacker.
public class ImpactGuardSkill extends GuardSkill {
    @Override
    public boolean isBlockableSource(DamageSource damageSource, boolean advanced) {
        return super.isBlockableSource(damageSource, advanced) || advanced && damageSource.m_7639_() != null;
    }
}
