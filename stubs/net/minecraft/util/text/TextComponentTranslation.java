// Stand-in for the Minecraft 1.12.2 / Forge host (see README): only what TravaTeam calls, under the host's names.
package net.minecraft.util.text;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class TextComponentTranslation implements ITextComponent {
    private static final Map<String, String> LANG = new HashMap<>();

    private final String key;
    private final Object[] args;

    public TextComponentTranslation(String key, Object... args) {
        this.key = key;
        this.args = args;
    }

    /** Reads a lang file's key=text lines. */
    public static void loadLang(InputStream in) throws IOException {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int eq = line.indexOf('=');
                if (eq > 0 && !line.startsWith("#")) LANG.put(line.substring(0, eq), line.substring(eq + 1));
            }
        }
    }

    /** The key's line with the args in its %s places; the key itself where no line has it. */
    @Override
    public String func_150260_c() {
        String format = LANG.get(key);
        return format == null ? key : String.format(format, args);
    }
}
