package net.minecraft.util.thread;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

/// Stand-in for Minecraft's BlockableEventLoop: a side's main thread, which runs the tasks handed
/// to it when it next gets to them.
public abstract class BlockableEventLoop implements Executor {
    private final Queue<Runnable> pending = new ConcurrentLinkedQueue<>();

    @Override
    public void execute(Runnable task) {
        pending.add(task);
    }

    /// `runAllTasks`
    public void m_18699_() {
        for (Runnable task; (task = pending.poll()) != null; ) task.run();
    }
}
