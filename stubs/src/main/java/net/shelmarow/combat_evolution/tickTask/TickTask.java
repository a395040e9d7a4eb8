package net.shelmarow.combat_evolution.tickTask;

/// Stand-in for Combat Evolution's timed task.
public abstract class TickTask {
    public void onFinish() {
    }
}
