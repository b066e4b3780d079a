// Stand-in for the Minecraft 1.12.2 / Forge host (see README): only what TravaTeam calls, under the host's names.
package net.minecraft.launchwrapper;

import java.io.File;

public class Launch {
    /** The server's folder. */
    public static File minecraftHome;
}
