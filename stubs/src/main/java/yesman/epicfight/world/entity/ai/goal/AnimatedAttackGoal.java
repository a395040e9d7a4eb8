package yesman.epicfight.world.entity.ai.goal;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;

import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

/// Stand-in for Epic Fight's combat-behaviour goal: while the mob has a target it runs its
/// behaviour groups in turn, one each time the goal starts; stopping ends the running one.
public class AnimatedAttackGoal extends Goal {
    protected final LivingEntityPatch<?> mobpatch;
    protected final ListTag behaviors;
    private int next;
    private CompoundTag running;

    public AnimatedAttackGoal(LivingEntityPatch<?> mobpatch, ListTag behaviors) {
        this.mobpatch = mobpatch;
        this.behaviors = behaviors;
    }

    @Override
    public boolean m_8036_() {
        return !behaviors.isEmpty() && mobpatch.getOriginal() instanceof Mob mob && mob.m_5448_() != null;
    }

    @Override
    public void m_8056_() {
        running = behaviors.m_128728_(next++ % behaviors.size());
    }

    @Override
    public void m_8041_() {
        running = null;
    }

    /// The behaviour group being run, or null.
    public CompoundTag getRunningBehavior() {
        return running;
    }

    public ListTag getBehaviors() {
        return behaviors;
    }
}
