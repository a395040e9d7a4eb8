/*
 * Extends Epic Fight's ModelPreviewer with a mouse-driven camera whose state can be exported as
 * JSON, a held-item patch that draws the preview's main and off-hand stacks on the armature's
 * Tool_R and Tool_L joints, an optional grey target figure, and a line overlay for the skeleton
 * and weapon trails. CombatPreview writes sampleAnimation and sampleTime, which the trail overlay
 * reads. renderFigure records any RuntimeException in renderFailure instead of letting it escape,
 * and restores the pose stack, depth test, line width and culling on every path.
 */
package com.ixsanex.cnpcefaddon.client.workbench;

import com.google.gson.JsonObject;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.lwjgl.opengl.GL11;

import yesman.epicfight.api.animation.Joint;
import yesman.epicfight.api.animation.Pose;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.client.animation.property.ClientAnimationProperties;
import yesman.epicfight.api.client.animation.property.TrailInfo;
import yesman.epicfight.api.client.model.Mesh;
import yesman.epicfight.api.client.model.SkinnedMesh;
import yesman.epicfight.api.model.Armature;
import yesman.epicfight.api.utils.math.OpenMatrix4f;
import yesman.epicfight.api.utils.math.Vec4f;
import yesman.epicfight.client.ClientEngine;
import yesman.epicfight.client.gui.datapack.widgets.ModelPreviewer;
import yesman.epicfight.client.gui.datapack.widgets.ResizableComponent;
import yesman.epicfight.client.renderer.EpicFightShaders;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.item.CapabilityItem;

final class PreviewModel extends ModelPreviewer {

    /**
     * Zoom is negative; scrolling keeps it in [-20, -0.5], and panning speed grows with its
     * magnitude.
     */
    static final double DEFAULT_ZOOM = -4.5;

    boolean skeleton;
    boolean trails = true;
    StaticAnimation sampleAnimation;
    float sampleTime;
    AssetAccessor<? extends SkinnedMesh> targetMesh;
    Armature targetArmature;
    double targetDistance = 2;

    private double cameraZoom = DEFAULT_ZOOM;
    /**
     * Mirrors of the camera passed to the superclass, kept so camera() can export them and the
     * drag and scroll handlers can build on them.
     */
    private float cameraPitch, cameraYaw = 180, cameraX, cameraY;
    /**
     * Set by renderFigure and rethrown by CombatPreview.render; this class never clears it.
     */
    RuntimeException renderFailure;

    PreviewModel(int x, int y, int width, int height, AssetAccessor<? extends Armature> armature,
                 AssetAccessor<? extends SkinnedMesh> mesh) {
        super(x, width, y, height, ResizableComponent.HorizontalSizing.LEFT_WIDTH,
                ResizableComponent.VerticalSizing.TOP_HEIGHT, armature, mesh);
    }

    /**
     * Builds a fresh ItemPreviewPatch on the given entity; the patch reads the mainHand and
     * offHand fields, so it draws the stacks stored here.
     */
    void setEquipment(LivingEntity entity, ItemStack mainHand, ItemStack offHand) {
        this.mainHand = mainHand.m_41777_();
        this.offHand = offHand.m_41777_();
        this.itemPatch = new ItemPreviewPatch(entity);
        setItemToRender(null);
    }

    private ItemPreviewPatch itemPatch;
    private ItemStack mainHand = ItemStack.f_41583_;
    private ItemStack offHand = ItemStack.f_41583_;
    boolean showWeapon = true;

    /**
     * Binds each hand to the Tool_R or Tool_L joint when the preview armature has it; a hand
     * without its joint has no parent joint set here and is skipped when drawing.
     */
    private final class ItemPreviewPatch extends ModelPreviewer.FakeEntityPatch {
        ItemPreviewPatch(LivingEntity entity) {
            super(PreviewModel.this, PreviewModel.this.getAnimator().getEntityPatch().getArmature());
            original = entity;
            armature = PreviewModel.this.getAnimator().getEntityPatch().getArmature();
            initAnimator(PreviewModel.this.getAnimator());
            if (armature.hasJoint("Tool_R"))
                setParentJointOfHand(InteractionHand.MAIN_HAND, armature.searchJointByName("Tool_R"));
            if (armature.hasJoint("Tool_L"))
                setParentJointOfHand(InteractionHand.OFF_HAND, armature.searchJointByName("Tool_L"));
        }

        public ItemStack getAdvancedHoldingItemStack(InteractionHand hand) {
            return hand == InteractionHand.MAIN_HAND ? mainHand : offHand;
        }

        /**
         * The capability comes from the preview's stacks rather than the entity's own items.
         */
        @Override
        public CapabilityItem getHoldingItemCapability(InteractionHand hand) {
            return EpicFightCapabilities.getItemStackCapability(getAdvancedHoldingItemStack(hand));
        }

        public CapabilityItem getAdvancedHoldingItemCapability(InteractionHand hand) {
            return getHoldingItemCapability(hand);
        }
    }

