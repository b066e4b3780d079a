// Stand-in for the Minecraft 1.12.2 / Forge host (see README): only what TravaTeam calls, under the host's names.
package net.minecraft.util.text;

public interface ITextComponent {
    /** getUnformattedText: the text, with its § codes as they are. */
    String func_150260_c();
}
