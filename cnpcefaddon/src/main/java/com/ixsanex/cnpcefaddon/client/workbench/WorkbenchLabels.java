/*
 * Turns combat-document paths, animation ids, graph nodes, weapon groups, formats and source tags
 * into display text for the workbench. The methods resolve through WorkbenchI18n, with field
 * feeding hint and animation feeding node and group. A key or id with no translation falls back to
 * a generic template or to its own raw text. The class holds no state.
 */
package com.ixsanex.cnpcefaddon.client.workbench;

import com.ixsanex.cnpcefaddon.workbench.CombatFormat;
import com.ixsanex.cnpcefaddon.workbench.CombatGraph;
import com.ixsanex.cnpcefaddon.workbench.JsonPath;
import com.ixsanex.cnpcefaddon.workbench.WorkbenchI18n;
import com.ixsanex.cnpcefaddon.workbench.WorkbenchProject;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import net.minecraft.client.resources.language.I18n;

final class WorkbenchLabels {
    /**
     * These are final path segments whose values count in ticks. hint checks them only after every
     * path-based test has failed.
     */
    private static final Set<String> TICKS = Set.of("cooldown","maxCooldown","guard","guardTime","stun_immunity_time","wander","wanderTime","waitTime","inaction_time","stamina_regan_delay","setCoolDown");
    private static final Set<String> MULTIPLIERS = Set.of("play_speed","playSpeed","damage","damageMultiplier","impact","impactMultiplier","armor_negation","armorNegationMultiplier","counter_speed","stamina_regan_multiply","speed");

    private WorkbenchLabels() {}

    static String hint(String path) {
        String field = field(path), key = path.substring(path.lastIndexOf('/') + 1);
        // The first matching test wins. Because && binds tighter than ||, any path containing
        // "health" gets the threshold hint, while "stamina" also needs "conditions". So
        // "/attributes/stamina_regan_delay" skips that test and lands on the ticks hint.
        String hintKey = path.endsWith("/weight") ? "hint.weight" : path.endsWith("/looping") ? "hint.looping"
                : path.endsWith("/animation") ? "hint.animation" : path.endsWith("/model") || path.endsWith("/armature") ? "hint.resource"
                : path.contains("health") || path.contains("stamina") && path.contains("conditions") ? "hint.threshold"
                : TICKS.contains(key) ? "hint.ticks" : MULTIPLIERS.contains(key) ? "hint.multiplier" : "hint.field";
        return WorkbenchI18n.tr("hint.full", field, WorkbenchI18n.tr(hintKey), path);
    }

    static String field(String path) {
        if (path.startsWith("/custom_guard_motion/") && path.endsWith("/guard")) return WorkbenchI18n.tr("field.guard_animation");
        if (path.startsWith("/attributes/")) {
            if (path.endsWith("/impact")) return WorkbenchI18n.tr("field.base_impact");
            if (path.endsWith("/armor_negation")) return WorkbenchI18n.tr("field.base_armor_negation");
        }
        // For "/combos/2" the segments are "", "combos" and "2", so the numeric key has a parent
        // and shows as that parent's label with the one-based index 3. "/2" has only two segments
        // and falls through to the plain key lookup.
        String[] segments = path.split("/"); String key = segments[segments.length - 1];
        if (key.matches("\\d+") && segments.length > 2) {
            String parent = segments[segments.length - 2];
            if (parent.equals("interruptedWindow")) return WorkbenchI18n.tr(key.equals("0") ? "field.window_start" : "field.window_end");
            return WorkbenchI18n.tr("field.item", I18n.m_118936_("cnpcefaddon.workbench.field." + parent) ? WorkbenchI18n.tr("field." + parent) : parent, Integer.parseInt(key) + 1);
        }
        // If I18n reports no entry for the key, the raw key is shown through the extension
        // template instead.
        return I18n.m_118936_("cnpcefaddon.workbench.field." + key) ? WorkbenchI18n.tr("field." + key) : WorkbenchI18n.tr("field.extension", key);
    }

    static String animation(String id) {
        // This drops any folder and namespace. For "mod:biped/longsword_auto" the last slash lies
        // after the colon, leaving "longsword_auto". An id with neither character keeps the whole
        // string.
        String name = id.substring(Math.max(id.lastIndexOf('/'), id.indexOf(':')) + 1);
        // Longer words come before "sword" so "greatsword" and "longsword" are replaced whole.
        // quoteReplacement stops a translation containing $ or a backslash from being read as a
        // group reference. Underscores become spaces last.
        return Pattern.compile("greatsword|longsword|sword|spear|dagger|katana|auto|dash|airslash|guard|counter|idle").matcher(name)
                .replaceAll(match -> Matcher.quoteReplacement(WorkbenchI18n.tr("animation.word." + match.group()))).replace('_', ' ');
    }

    static String node(CombatGraph.Node node) {
        if (node.kind == CombatGraph.Kind.ACTION) {
            String animation = JsonPath.text(node.data, "animation", "");
            if (!animation.isEmpty() && (node.name.equals(animation) || node.name.equals("攻击动画"))) return animation(animation);
            if (node.name.equals("动作")) {
                // For the generic action label, the first data field found picks the template, and
                // guardTime is checked before the wander, wait and phase fields.
                if (node.data.has("guardTime")) return template("防御反击");
                if (node.data.has("wander") || node.data.has("wanderTime")) return template("游荡等待");
                if (node.data.has("waitTime")) return template("等待");
                if (node.data.has("set_phase") || node.data.has("setPhase")) return template("设置战斗阶段");
            }
        }
        return template(node.name);
    }

    static String group(WorkbenchProject project, String slot) {
        int separator = slot.lastIndexOf('/');
        // A slot with no parent below the root, such as "/x" or a string without a slash, gets the
        // general group.
        if (separator <= 0) return WorkbenchI18n.tr("group.general");
        JsonElement value = JsonPath.get(project.document, slot.substring(0, separator));
        if (!value.isJsonObject()) return WorkbenchI18n.tr("group.general");
        JsonObject group = value.getAsJsonObject();
        String style = JsonPath.text(group, "style", "common");
        // Only the three built-in styles are translated; any other style is shown as written.
        String localizedStyle = switch (style) {
            case "common", "one_hand", "two_hand" -> WorkbenchI18n.tr("style." + style);
            default -> style;
        };
        // The two formats spell the weapon list key differently.
        String key = project.format == CombatFormat.COMBAT_EVOLUTION ? "weaponCategories" : "weapon_categories";
        String weapons = JsonPath.array(group, key).asList().stream()
                .map(item -> animation(item.getAsString())).collect(Collectors.joining(" / "));
        return (weapons.isEmpty() ? WorkbenchI18n.tr("group.no_weapon") : weapons) + " · " + localizedStyle;
    }

    static String format(CombatFormat format) {
        return format == CombatFormat.INDESTRUCTIBLE ? WorkbenchI18n.tr("format.indestructible") : format.label;
    }

    static String source(String source) {
        if (source.equals("新建工作副本")) return WorkbenchI18n.tr("source.new");
        for (String prefix : List.of("预设副本 · ", "工作副本 · "))
            if (source.startsWith(prefix)) return WorkbenchI18n.tr("source.copy", source(source.substring(prefix.length())));
        return source;
    }

    static String template(String name) { return WorkbenchI18n.template(name); }
}
