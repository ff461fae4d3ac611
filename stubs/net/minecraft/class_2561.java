package net.minecraft;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the game's text: a literal, or a translation key with arguments, read in the game's
 * language from the game's assets/minecraft/lang and the mod's assets/(mod id)/lang; a key that a
 * language lacks reads as in en_us, and one that isn't there at all reads as the key.
 */
public class class_2561 {
    /** The game's language, set in its options; the start takes it as --lang=(code). */
    public static String languageCode = "en_us";
    private static Map<String, String> language;

    private final String text;
    private final Object[] args;

    private class_2561(String text, Object[] args) {
        this.text = text;
        this.args = args;
    }

    public static class_2561 method_30163(String literal) {
        return new class_2561(literal, null);
    }

    public static class_2561 method_43471(String key) {
        return new class_2561(key, new Object[0]);
    }

    public static class_2561 method_43469(String key, Object... args) {
        return new class_2561(key, args);
    }

    public static class_2561 method_43473() {
        return method_30163("");
    }

    public String getString() {
        if (args == null) {
            return text;
        }
        String pattern = language().getOrDefault(text, text);
        Object[] values = Arrays.stream(args).map(a -> a instanceof class_2561 t ? t.getString() : a).toArray();
        try {
            return String.format(pattern, values);
        } catch (IllegalFormatException e) {
            return pattern;
        }
    }

    private static Map<String, String> language() {
        if (language == null) {
            language = new HashMap<>();
            ClassLoader loader = class_2561.class.getClassLoader();
            try (Reader mod = reader(loader.getResourceAsStream("fabric.mod.json"))) {
                String id = JsonParser.parseReader(mod).getAsJsonObject().get("id").getAsString();
                for (String code : List.of("en_us", languageCode)) {
                    for (String namespace : List.of("minecraft", id)) {
                        InputStream lang = loader.getResourceAsStream("assets/" + namespace + "/lang/" + code + ".json");
                        if (lang != null) {
                            try (Reader in = reader(lang)) {
                                language.putAll(new Gson().<Map<String, String>>fromJson(in,
                                        new TypeToken<Map<String, String>>() {}.getType()));
                            }
                        }
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return language;
    }

    private static Reader reader(InputStream in) {
        return new InputStreamReader(in, StandardCharsets.UTF_8);
    }
}