    @Override
    public void setCameraTransform(double zoom, float pitch, float yaw, float x, float y) {
        cameraZoom = zoom;
        cameraPitch = pitch;
        cameraYaw = yaw;
        cameraX = x;
        cameraY = y;
        super.setCameraTransform(zoom, pitch, yaw, x, y);
    }

    JsonObject camera() {
        JsonObject camera = new JsonObject();
        camera.addProperty("zoom", cameraZoom);
        camera.addProperty("pitch", cameraPitch);
        camera.addProperty("yaw", cameraYaw);
        camera.addProperty("x", cameraX);
        camera.addProperty("y", cameraY);
        return camera;
    }

    /**
     * Middle-button presses are not passed to the superclass; their result comes from m_5953_
     * alone.
     */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        return button == 2 ? m_5953_(mouseX, mouseY) : super.m_6375_(mouseX, mouseY, button);
    }

    /**
     * Left drag orbits at 2.5 degrees per unit, with pitch held in [-30, 45]; e.g. pitch 0 and
     * dragY 20 gives 50, clamped to 45. Middle drag pans scaled by 0.015 times the zoom's
     * magnitude, so at -4.5 a 10-unit drag moves 0.675. Other buttons are not handled.
     */
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (button == 0) {
            cameraPitch = (float) Math.max(-30, Math.min(45, cameraPitch + dragY * 2.5));
            cameraYaw += (float) (dragX * 2.5);
        } else if (button == 2) {
            cameraX += (float) (dragX * 0.015 * -cameraZoom);
            cameraY -= (float) (dragY * 0.015 * -cameraZoom);
        } else {
            return false;
        }
        setCameraTransform(cameraZoom, cameraPitch, cameraYaw, cameraX, cameraY);
        return true;
    }

    /**
     * Each scroll unit moves zoom by 0.5 within [-20, -0.5]; e.g. -4.5 with amount 1 gives -4.0.
     */
    public boolean m_6050_(double mouseX, double mouseY, double amount) {
        if (!m_5953_(mouseX, mouseY)) return false;
        setCameraTransform(Math.max(-20, Math.min(-0.5, cameraZoom + amount * 0.5)),
                cameraPitch, cameraYaw, cameraX, cameraY);
        return true;
    }

    @Override
    protected void renderFigure(GuiGraphics graphics, Tesselator tesselator,
                                BufferBuilder buffer, float partialTick) {
        // The pose-stack baseline and depth-test state are captured first so the finally block can
        // restore both whatever step fails.
        PoseStack.Pose baseline = graphics.m_280168_().m_85850_();
        boolean depthWasEnabled = GL11.glIsEnabled(GL11.GL_DEPTH_TEST);
        try {
            // The offset is the neutral root position minus the sampled one on x and z only, so
            // vertical motion such as jumps stays visible. Example: a root that moved to x 1.2
            // from 0 is shifted by -1.2.
            Armature sampledArmature = getAnimator().getEntityPatch().getArmature();
            OpenMatrix4f sampledRoot = sampledArmature.getBoundTransformFor(
                    getAnimator().getPose(0), sampledArmature.rootJoint);
            OpenMatrix4f neutralRoot = sampledArmature.getBoundTransformFor(
                    new Pose(), sampledArmature.rootJoint);
            // Cancel horizontal root motion so the figure stays centred
            graphics.m_280168_().m_85836_();
            graphics.m_280168_().m_252880_(neutralRoot.m30 - sampledRoot.m30, 0,
                    neutralRoot.m32 - sampledRoot.m32);
            super.renderFigure(graphics, tesselator, buffer, partialTick);
            // Each hand is skipped when its stack is empty, its tool joint is missing, or, for the
            // off hand, the patch rejects it; item matrices come from the same pose 0 as the
            // figure.
            if (showWeapon && itemPatch != null) {
                MultiBufferSource.BufferSource source = Minecraft.m_91087_().m_91269_().m_110104_();
                Armature armature = itemPatch.getArmature();
                OpenMatrix4f[] modelMatrices = armature.getPoseAsTransformMatrix(getAnimator().getPose(0), false);
                for (InteractionHand hand : InteractionHand.values()) {
                    ItemStack stack = itemPatch.getAdvancedHoldingItemStack(hand);
                    if (stack.m_41619_()) continue;
                    if (!armature.hasJoint(hand == InteractionHand.MAIN_HAND ? "Tool_R" : "Tool_L"))
                        continue;
                    if (hand == InteractionHand.OFF_HAND && !itemPatch.isOffhandItemValid())
                        continue;
                    // 15728880 is full brightness
                    ClientEngine.getInstance().renderEngine.getItemRenderer(stack)
                            .renderItemInHand(stack, itemPatch, hand, modelMatrices, source,
                                    graphics.m_280168_(), 15728880, 0);
                }
                // Items are flushed here so they are drawn before the target and overlay batches.
                source.m_109911_();
            }
            // The target figure is drawn targetDistance along x, in a neutral pose and one flat
            // grey colour, inside its own push and pop.
            if (targetMesh != null && targetArmature != null) {
                graphics.m_280168_().m_85836_();
                graphics.m_280168_().m_85837_(targetDistance, 0, 0);
                targetMesh.get().initialize();
                RenderSystem.setShader(EpicFightShaders::getPositionColorNormalShader);
                buffer.m_166779_(VertexFormat.Mode.TRIANGLES, DefaultVertexFormat.f_166851_);
                targetMesh.get().drawPosed(graphics.m_280168_(), buffer,
                        Mesh.DrawingFunction.POSITION_COLOR_NORMAL, 0xffffffff, 0.45f, 0.52f, 0.55f, 1f,
                        -1, targetArmature,
                        targetArmature.getPoseAsTransformMatrix(new Pose(), false));
                BufferUploader.m_231202_(buffer.m_231175_());
                graphics.m_280168_().m_85849_();
            }
            // Skeleton and trail lines share one DEBUG_LINES batch with depth testing off, so they
            // show through the meshes; every two vertices form one segment.
            if (skeleton || trails) {
                Armature overlayArmature = getAnimator().getEntityPatch().getArmature();
                Pose overlayPose = getAnimator().getPose(0);
                RenderSystem.disableDepthTest();
                RenderSystem.setShader(GameRenderer::m_172811_);
                buffer.m_166779_(VertexFormat.Mode.DEBUG_LINES, DefaultVertexFormat.f_85815_);
                if (skeleton) {
                    for (Joint joint : overlayArmature.rootJoint.getAllJoints()) {
                        for (Joint child : joint.getSubJoints()) {
                            OpenMatrix4f from = overlayArmature.getBoundTransformFor(overlayPose, joint);
                            OpenMatrix4f to = overlayArmature.getBoundTransformFor(overlayPose, child);
                            vertex(buffer, graphics, from.m30, from.m31, from.m32, 200, 143, 254);
                            vertex(buffer, graphics, to.m30, to.m31, to.m32, 200, 143, 254);
                        }
                    }
                }
                // Only the last 0.25 s of a trail up to sampleTime is drawn. Example: a trail from
                // 0.3 to 0.6 at sampleTime 0.5 spans 0.3 to 0.5; at 0.7 it spans 0.45 to 0.6.
                if (trails && sampleAnimation != null) {
                    sampleAnimation.getProperty(ClientAnimationProperties.TRAIL_EFFECT).ifPresent(infos -> {
                        for (TrailInfo trail : infos) {
                            if (trail.joint() == null || !overlayArmature.hasJoint(trail.joint()) || trail.end() == null
                                    || !Float.isFinite(trail.startTime()) || !Float.isFinite(trail.endTime()))
                                continue;
                            float visibleStart = Math.max(trail.startTime(), sampleTime - 0.25f);
                            float visibleEnd = Math.min(trail.endTime(), sampleTime);
                            if (visibleEnd <= visibleStart) continue;
                            Joint joint = overlayArmature.searchJointByName(trail.joint());
                            Vec3 localEnd = trail.end();
                            int segments = 16;
                            // Sixteen segments, each emitting the points at step and step + 1, so
                            // consecutive segments meet. Each point is the trail's end offset
                            // carried by the joint's transform in the raw pose at that time.
                            for (int step = 0; step < segments; step++) {
                                for (int edge = 0; edge < 2; edge++) {
                                    float animationTime = visibleStart + (visibleEnd - visibleStart) * (step + edge)
                                            / segments;
                                    OpenMatrix4f transform = overlayArmature.getBoundTransformFor(
                                            sampleAnimation.getRawPose(animationTime), joint);
                                    Vec4f point = OpenMatrix4f.transform(transform,
                                            new Vec4f((float) localEnd.f_82479_, (float) localEnd.f_82480_,
                                                    (float) localEnd.f_82481_, 1), null);
                                    vertex(buffer, graphics, point.x, point.y, point.z, 245, 216, 255);
                                }
                            }
                        }
                    });
                }
                BufferUploader.m_231202_(buffer.m_231175_());
            }
        } catch (RuntimeException e) {
            renderFailure = e;
            if (buffer.m_85732_()) buffer.m_85730_();
        } finally {
            while (graphics.m_280168_().m_85850_() != baseline) graphics.m_280168_().m_85849_();
            // The overlay turns depth testing off, so the state captured at the start is put back
            // rather than assuming a default.
            if (depthWasEnabled) RenderSystem.enableDepthTest();
            else RenderSystem.disableDepthTest();
            RenderSystem.lineWidth(1);
            RenderSystem.enableCull();
        }
    }

    /**
     * Places the point through the current pose matrix with full alpha.
     */
    private static void vertex(BufferBuilder buffer, GuiGraphics graphics, float x, float y, float z,
                               int red, int green, int blue) {
        buffer.m_252986_(graphics.m_280168_().m_85850_().m_252922_(), x, y, z)
                .m_6122_(red, green, blue, 255)
                .m_5752_();
    }
}
