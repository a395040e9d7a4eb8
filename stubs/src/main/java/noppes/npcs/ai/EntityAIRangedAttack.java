package noppes.npcs.ai;

import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;

import noppes.npcs.entity.EntityNPCInterface;
import noppes.npcs.entity.data.DataRanged;

/// Stand-in for CustomNPCs' ranged attack AI: while the NPC has a live target and a projectile,
/// it takes its one-shot ranged action each time its delay runs out.
public class EntityAIRangedAttack extends Goal {
    private final EntityNPCInterface npc;
    private int rangedAttackTime;

    public EntityAIRangedAttack(EntityNPCInterface npc) {
        this.npc = npc;
    }

    @Override
    public boolean m_8036_() {
        LivingEntity target = npc.m_5448_();
        return target != null && target.m_6084_() && npc.inventory.getProjectile() != null;
    }

    /// The next start waits half the shortest delay.
    @Override
    public void m_8041_() {
        rangedAttackTime = npc.stats.ranged.getDelayMin() / 2;
    }

    /// A shot, then a delay between the shortest and the longest.
    @Override
    public void m_8037_() {
        if (rangedAttackTime-- <= 0) {
            DataRanged ranged = npc.stats.ranged;
            rangedAttackTime = ThreadLocalRandom.current().nextInt(ranged.getDelayMin(), ranged.getDelayMax() + 1);
            npc.m_6504_(npc.m_5448_(), 1.0F);
        }
    }
}
