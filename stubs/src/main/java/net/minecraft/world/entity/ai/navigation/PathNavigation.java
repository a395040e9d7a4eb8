package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

/// Stand-in for Minecraft's PathNavigation: a straight path to one target entity or point.
public class PathNavigation {
    private final Mob mob;
    private double targetX, targetY, targetZ, speed;
    private boolean moving;

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    /// `moveTo`
    public boolean m_5624_(Entity target, double speed) {
        targetX = target.m_20185_();
        targetY = target.m_20186_();
        targetZ = target.m_20189_();
        this.speed = speed;
        moving = true;
        return true;
    }

    /// `stop`
    public void m_26573_() {
        moving = false;
    }

    /// `isDone`
    public boolean m_26571_() {
        return !moving;
    }

    /// `tick`: hands the next step to the move control.
    public void m_7638_() {
        if (moving) mob.m_21566_().m_6849_(targetX, targetY, targetZ, speed);
    }
}
