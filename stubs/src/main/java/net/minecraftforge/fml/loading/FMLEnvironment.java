package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

/// Stand-in for Forge's FMLEnvironment: the stand-in host is always a client with its
/// single-player server.
public final class FMLEnvironment {
    public static final Dist dist = Dist.CLIENT;

    private FMLEnvironment() {
    }
}
