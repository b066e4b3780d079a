// Stand-in for the Minecraft 1.12.2 / Forge host (see README): only what TravaTeam calls, under the host's names.
package net.minecraft.entity;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;

public abstract class EntityLivingBase extends Entity {
    protected EntityLivingBase(MinecraftServer server, UUID uniqueID) {
        super(server, uniqueID);
    }
}
