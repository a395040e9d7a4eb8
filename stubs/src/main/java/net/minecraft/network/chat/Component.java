package net.minecraft.network.chat;

import com.mojang.brigadier.Message;

/// Stand-in for Minecraft's chat Component: literal or translated text.
public interface Component extends Message, FormattedText {
    /// `literal`, `translatable` (the client language's text for the key), `empty`
    static MutableComponent m_237113_(String text) { return new MutableComponent(text, false); }
    static MutableComponent m_237115_(String key) { return new MutableComponent(key, true); }
    static MutableComponent m_237119_() { return m_237113_(""); }
}
