// Stand-in for the Minecraft 1.12.2 / Forge host (see README): only what TravaTeam calls, under the host's names.
package net.minecraftforge.common.config;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;

/**
 * Forge's config file: "category {", "# comment", "I:name=3" or "B:name=true", "}".
 */
public class Configuration {

    private static class Property {
        final char type;
        String value;
        String comment;

        Property(char type, String value) {
            this.type = type;
            this.value = value;
        }
    }

    private final File file;
    private final Map<String, Map<String, Property>> categories = new TreeMap<>();
    private boolean changed;

    public Configuration(File file) {
        // Nothing is read here, unlike Forge, whose constructor already loads the file. Call load
        // before the getters.
        this.file = file;
    }

    public void load() throws IOException {
        if (!file.exists()) return;
        Map<String, Property> category = null;
        for (String raw : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            String line = raw.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            if (line.endsWith("{")) {
                category = categories.computeIfAbsent(line.substring(0, line.length() - 1).trim(), k -> new TreeMap<>());
            } else if (line.equals("}")) {
                // Nested categories are not kept: an inner "}" also stops reading the rest of the
                // outer category, unlike Forge, which nests them.
                category = null;
            } else if (category != null && line.length() > 2 && line.charAt(1) == ':' && line.indexOf('=') > 2) {
                int eq = line.indexOf('=');
                category.put(line.substring(2, eq), new Property(line.charAt(0), line.substring(eq + 1)));
            }
        }
    }

    private Property get(String name, String category, char type, String defaultValue, String comment) {
        Map<String, Property> props = categories.computeIfAbsent(category, k -> new TreeMap<>());
        Property prop = props.get(name);
        if (prop == null) {
            prop = new Property(type, defaultValue);
            props.put(name, prop);
            changed = true;
        }
        // The comment is stored as given, whereas Forge's getInt also appends the range and
        // default.
        prop.comment = comment;
        return prop;
    }

    /** A value outside minValue..maxValue is clamped; one that is no number gives the default. */
    public int getInt(String name, String category, int defaultValue, int minValue, int maxValue, String comment) {
        Property prop = get(name, category, 'I', String.valueOf(defaultValue), comment);
        int value;
        try {
            value = Integer.parseInt(prop.value.trim());
        } catch (NumberFormatException e) {
            value = defaultValue;
        }
        return Math.max(minValue, Math.min(maxValue, value));
    }

    public boolean getBoolean(String name, String category, boolean defaultValue, String comment) {
        String value = get(name, category, 'B', String.valueOf(defaultValue), comment).value.trim().toLowerCase();
        return value.equals("true") || value.equals("false") ? value.equals("true") : defaultValue;
    }

    public boolean hasChanged() {
        return changed;
    }

    public void save() {
        file.getParentFile().mkdirs();
        try (PrintWriter writer = new PrintWriter(Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8))) {
            writer.println("# Configuration file");
            for (Map.Entry<String, Map<String, Property>> category : categories.entrySet()) {
                writer.println();
                writer.println(category.getKey() + " {");
                for (Map.Entry<String, Property> prop : category.getValue().entrySet()) {
                    if (prop.getValue().comment != null) writer.println("    # " + prop.getValue().comment);
                    writer.println("    " + prop.getValue().type + ":" + prop.getKey() + "=" + prop.getValue().value);
                }
                writer.println("}");
            }
            changed = false;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
