// Stand-in for the Minecraft 1.12.2 / Forge host (see README): only what TravaTeam calls, under the host's names.
package net.minecraft.world;

public class World {
    /** isRemote: always false on a server. */
    public boolean field_72995_K;
}
