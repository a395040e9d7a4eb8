package yesman.epicfight.api.client.animation.property;

import net.minecraft.world.phys.Vec3;

/// Stand-in for Epic Fight's TrailInfo: a weapon trail, from a joint's point over a time window.
public record TrailInfo(String joint, Vec3 end, float startTime, float endTime) {
}
