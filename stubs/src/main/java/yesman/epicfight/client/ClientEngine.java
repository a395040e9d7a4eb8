package yesman.epicfight.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

import yesman.epicfight.api.utils.math.OpenMatrix4f;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

/// Stand-in for Epic Fight's ClientEngine: its render engine, which gives each item its renderer
/// (in Epic Fight, classes of their own). The stand-in renderer draws nothing.
public class ClientEngine {
    private static final ClientEngine INSTANCE = new ClientEngine();
    public final RenderEngine renderEngine = new RenderEngine();

    public static ClientEngine getInstance() { return INSTANCE; }

    public static class RenderEngine {
        private final RenderItemBase itemRenderer = new RenderItemBase();

        public RenderItemBase getItemRenderer(ItemStack stack) { return itemRenderer; }
    }

    public static class RenderItemBase {
        public void renderItemInHand(ItemStack stack, LivingEntityPatch<?> patch, InteractionHand hand, OpenMatrix4f[] poses,
                                     MultiBufferSource buffers, PoseStack pose, int light, float partial) { }
    }
}
