package net.shelmarow.combat_evolution.execution;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/// Stand-in for Combat Evolution's execution handler: executor to target locks.
public final class ExecutionHandler {
    private static final Map<UUID, UUID> EXECUTION_TARGETS = new HashMap<>();

    private ExecutionHandler() {
    }
}
