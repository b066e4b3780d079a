// Stand-in for the Minecraft 1.12.2 / Forge host (see README): only what TravaTeam calls, under the host's names.
package net.minecraft.command;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public abstract class CommandBase implements ICommand {

    public int func_82362_a() {
        return 4;
    }

    /** The items whose text starts with the last argument, ignoring case. */
    public static List<String> func_175762_a(String[] args, Collection<?> possibilities) {
        String last = args[args.length - 1].toLowerCase();
        List<String> matches = new ArrayList<>();
        for (Object possibility : possibilities) {
            String text = String.valueOf(possibility);
            if (text.toLowerCase().startsWith(last)) matches.add(text);
        }
        return matches;
    }

    public static List<String> func_71530_a(String[] args, String... possibilities) {
        return func_175762_a(args, Arrays.asList(possibilities));
    }
}
