package net.minecraftforge.fml.event.lifecycle;

import net.minecraftforge.eventbus.api.Event;

/// Stand-in for Forge's FMLClientSetupEvent (mod bus).
public class FMLClientSetupEvent extends Event {
}
