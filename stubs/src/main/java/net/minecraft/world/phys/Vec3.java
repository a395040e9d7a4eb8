package net.minecraft.world.phys;

/// Stand-in for Minecraft's Vec3.
public class Vec3 {
    /// `x`, `y`, `z`
    public final double f_82479_, f_82480_, f_82481_;

    public Vec3(double x, double y, double z) {
        f_82479_ = x;
        f_82480_ = y;
        f_82481_ = z;
    }
}
