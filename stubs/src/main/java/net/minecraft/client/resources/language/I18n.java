package net.minecraft.client.resources.language;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Map;

/// Stand-in for Minecraft's client I18n: the en_us lang files of every mod on the class path.
public final class I18n {
    private static Map<String, String> language;

    private I18n() {
    }

    private static synchronized Map<String, String> language() {
        if (language == null) {
            language = new HashMap<>();
            try {
                // Lang files sit under assets/<mod id>/lang/; each mod is found through its mods.toml.
                Enumeration<URL> tomls = I18n.class.getClassLoader().getResources("META-INF/mods.toml");
                while (tomls.hasMoreElements()) {
                    URL toml = tomls.nextElement();
                    String text;
                    try (var in = toml.openStream()) { text = new String(in.readAllBytes(), StandardCharsets.UTF_8); }
                    for (String line : text.split("\n")) {
                        String trimmed = line.strip();
                        if (!trimmed.startsWith("modId")) continue;
                        String id = trimmed.substring(trimmed.indexOf('"') + 1, trimmed.lastIndexOf('"'));
                        URL lang = new URL(toml, "../assets/" + id + "/lang/en_us.json");
                        try (Reader reader = new InputStreamReader(lang.openStream(), StandardCharsets.UTF_8)) {
                            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                            json.entrySet().forEach(entry -> language.put(entry.getKey(), entry.getValue().getAsString()));
                        } catch (IOException missing) {
                            // A mod without an en_us lang file adds nothing.
                        }
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return language;
    }

    /// `get`: the translation formatted with the arguments, or the key itself when there is none.
    public static String m_118938_(String key, Object... args) {
        String pattern = language().getOrDefault(key, key);
        try {
            return String.format(pattern, args);
        } catch (IllegalFormatException e) {
            return "Format error: " + pattern;
        }
    }

    /// `exists`
    public static boolean m_118936_(String key) {
        return language().containsKey(key);
    }
}
