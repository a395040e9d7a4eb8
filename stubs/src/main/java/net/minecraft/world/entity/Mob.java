package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;

/// Stand-in for Minecraft's Mob: goals, a target, navigation and movement, run on the server.
public abstract class Mob extends LivingEntity {
    public final GoalSelector f_21345_ = new GoalSelector();
    private final PathNavigation navigation = new PathNavigation(this);
    private final MoveControl moveControl = new MoveControl(this);
    private LivingEntity target;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        if (!level.m_5776_()) m_8099_();
    }

    /// `registerGoals`
    protected void m_8099_() {
    }

    /// `getNavigation`
    public PathNavigation m_21573_() {
        return navigation;
    }

    /// `getMoveControl`
    public MoveControl m_21566_() {
        return moveControl;
    }

    /// `getTarget`
    public LivingEntity m_5448_() {
        return target;
    }

    /// `setTarget`
    public void m_6710_(LivingEntity target) {
        this.target = target;
    }

    @Override
    public void m_8107_() {
        if (!m_9236_().m_5776_() && !m_21224_()) m_6140_();
    }

    /// `serverAiStep`
    protected void m_6140_() {
        // No target selector, sensing, look or jump control runs here, unlike Minecraft's
        // serverAiStep.
        f_21345_.m_25373_();
        navigation.m_7638_();
        moveControl.m_8126_();
    }
}
