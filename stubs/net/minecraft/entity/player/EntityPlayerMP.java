// Stand-in for the Minecraft 1.12.2 / Forge host (see README): only what TravaTeam calls, under the host's names.
package net.minecraft.entity.player;

import java.util.UUID;

import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.ITextComponent;

public class EntityPlayerMP extends EntityPlayer {
    public NetHandlerPlayServer field_71135_a = new NetHandlerPlayServer(this);

    public EntityPlayerMP(MinecraftServer server, UUID uniqueID, String name) {
        super(server, uniqueID, name);
    }

    @Override
    public void func_145747_a(ITextComponent component) {
        func_184102_h().out.println("[" + func_70005_c_() + "] " + component.func_150260_c());
    }

    /** An operator has level 4, anyone else level 0. */
    @Override
    public boolean func_70003_b(int permLevel, String commandName) {
        return permLevel <= 0 || func_184102_h().isOp(func_70005_c_());
    }
}
