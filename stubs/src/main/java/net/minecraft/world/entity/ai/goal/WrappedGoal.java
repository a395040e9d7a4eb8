package net.minecraft.world.entity.ai.goal;

/// Stand-in for Minecraft's WrappedGoal: a goal with its running state.
public class WrappedGoal extends Goal {
    private final Goal goal;
    private boolean running;

    /**
     * Holds no priority, unlike the game's WrappedGoal, which is given one with its goal.
     */
    public WrappedGoal(Goal goal) {
        this.goal = goal;
    }

    @Override
    public boolean m_8036_() {
        return goal.m_8036_();
    }

    @Override
    public boolean m_8045_() {
        return goal.m_8045_();
    }

    @Override
    public void m_8056_() {
        // No guard here: the game starts only a goal not yet running, and stops only a running
        // one.
        running = true;
        goal.m_8056_();
    }

    @Override
    public void m_8041_() {
        running = false;
        goal.m_8041_();
    }

    @Override
    public void m_8037_() {
        goal.m_8037_();
    }

    /// `isRunning`
    public boolean m_7620_() {
        return running;
    }

    /// `getGoal`
    public Goal m_26015_() {
        return goal;
    }
}
