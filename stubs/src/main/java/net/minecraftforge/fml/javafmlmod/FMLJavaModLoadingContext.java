package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.api.IEventBus;

/// Stand-in for Forge's FMLJavaModLoadingContext: the mod event bus of the mod being constructed.
public final class FMLJavaModLoadingContext {
    private static final FMLJavaModLoadingContext INSTANCE = new FMLJavaModLoadingContext();
    private static IEventBus modEventBus;

    public static FMLJavaModLoadingContext get() {
        return INSTANCE;
    }

    /// Set by the loader before it constructs a mod.
    public static void setModEventBus(IEventBus bus) {
        modEventBus = bus;
    }

    public IEventBus getModEventBus() {
        return modEventBus;
    }
}
