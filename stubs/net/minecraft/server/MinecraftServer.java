// Stand-in for the Minecraft 1.12.2 / Forge host (see README): only what TravaTeam calls, under the host's names.
package net.minecraft.server;

import java.io.PrintStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.command.ICommand;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.management.PlayerList;
import net.minecraft.util.text.ITextComponent;

public abstract class MinecraftServer implements ICommandSender {
    /** Where the console and every player's messages are printed. */
    public final PrintStream out;
    protected final Map<String, ICommand> commands = new HashMap<>();
    private final Set<String> ops = new HashSet<>();
    private final PlayerList playerList = new PlayerList(this);

    protected MinecraftServer(PrintStream out) {
        this.out = out;
    }

    public PlayerList func_184103_al() {
        return playerList;
    }

    public String[] func_71213_z() {
        List<EntityPlayerMP> players = playerList.func_181057_v();
        String[] names = new String[players.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = players.get(i).func_70005_c_();
        }
        return names;
    }

    /** The console. */
    @Override
    public void func_145747_a(ITextComponent component) {
        // Prints to out with a [Server] prefix, whereas Minecraft logs the unformatted text.
        out.println("[Server] " + component.func_150260_c());
    }

    @Override
    public boolean func_70003_b(int permLevel, String commandName) {
        return true;
    }

    public void registerCommand(ICommand command) {
        commands.put(command.func_71517_b(), command);
        // An alias here replaces even a command registered under that name. Minecraft's
        // CommandHandler keeps such a command.
        for (String alias : command.func_71514_a()) {
            commands.put(alias, command);
        }
    }

    public void setOp(String username) {
        ops.add(username.toLowerCase());
    }

    public boolean isOp(String username) {
        return ops.contains(username.toLowerCase());
    }
}
