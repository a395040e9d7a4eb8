/*
 * Builds a playback timeline from a combat graph and drives a PreviewModel through it for the
 * workbench preview. routes lists the root-to-leaf paths of the graph, load turns one path's
 * ACTION nodes into timed Steps, and tick or seek map the shared time onto a step and an animation
 * time, pushing animation, phase times and collider into the model. The constructor throws if the
 * armature or mesh cannot be resolved, render rethrows failures recorded while drawing, and close
 * releases the model.
 */
package com.ixsanex.cnpcefaddon.client.workbench;

import com.ixsanex.cnpcefaddon.workbench.CombatGraph;
import com.ixsanex.cnpcefaddon.workbench.JsonPath;
import com.ixsanex.cnpcefaddon.workbench.WorkbenchI18n;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.animation.types.AttackAnimation;
import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.api.client.model.Meshes;
import yesman.epicfight.api.client.model.SkinnedMesh;
import yesman.epicfight.api.model.Armature;
import yesman.epicfight.api.utils.math.Vec4f;
import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.gameasset.Armatures;

final class CombatPreview implements AutoCloseable {
    final PreviewModel model;
    final List<Step> steps = new ArrayList<>();
    /**
     * playing stops when a non-looping timeline reaches its end; loop makes tick wrap time back
     * into the timeline instead.
     */
    boolean playing, loop;
    /**
     * time is seconds on the timeline, where step durations already include each step's own speed;
     * speed is an extra multiplier applied only by tick.
     */
    double time, speed = 1.0;
    /**
     * Index of the step whose animation is loaded into the model; -1 means none, which forces the
     * next seek to load one.
     */
    private int current = -1;
    /**
     * Null while an idle step, or a step whose key no longer resolves, is current.
     */
    private AssetAccessor<? extends StaticAnimation> animation;

    /**
     * duration is timeline seconds, already divided by speed and never below 0.05; data keeps the
     * node's JSON.
     */
    record Step(String node, String animation, double speed, double duration, double transition, JsonObject data) {
    }

    /**
     * Reads the "armature" and "model" ids from the document and throws a localized error if
     * either is blank or its asset resolves to null.
     */
    CombatPreview(int x, int y, int width, int height, JsonObject armatureDocument, ResourceLocation texture,
                  LivingEntity entity, ItemStack mainHand, ItemStack offHand) {
        String armature = JsonPath.text(armatureDocument, "armature", "");
        String mesh = JsonPath.text(armatureDocument, "model", "");
        if (armature.isEmpty() || mesh.isEmpty()) {
            throw new IllegalArgumentException(WorkbenchI18n.tr("preview.missing_definition"));
        }
        AssetAccessor<Armature> armatureAsset = Armatures.getOrCreate(ResourceLocation.parse(armature), Armature::new);
        AssetAccessor<SkinnedMesh> renderedMesh = Meshes.getOrCreate(ResourceLocation.parse(mesh),
                loader -> loader.loadSkinnedMesh((arrays, parts, parent, properties) -> new SkinnedMesh(arrays, parts, (SkinnedMesh) parent, properties)));
        if (armatureAsset.get() == null || renderedMesh.get() == null) {
            throw new IllegalArgumentException(WorkbenchI18n.tr("preview.missing_resource"));
        }
        model = new PreviewModel(x, y, width, height, armatureAsset, renderedMesh);
        model.setFigureTexture(texture);
        model.setEquipment(entity, mainHand, offHand);
        model.setBackgroundClearColor(new Vec4f(0.039F, 0.047F, 0.059F, 1F));
    }

    /**
     * Returns an empty list when root is not a node id; otherwise each entry is one path from root
     * to a node without children.
     */
    static List<List<CombatGraph.Node>> routes(CombatGraph graph, String root) {
        List<List<CombatGraph.Node>> result = new ArrayList<>();
        CombatGraph.Node start = graph.nodes.get(root);
        if (start != null) walk(graph, start, new ArrayList<>(), new HashSet<>(), result);
        return result;
    }

