// Stand-in for the Minecraft 1.12.2 / Forge host (see README): only what TravaTeam calls, under the host's names.
package net.minecraftforge.common.util;

import net.minecraft.entity.Entity;
import net.minecraft.world.World;

/** Forge: places an entity in the world it is moved to by changeDimension. */
public interface ITeleporter {
    void placeEntity(World world, Entity entity, float yaw);
}
