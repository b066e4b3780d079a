// Stand-in for the Minecraft 1.12.2 / Forge host (see README): only what TravaTeam calls, under the host's names.
package net.minecraft.entity;

import java.util.UUID;

import net.minecraft.command.ICommandSender;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.World;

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

    /** changeDimension: the stand-in has no worlds, so only the dimension changes. */
    public Entity func_184204_a(int dimension) {
        field_71093_bK = dimension;
        return this;
    }
}
