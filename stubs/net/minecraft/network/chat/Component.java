// Stand-in for Minecraft's text component: a literal text, or a translation key with arguments that
// resolves through the English lang file of each mod on the class path.
package net.minecraft.network.chat;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

public final class Component {
    private static Map<String, String> language;

    private final String text;
    private final Object[] args;
    private final boolean translatable;

    private Component(String text, Object[] args, boolean translatable) {
        this.text = text;
        this.args = args;
        this.translatable = translatable;
    }

    public static Component literal(String text) {
        return new Component(text, new Object[0], false);
    }

    public static Component translatable(String key, Object... args) {
        return new Component(key, args, true);
    }

    /** The text as shown: a translation falls back to its key when no lang file has it. */
    public String getString() {
        if (!translatable) {
            return text;
        }
        String format = language().getOrDefault(text, text);
        return String.format(format, args);
    }

    // Reads assets/<mod id>/lang/en_us.json for the id of each fabric.mod.json on the class path.
    private static synchronized Map<String, String> language() {
        if (language == null) {
            language = new HashMap<>();
            Gson gson = new Gson();
            ClassLoader loader = Component.class.getClassLoader();
            try {
                for (URL mod : Collections.list(loader.getResources("fabric.mod.json"))) {
                    String id;
                    try (Reader reader = new InputStreamReader(mod.openStream(), StandardCharsets.UTF_8)) {
                        id = gson.fromJson(reader, JsonObject.class).get("id").getAsString();
                    }
                    InputStream lang = loader.getResourceAsStream("assets/" + id + "/lang/en_us.json");
                    if (lang != null) {
                        try (Reader reader = new InputStreamReader(lang, StandardCharsets.UTF_8)) {
                            gson.fromJson(reader, JsonObject.class).entrySet()
                                    .forEach(e -> language.put(e.getKey(), e.getValue().getAsString()));
                        }
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException("Could not read the lang files", e);
            }
        }
        return language;
    }
}
