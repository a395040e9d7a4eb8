package com.ixsanex.cnpcefaddon.workbench;

import net.minecraft.client.resources.language.I18n;

/**
 * Workbench text through Minecraft's client I18n. Only the client calls this, so the server never
 * loads I18n through it.
 */
public final class WorkbenchI18n {
    private static final String PREFIX = "cnpcefaddon.workbench.";

    private WorkbenchI18n() {
    }

    /**
     * The translation of `cnpcefaddon.workbench.<key>`, formatted with `args`.
     */
    public static String tr(String key, Object... args) {
        return I18n.m_118938_(PREFIX + key, args);
    }

    /**
     * The label of a template or node name (`cnpcefaddon.workbench.template.<name>`), or the name itself.
     */
    public static String template(String name) {
        String key = PREFIX + "template." + name;
        return I18n.m_118936_(key) ? I18n.m_118938_(key) : name;
    }
}