    /**
     * Depth-first search with backtracking. visited holds only ids on the current path, so a node
     * reached through two branches is allowed but meeting a node again on the same path is
     * reported as a cycle. Example: A with leaf children B and C yields [A, B] and [A, C].
     */
    private static void walk(CombatGraph graph, CombatGraph.Node node, List<CombatGraph.Node> route,
                             Set<String> visited, List<List<CombatGraph.Node>> result) {
        // Checked on entry to every node, so once 256 routes exist any further visit throws.
        if (result.size() >= 256)
            throw new IllegalArgumentException(WorkbenchI18n.tr("preview.too_many_branches"));
        if (!visited.add(node.id))
            throw new IllegalArgumentException(WorkbenchI18n.tr("preview.cycle"));
        route.add(node);
        if (graph.children(node.id).isEmpty()) result.add(List.copyOf(route));
        else for (CombatGraph.Node child : graph.children(node.id))
            walk(graph, child, route, visited, result);
        // Undo this node's additions so sibling branches start from the parent's path.
        route.remove(route.size() - 1);
        visited.remove(node.id);
    }

    /**
     * Builds the new steps in a local list and replaces steps only after the whole route
     * validates, so a throwing route leaves the previous timeline in place. Non-ACTION nodes are
     * skipped.
     */
    void load(List<CombatGraph.Node> route) {
        List<Step> loaded = new ArrayList<>();
        for (CombatGraph.Node node : route) {
            if (node.kind != CombatGraph.Kind.ACTION) continue;
            String id = JsonPath.text(node.data, "animation", "");
            JsonObject params = JsonPath.object(node.data, "animationParams");
            // animationParams.playSpeed wins over play_speed, which falls back to 1; transition is
            // read the same way from transitionTime or convert_time, defaulting to 0.
            double speed = JsonPath.number(params, "playSpeed", JsonPath.number(node.data, "play_speed", 1));
            double transition = JsonPath.number(params, "transitionTime", JsonPath.number(node.data, "convert_time", 0));
            if (!Double.isFinite(speed) || speed <= 0)
                throw new IllegalArgumentException(WorkbenchI18n.tr("preview.invalid_speed", WorkbenchLabels.node(node)));
            double duration;
            // A node that has an animation key whose text is empty is rejected; a node without the
            // key becomes an idle step. Example: waitTime 40 gives 40 / 20 = 2.0 s, while waitTime
            // 0 is raised to 0.05 s.
            if (id.isEmpty()) {
                if (node.data.has("animation")) {
                    throw new IllegalArgumentException(WorkbenchI18n.tr("preview.no_animation", WorkbenchLabels.node(node)));
                }
                // Idle steps last their configured tick count, converted to seconds
                duration = Math.max(0.05, JsonPath.number(node.data, "waitTime",
                        JsonPath.number(node.data, "wanderTime", JsonPath.number(node.data, "guardTime",
                                JsonPath.number(node.data, "wander", JsonPath.number(node.data, "guard", 1))))) / 20.0);
            } else {
                AnimationManager.AnimationAccessor<StaticAnimation> accessor = AnimationManager.byKey(id);
                if (accessor == null)
                    throw new IllegalArgumentException(WorkbenchI18n.tr("preview.missing_animation", id));
                double total = accessor.get().getTotalTime();
                // Clips with a non-finite or non-positive length, and meta animations, cannot be
                // sampled by time, so they are rejected.
                if (!Double.isFinite(total) || total <= 0 || accessor.get().isMetaAnimation())
                    throw new IllegalArgumentException(WorkbenchI18n.tr("preview.unsampleable", id));
                // Example: a 1.2 s clip at speed 2 takes 0.6 s of timeline.
                duration = Math.max(0.05, total / speed);
            }
            loaded.add(new Step(node.id, id, speed, duration, transition, node.data));
        }
        if (loaded.isEmpty())
            throw new IllegalArgumentException(WorkbenchI18n.tr("preview.no_actions"));
        steps.clear();
        steps.addAll(loaded);
        // Resetting current makes seek(0) reload the first step's animation even when index 0 was
        // already current.
        current = -1;
        seek(0);
        playing = true;
    }

    /**
     * Also resets the model's player to the empty animation and drops its sample and collider, so
     * nothing from the old route stays visible.
     */
    void clear() {
        steps.clear();
        current = -1;
        animation = null;
        time = 0;
        playing = false;
        model.getAnimator().getPlayerFor(null).setPlayAnimation(Animations.EMPTY_ANIMATION);
        model.sampleAnimation = null;
        model.setCollider(null);
    }

