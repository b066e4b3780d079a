// Stand-in for the Minecraft 1.12.2 / Forge host (see README): only what TravaTeam calls, under the host's names.
package net.minecraft.entity;

import java.util.UUID;

import net.minecraft.command.ICommandSender;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.World;
import net.minecraftforge.common.util.ITeleporter;

public abstract class Entity implements ICommandSender {
    public double field_70165_t;
    public double field_70163_u;
    public double field_70161_v;
    public float field_70177_z;
    public float field_70125_A;
    public int field_71093_bK;
    public World field_70170_p = new World();

    private final MinecraftServer server;
    private final UUID uniqueID;

    protected Entity(MinecraftServer server, UUID uniqueID) {
        this.server = server;
        this.uniqueID = uniqueID;
    }

    public UUID func_110124_au() {
        return uniqueID;
    }

    public MinecraftServer func_184102_h() {
        return server;
    }

    /** Forge's changeDimension: the stand-in has no worlds, so the dimension changes and the teleporter places the entity. */
    public Entity changeDimension(int dimension, ITeleporter teleporter) {
        field_71093_bK = dimension;
        teleporter.placeEntity(field_70170_p, this, field_70177_z);
        return this;
    }

    /** setLocationAndAngles. */
    public void func_70012_b(double x, double y, double z, float yaw, float pitch) {
        field_70165_t = x;
        field_70163_u = y;
        field_70161_v = z;
        field_70177_z = yaw;
        field_70125_A = pitch;
    }
}
