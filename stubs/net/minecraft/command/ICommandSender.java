// Stand-in for the Minecraft 1.12.2 / Forge host (see README): only what TravaTeam calls, under the host's names.
package net.minecraft.command;

import net.minecraft.util.text.ITextComponent;

public interface ICommandSender {
    void func_145747_a(ITextComponent component);

    boolean func_70003_b(int permLevel, String commandName);
}
