package yesman.epicfight.client.gui.datapack.widgets;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.Tesselator;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;

import yesman.epicfight.api.animation.Animator;
import yesman.epicfight.api.animation.Joint;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.client.animation.ClientAnimator;
import yesman.epicfight.api.client.model.Mesh;
import yesman.epicfight.api.collider.Collider;
import yesman.epicfight.api.model.Armature;
import yesman.epicfight.api.utils.math.Vec4f;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

/// Stand-in for Epic Fight's ModelPreviewer: a widget showing a mesh posed by its own animator, with
/// a camera, a texture, an item, a collider and an attack window. Each frame renders the figure
/// through renderFigure; the stand-in renderer draws none of it.
public class ModelPreviewer extends AbstractWidget {
    private final ClientAnimator animator;

    /// With LEFT_WIDTH and TOP_HEIGHT, x1 and y1 are the left and top, x2 and y2 the width and height.
    public ModelPreviewer(int x1, int x2, int y1, int y2, ResizableComponent.HorizontalSizing horizontal, ResizableComponent.VerticalSizing vertical,
                          AssetAccessor<? extends Armature> armature, AssetAccessor<? extends Mesh> mesh) {
        super(x1, y1, x2, y2, Component.m_237119_());
        FakeEntityPatch patch = new FakeEntityPatch(this, armature.get());
        patch.initAnimator(animator = new ClientAnimator(patch));
    }

    public ClientAnimator getAnimator() { return animator; }
    public void setCameraTransform(double zoom, float pitch, float yaw, float x, float y) { }
    public void setItemToRender(Item item) { }
    public void setFigureTexture(ResourceLocation texture) { }
    public void setBackgroundClearColor(Vec4f color) { }
    public void setCollider(Collider collider) { }
    public void setCollider(Collider collider, Joint joint) { }
    public void setAttackTimeBegin(float time) { }
    public void setAttackTimeEnd(float time) { }
    public void onDestroy() { }
    @Override protected void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partial) { renderFigure(g, Tesselator.m_85913_(), Tesselator.m_85913_().m_85915_(), partial); }
    /// Draws the mesh in the animator's pose.
    protected void renderFigure(GuiGraphics g, Tesselator tesselator, BufferBuilder buffer, float partial) { animator.getPose(partial); }
    @Override protected void m_168797_(NarrationElementOutput output) { }

    /// The patch a previewer's animator poses: its armature (the stand-in draws no held item).
    public static class FakeEntityPatch extends LivingEntityPatch<LivingEntity> {
        public FakeEntityPatch(ModelPreviewer previewer, Armature armature) { this.armature = armature; }
        @Override protected void initAnimator(Animator animator) { this.animator = animator; }
        protected void setParentJointOfHand(InteractionHand hand, Joint joint) { }
        /// Every stand-in item lets the off hand hold an item.
        public boolean isOffhandItemValid() { return true; }
    }
}