    /**
     * Recomputed from the steps on every call.
     */
    double duration() {
        return steps.stream().mapToDouble(Step::duration).sum();
    }

    Step current() {
        return current >= 0 && current < steps.size() ? steps.get(current) : null;
    }

    String node() {
        return current() == null ? "" : current().node;
    }

    String nextNode() {
        return current + 1 < steps.size() ? steps.get(current + 1).node : "";
    }

    /**
     * Each call advances 0.05 s times speed. Example: duration 3.0, time 2.98, speed 1 gives 3.03;
     * with loop it wraps to 0.03, otherwise it is clamped to 3.0 and playback stops.
     */
    void tick() {
        if (!playing || steps.isEmpty()) return;
        double next = time + 0.05 * speed;
        if (next >= duration()) {
            if (loop) next %= duration();
            else {
                next = duration();
                playing = false;
            }
        }
        seek(next);
    }

    /**
     * Clamps the time, then subtracts step durations until the remainder fits; the last step takes
     * any remainder, so time equal to duration lands in it. Example: durations 0.5 and 1.0 with
     * time 0.7 pick step 1 with local 0.2.
     */
    void seek(double value) {
        if (steps.isEmpty()) return;
        time = Math.max(0, Math.min(duration(), value));
        double local = time;
        int index = 0;
        while (index < steps.size() - 1 && local >= steps.get(index).duration) local -= steps.get(index++).duration;
        Step step = steps.get(index);
        // The animation is looked up and set on the player only when the step changes; later seeks
        // within a step just move the elapsed time.
        if (index != current) {
            current = index;
            animation = step.animation.isEmpty() ? null : AnimationManager.byKey(step.animation);
            if (animation != null) model.getAnimator().getPlayerFor(null).setPlayAnimation(animation);
            else {
                model.getAnimator().getPlayerFor(null).setPlayAnimation(Animations.EMPTY_ANIMATION);
                model.setCollider(null);
            }
        }
        if (animation != null) {
            // Local timeline seconds are scaled back to clip time and kept just under the clip's
            // end. Example: local 0.6 at speed 2 gives 1.2, capped to 1.199 for a 1.2 s clip.
            float animationTime = (float) Math.max(0, Math.min(animation.get().getTotalTime() - 0.001, local * step.speed));
            model.getAnimator().getPlayerFor(null).setElapsedTime(animationTime);
            model.sampleAnimation = animation.get();
            model.sampleTime = animationTime;
            // For attack animations the phase at that time supplies the model's attack window, and
            // only the first collider of the phase is shown.
            if (animation.get() instanceof AttackAnimation attack) {
                AttackAnimation.Phase phase = attack.getPhaseByTime(animationTime);
                model.setAttackTimeBegin(phase.preDelay);
                model.setAttackTimeEnd(phase.contact);
                if (phase.colliders.length > 0)
                    model.setCollider(phase.colliders[0].getSecond(), phase.colliders[0].getFirst());
                else
                    model.setCollider(null);
            } else {
                model.setCollider(null);
            }
        } else {
            model.sampleAnimation = null;
        }
    }

    /**
     * Returns -1 when no attack animation is loaded, so phaseInfo's index + 1 is 1-based for real
     * phases.
     */
    int phaseIndex() {
        if (animation == null || !(animation.get() instanceof AttackAnimation attack)) return -1;
        return Arrays.asList(attack.phases).indexOf(attack.getPhaseByTime(model.sampleTime));
    }

    String phaseInfo() {
        if (animation == null || !(animation.get() instanceof AttackAnimation attack))
            return WorkbenchI18n.tr("preview.no_phase");
        float animationTime = model.getAnimator().getPlayerFor(null).getElapsedTime();
        AttackAnimation.Phase phase = attack.getPhaseByTime(animationTime);
        return WorkbenchI18n.tr("preview.phase", phaseIndex() + 1, attack.phases.length,
                phase.preDelay, phase.contact);
    }

    /**
     * Rethrows a failure that renderFigure stored in renderFailure, so it surfaces to the caller
     * rather than being swallowed during drawing.
     */
    void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        model.m_88315_(graphics, mouseX, mouseY, 0);
        if (model.renderFailure != null) throw model.renderFailure;
    }

    @Override
    public void close() {
        model.onDestroy();
    }
}
