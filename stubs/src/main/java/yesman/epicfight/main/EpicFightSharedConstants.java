package yesman.epicfight.main;

import yesman.epicfight.api.animation.Animator;
import yesman.epicfight.api.animation.ServerAnimator;
import yesman.epicfight.api.client.animation.ClientAnimator;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

/// Stand-in for Epic Fight's shared constants: the animator for each side.
public final class EpicFightSharedConstants {
    private EpicFightSharedConstants() {
    }

    public static Animator getAnimator(LivingEntityPatch<?> entitypatch) {
        return entitypatch.getOriginal().m_9236_().m_5776_() ? new ClientAnimator(entitypatch) : new ServerAnimator(entitypatch);
    }
}
