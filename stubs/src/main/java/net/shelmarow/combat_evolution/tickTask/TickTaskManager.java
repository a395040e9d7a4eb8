package net.shelmarow.combat_evolution.tickTask;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/// Stand-in for Combat Evolution's task manager: running tasks by id.
public final class TickTaskManager {
    private static final Map<UUID, TickTask> taskMap = new HashMap<>();

    private TickTaskManager() {
    }

    public static UUID addTask(TickTask task) {
        UUID id = UUID.randomUUID();
        taskMap.put(id, task);
        return id;
    }
}
