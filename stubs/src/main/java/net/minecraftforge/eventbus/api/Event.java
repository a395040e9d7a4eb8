package net.minecraftforge.eventbus.api;

/// Stand-in for Forge's Event.
public class Event {
    /// Nothing cancels an event in the stand-in.
    public boolean isCanceled() {
        return false;
    }
}
