// Stand-in for the host (Minecraft): en_us translations from assets/<ns>/lang/en_us.json on the class path.
package net.minecraft.locale;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import standin.ClassPathScan;

public final class Language {
    private static Language instance;
    private final Map<String, String> translations = new HashMap<>();

    /**
     * Only en_us is read, from each matching class-path file, a key seen twice keeping the last
     * value; the game layers the chosen language over en_us.
     */
    private Language() {
        try {
            for (URL url : ClassPathScan.resources(path -> path.matches("assets/[^/]+/lang/en_us\\.json"))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    JsonParser.parseReader(reader).getAsJsonObject().entrySet()
                            .forEach(entry -> translations.put(entry.getKey(), entry.getValue().getAsString()));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read the lang files", e);
        }
    }

    public static synchronized Language getInstance() {
        if (instance == null) instance = new Language();
        return instance;
    }

    public String getOrDefault(String key) {
        return translations.getOrDefault(key, key);
    }

    public boolean has(String key) {
        return translations.containsKey(key);
    }
}
