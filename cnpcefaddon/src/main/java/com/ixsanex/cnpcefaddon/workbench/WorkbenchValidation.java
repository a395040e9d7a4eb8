package com.ixsanex.cnpcefaddon.workbench;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * The problems that keep a project from working in game, as translated messages.
 */
public final class WorkbenchValidation {
    private WorkbenchValidation() {
    }

    /**
     * Reports a COMBAT_EVOLUTION project when that mod is missing, a blank `armature` or `model`,
     * an id or directory that makes no data-pack path, what the native conversion refuses, and
     * every animation `animationExists` rejects: the document's living and stun motions and the
     * `animation` and `counterAnimation` of action nodes (an empty `animation` included).
     * Each message appears once, in that order.
     */
    public static List<String> check(WorkbenchProject project, Predicate<String> animationExists, boolean ceLoaded) {
        List<String> problems = new ArrayList<>();
        if (project.format == CombatFormat.COMBAT_EVOLUTION && !ceLoaded) problems.add(WorkbenchI18n.tr("error.ce_missing"));
        for (String key : List.of("armature", "model"))
            if (JsonPath.text(project.document, key, "").isBlank()) problems.add(WorkbenchI18n.tr("validation.missing", key));
        for (Runnable conversion : List.<Runnable>of(() -> WorkbenchFiles.nativePath(project), project::nativeJson)) {
            try {
                conversion.run();
            } catch (RuntimeException e) {
                problems.add(String.valueOf(e.getMessage()));
            }
        }
        for (String motions : List.of("default_livingmotions", "stun_animations"))
            for (Map.Entry<String, JsonElement> motion : JsonPath.object(project.document, motions).entrySet())
                if (motion.getValue().isJsonPrimitive() && !animationExists.test(motion.getValue().getAsString()))
                    problems.add(WorkbenchI18n.tr("validation.animation", "/" + motions + "/" + motion.getKey(), motion.getValue().getAsString()));
        for (CombatGraph.Node node : project.graph.nodes.values()) {
            if (node.kind != CombatGraph.Kind.ACTION) continue;
            for (String key : List.of("animation", "counterAnimation")) {
                String animation = JsonPath.text(node.data, key, null);
                if (animation == null) continue;
                if (animation.isEmpty()) problems.add(WorkbenchI18n.tr("validation.no_animation", WorkbenchI18n.template(node.name)));
                else if (!animationExists.test(animation)) problems.add(WorkbenchI18n.tr("validation.animation", WorkbenchI18n.template(node.name), animation));
            }
        }
        return problems.stream().distinct().toList();
    }
}
