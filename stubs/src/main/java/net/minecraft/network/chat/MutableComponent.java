package net.minecraft.network.chat;

import net.minecraft.client.resources.language.I18n;

/// Stand-in for Minecraft's MutableComponent.
public class MutableComponent implements Component {
    private final String text;
    private final boolean translate;

    MutableComponent(String text, boolean translate) {
        this.text = text;
        this.translate = translate;
    }

    /**
     * Gives only this one text, with no siblings or styles, unlike Minecraft's component, which
     * appends its siblings.
     */
    @Override public String getString() { return translate ? I18n.m_118938_(text) : text; }
}
