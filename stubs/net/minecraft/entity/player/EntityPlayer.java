// Stand-in for the Minecraft 1.12.2 / Forge host (see README): only what TravaTeam calls, under the host's names.
package net.minecraft.entity.player;

import java.util.UUID;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public abstract class EntityPlayer extends EntityLivingBase {
    private final String name;
    private String displayname;

    protected EntityPlayer(MinecraftServer server, UUID uniqueID, String name) {
        super(server, uniqueID);
        this.name = name;
    }

    public String func_70005_c_() {
        return name;
    }

    /** Forge: asked the first time it is needed, then kept until refreshDisplayName. */
    public String getDisplayNameString() {
        if (displayname == null) refreshDisplayName();
        return displayname;
    }

    public void refreshDisplayName() {
        PlayerEvent.NameFormat event = new PlayerEvent.NameFormat(this, name);
        MinecraftForge.EVENT_BUS.post(event);
        displayname = event.getDisplayname();
    }
}
