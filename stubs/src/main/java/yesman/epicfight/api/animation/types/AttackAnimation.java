package yesman.epicfight.api.animation.types;

import com.mojang.datafixers.util.Pair;

import net.minecraft.resources.ResourceLocation;

import yesman.epicfight.api.animation.Joint;
import yesman.epicfight.api.client.animation.Layer;
import yesman.epicfight.api.collider.Collider;

/// Stand-in for Epic Fight's AttackAnimation: an animation in phases, each with its hit window and
/// the colliders it hits with.
public class AttackAnimation extends StaticAnimation {
    public final Phase[] phases;

    public AttackAnimation(ResourceLocation id, float totalTime, Phase... phases) {
        super(id, totalTime, Layer.LayerType.BASE_LAYER, Layer.Priority.LOWEST);
        this.phases = phases;
    }

    /// The first phase that has not ended at the time, else the last.
    public Phase getPhaseByTime(float time) {
        for (Phase phase : phases) if (time <= phase.end) return phase;
        return phases[phases.length - 1];
    }

    public static class Phase {
        public final float preDelay, contact, end;
        public final Pair<Joint, Collider>[] colliders;

        @SafeVarargs
        public Phase(float preDelay, float contact, float end, Pair<Joint, Collider>... colliders) {
            this.preDelay = preDelay;
            this.contact = contact;
            this.end = end;
            this.colliders = colliders;
        }
    }
}
