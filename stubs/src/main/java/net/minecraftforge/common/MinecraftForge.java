package net.minecraftforge.common;

import net.minecraftforge.eventbus.api.IEventBus;

/// Stand-in for Forge's MinecraftForge: the game's event bus.
public final class MinecraftForge {
    public static final IEventBus EVENT_BUS = IEventBus.create();

    private MinecraftForge() {
    }
}
