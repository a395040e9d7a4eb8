package noppes.npcs.client.renderer;

import net.minecraft.client.renderer.entity.LivingEntityRenderer;

/// Stand-in for CustomNPCs' NPC renderer: the vanilla renderer of the NPC's disguise.
public class RenderCustomNpc {
    private LivingEntityRenderer renderEntity;
}
