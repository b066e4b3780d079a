// Stand-in for the Minecraft 1.12.2 / Forge host (see README): only what TravaTeam calls, under the host's names.
package net.minecraft.util;

import javax.annotation.Nullable;

import net.minecraft.entity.Entity;

public class DamageSource {
    private final Entity trueSource;

    public DamageSource(@Nullable Entity trueSource) {
        this.trueSource = trueSource;
    }

    /** The entity behind the damage, or null. */
    @Nullable
    public Entity func_76346_g() {
        return trueSource;
    }
}
