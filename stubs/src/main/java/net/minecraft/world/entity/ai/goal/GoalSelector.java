package net.minecraft.world.entity.ai.goal;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.stream.Stream;

/// Stand-in for Minecraft's GoalSelector: starts goals that can be used, stops those that can no
/// longer continue, and ticks the running ones. (It does not weigh goal flags against each other.)
public class GoalSelector {
    private final Set<WrappedGoal> availableGoals = new LinkedHashSet<>();

    /// `addGoal`
    public void m_25352_(int priority, Goal goal) {
        availableGoals.add(new WrappedGoal(goal));
    }

    /// `removeGoal`: stops it first when it runs.
    public void m_25363_(Goal goal) {
        availableGoals.stream().filter(wrapped -> wrapped.m_26015_() == goal && wrapped.m_7620_()).forEach(WrappedGoal::m_8041_);
        availableGoals.removeIf(wrapped -> wrapped.m_26015_() == goal);
    }

    /// `getAvailableGoals`
    public Set<WrappedGoal> m_148105_() {
        return availableGoals;
    }

    /// `getRunningGoals`
    public Stream<WrappedGoal> m_25386_() {
        return availableGoals.stream().filter(WrappedGoal::m_7620_);
    }

    /// `tick`
    public void m_25373_() {
        for (WrappedGoal goal : availableGoals.toArray(WrappedGoal[]::new)) {
            if (goal.m_7620_() && !goal.m_8045_()) goal.m_8041_();
            else if (!goal.m_7620_() && goal.m_8036_()) goal.m_8056_();
        }
        for (WrappedGoal goal : availableGoals.toArray(WrappedGoal[]::new))
            if (goal.m_7620_()) goal.m_8037_();
    }
}
