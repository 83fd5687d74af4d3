package net.minecraft.network.chat;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for Minecraft's Component: a literal text, or a translatable key that getString()
 * looks up in assets/&lt;namespace&gt;/lang/en_us.json on the classpath, falling back to the key.
 */
public class Component {

    private static final Map<String, JsonObject> LANGUAGES = new ConcurrentHashMap<>();

    public final String key;
    public final Object[] args;
    private final boolean literal;

    private Component(String key, Object[] args, boolean literal) {
        this.key = key;
        this.args = args;
        this.literal = literal;
    }

    public static Component m_237113_(String text) {
        return new Component(text, new Object[0], true);
    }

    public static Component m_237115_(String key) {
        return new Component(key, new Object[0], false);
    }

    public static Component m_237110_(String key, Object... args) {
        return new Component(key, args, false);
    }

    public String getString() {
        if (literal) return key;
        String[] parts = key.split("\\.");
        // Picks the file by the key's second dot part, so message.downedstate.x reads
        // downedstate's file; Minecraft merges all loaded language files instead.
        JsonElement text = LANGUAGES.computeIfAbsent(parts.length > 1 ? parts[1] : "minecraft", Component::load).get(key);
        return text == null ? key : String.format(text.getAsString(), args);
    }

    @Override
    public String toString() {
        // Gives the resolved text, whereas Minecraft's toString gives a debug description.
        return getString();
    }

    private static JsonObject load(String namespace) {
        InputStream in = Component.class.getResourceAsStream("/assets/" + namespace + "/lang/en_us.json");
        if (in == null) return new JsonObject();
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
