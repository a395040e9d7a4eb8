package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;

/// Stand-in for Minecraft's MoveControl: moves the mob toward the wanted position at its speed
/// (one block a tick at speed 1).
public class MoveControl {
    private final Mob mob;
    private double wantedX, wantedY, wantedZ, speedModifier;

    public MoveControl(Mob mob) {
        this.mob = mob;
    }

    /// `setWantedPosition`
    public void m_6849_(double x, double y, double z, double speed) {
        wantedX = x;
        wantedY = y;
        wantedZ = z;
        speedModifier = speed;
    }

    /// `tick`
    public void m_8126_() {
        double dx = wantedX - mob.m_20185_(), dy = wantedY - mob.m_20186_(), dz = wantedZ - mob.m_20189_();
        double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
        if (speedModifier <= 0.0D || distance == 0.0D) return;
        double step = Math.min(1.0D, speedModifier / distance);
        mob.m_6034_(mob.m_20185_() + dx * step, mob.m_20186_() + dy * step, mob.m_20189_() + dz * step);
    }
}
