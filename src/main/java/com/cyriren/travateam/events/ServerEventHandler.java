/*
 * Applies faction rules to server events. Chat is routed into faction or alliance channels, or
 * gets a role prefix in global chat. Damage between members of one faction, or between factions
 * whose relation disables PvP, is blocked, and the displayed name becomes the role prefix plus the
 * player name. A delayed home teleport also runs here: startCooldownTracking records a start
 * position and tick count in the shared pendingTeleports map, onPlayerTick counts down and then
 * teleports, and moving or taking damage removes the entry first. All handlers are static and read
 * faction data through FactionManager.getInstance().
 */
package com.cyriren.travateam.events;

import com.cyriren.travateam.FactionManager;
import com.cyriren.travateam.TravaTeam;
import com.cyriren.travateam.models.Faction;
import com.cyriren.travateam.models.FactionRole;
import com.cyriren.travateam.models.HomePosition;
import com.cyriren.travateam.models.RelationType;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.DamageSource;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

@Mod.EventBusSubscriber(modid = TravaTeam.MODID)
public class ServerEventHandler {

    // Classe interne pour stocker les données de téléportation en attente
    private static class TeleportData {
        /**
         * Coordinates recorded at the start, as x, y, z in indices 0, 1 and 2; each tick compares
         * the player's current position against them.
         */
        double[] startPos;
        /**
         * Key looked up in the faction's homes map only when the countdown ends; if the home is
         * gone by then, nothing happens.
         */
        String targetHome;
        /**
         * Decremented once per handled tick; the teleport fires when it reaches zero or below.
         */
        int ticksLeft;

        TeleportData(double[] startPos, String targetHome, int ticksLeft) {
            this.startPos = startPos;
            this.targetHome = targetHome;
            this.ticksLeft = ticksLeft;
        }
    }

    // Téléportations en attente, annulées si le joueur bouge ou subit des dégâts
    private static final Map<UUID, TeleportData> pendingTeleports = new HashMap<>();

    // Démarre le compte à rebours avant la téléportation vers un home
    public static void startCooldownTracking(UUID playerUUID, double x, double y, double z, String homeName, int ticks) {
        // Replaces any earlier pending entry for the same player, so each player has at most one
        // countdown. With ticks of 0 or less, the next tick teleports at once, since the
        // decremented value is already not positive.
        pendingTeleports.put(playerUUID, new TeleportData(new double[]{x, y, z}, homeName, ticks));
    }

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.player instanceof EntityPlayerMP) {
            // Only EntityPlayerMP instances are passed on, because updatePlayerTabName takes that
            // type.
            updatePlayerTabName((EntityPlayerMP) event.player);
        }
    }

    public static void updatePlayerTabName(EntityPlayerMP player) {
        if (player.func_184102_h() != null) {
            player.func_184102_h().func_184103_al().func_187243_f(player);
            player.func_184102_h().func_184103_al().func_72358_d(player);
        }
    }

    @SubscribeEvent
    public static void onServerChat(ServerChatEvent event) {
        EntityPlayerMP player = event.getPlayer();
        UUID uuid = player.func_110124_au();

        Faction fac = FactionManager.getInstance().getFactionByPlayer(uuid);
        String formattedPrefix = "";

        if (fac != null) {
            // Members store a role key, lowercased by Faction.addMember; if that key has no entry
            // in roles, role is null and the prefix stays empty.
            String roleKey = fac.getMembers().get(uuid);
            FactionRole role = fac.getRoles().get(roleKey);
            if (role != null) {
                // Turns ampersand colour codes into section-sign codes, so a prefix stored as
                // &c[Chef] is sent as §c[Chef].
                formattedPrefix = role.getPrefix().replace("&", "§");
            }
        }

        FactionManager.ChatMode currentMode = FactionManager.getInstance().getPlayerChatMode(uuid);

        // --- CANAUX TEXTUELS PRIVÉS (FACTION & ALLIÉS) ---
        if (currentMode == FactionManager.ChatMode.FACTION && fac != null) {
            // Cancelling stops the normal broadcast; a player in FACTION or ALLY mode who has no
            // faction skips both branches and falls through to global chat.
            event.setCanceled(true);
            String msg = TextFormatting.GREEN + "[" + fac.getDisplayName() + " Chat] " + TextFormatting.RESET +
                    formattedPrefix + " " + player.func_70005_c_() + TextFormatting.GRAY + " » " + TextFormatting.GREEN + event.getMessage();

            TextComponentString component = new TextComponentString(msg);
            // Sends to each player from func_181057_v whose UUID is a key in the faction's
            // members, which includes the sender.
            for (EntityPlayerMP onlinePlayer : player.func_184102_h().func_184103_al().func_181057_v()) {
                if (fac.getMembers().containsKey(onlinePlayer.func_110124_au())) {
                    onlinePlayer.func_145747_a(component);
                }
            }
            return;
        }

        if (currentMode == FactionManager.ChatMode.ALLY && fac != null) {
            event.setCanceled(true);
            String msg = TextFormatting.LIGHT_PURPLE + "[Alliance Chat] " + TextFormatting.GRAY + "(" + fac.getDisplayName() + ") " + TextFormatting.RESET +
                    formattedPrefix + " " + player.func_70005_c_() + TextFormatting.GRAY + " » " + TextFormatting.LIGHT_PURPLE + event.getMessage();

            TextComponentString component = new TextComponentString(msg);
            // Recipients are the sender's own members plus players whose faction has a relation
            // with the sender's faction that allows common chat; players without a faction, or
            // with no relation defined, get nothing.
            for (EntityPlayerMP onlinePlayer : player.func_184102_h().func_184103_al().func_181057_v()) {
                UUID targetUuid = onlinePlayer.func_110124_au();

                if (fac.getMembers().containsKey(targetUuid)) {
                    onlinePlayer.func_145747_a(component);
                } else {
                    Faction targetFac = FactionManager.getInstance().getFactionByPlayer(targetUuid);
                    if (targetFac != null) {
                        RelationType relation = FactionManager.getInstance().getRelationBetween(fac.getId(), targetFac.getId());
                        if (relation != null && relation.hasCommonChat()) {
                            onlinePlayer.func_145747_a(component);
                        }
                    }
                }
            }
            return;
        }

        // --- CHAT GLOBAL ---
        if (!formattedPrefix.isEmpty()) {
            // Example: prefix §c[Chef], player P and message hi give §c[Chef] §r<P> hi. Without a
            // prefix the event's component is left unchanged.
            String customGlobal = formattedPrefix + " " + TextFormatting.RESET + "<" + player.func_70005_c_() + "> " + event.getMessage();
            event.setComponent(new TextComponentString(customGlobal));
        }
    }

    @SubscribeEvent
    public static void onPlayerDamage(LivingHurtEvent event) {
        if (!(event.getEntityLiving() instanceof EntityPlayer)) return;
        EntityPlayer victim = (EntityPlayer) event.getEntityLiving();

        // --- ANNULATION DE TÉLÉPORTATION SUR DÉGÂTS ---
        if (pendingTeleports.containsKey(victim.func_110124_au())) {
            // Any damage to a player with a pending teleport cancels it, including damage with no
            // attacker and hits that the PvP checks below go on to cancel.
            pendingTeleports.remove(victim.func_110124_au());
            victim.func_145747_a(new TextComponentString(TextFormatting.RED + "Téléportation annulée ! Vous avez subi des dégâts."));
        }

        // --- GESTION STANDARD DU PVP ---
        DamageSource source = event.getSource();
        EntityPlayer attacker = null;

        // Only a source whose func_76346_g is a player counts as PvP; all other damage keeps its
        // normal effect.
        if (source.func_76346_g() instanceof EntityPlayer) {
            attacker = (EntityPlayer) source.func_76346_g();
        }

        // Damage a player deals to themselves is never blocked.
        if (attacker == null || attacker.func_110124_au().equals(victim.func_110124_au())) return;

        Faction attackerFac = FactionManager.getInstance().getFactionByPlayer(attacker.func_110124_au());
        Faction victimFac = FactionManager.getInstance().getFactionByPlayer(victim.func_110124_au());

        // A player outside any faction can hurt and be hurt by anyone.
        if (attackerFac == null || victimFac == null) return;

        if (attackerFac.getId().equals(victimFac.getId())) {
            event.setCanceled(true);
            attacker.func_145747_a(new TextComponentString(TextFormatting.RED + "Tu ne peux pas attaquer un membre de ta faction !"));
            return;
        }

        RelationType relation = FactionManager.getInstance().getRelationBetween(attackerFac.getId(), victimFac.getId());
        // A missing relation means PvP is allowed; only a defined relation with PvP disabled
        // cancels the hit.
        if (relation != null && !relation.isPvpEnabled()) {
            event.setCanceled(true);
            // The relation's display name in the warning is coloured with its own colour code.
            String cleanColor = relation.getColorCode().replace("&", "§");
            attacker.func_145747_a(new TextComponentString(TextFormatting.RED + "Le PvP est désactivé avec les factions " + cleanColor + relation.getDisplayName() + " !"));
        }
    }

    // --- BOUCLE DE STABILITÉ DE TÉLÉPORTATION ---
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Skips END-phase ticks so each tick counts once, and skips worlds whose field_72995_K
        // flag is set.
        if (event.phase != TickEvent.Phase.START || event.player.field_70170_p.field_72995_K) return;

        EntityPlayerMP player = (EntityPlayerMP) event.player;
        UUID uuid = player.func_110124_au();

        if (pendingTeleports.containsKey(uuid)) {
            TeleportData data = pendingTeleports.get(uuid);

            // Vérifie l'écart entre la position actuelle du joueur et la position d'origine
            if (Math.abs(player.field_70165_t - data.startPos[0]) > 0.15 ||
                    Math.abs(player.field_70163_u - data.startPos[1]) > 0.15 ||
                    Math.abs(player.field_70161_v - data.startPos[2]) > 0.15) {

                // Moving more than 0.15 blocks on any single axis from the start cancels, so 0.1
                // on each axis is tolerated; this check runs before the decrement, so moving on
                // the final tick still cancels.
                pendingTeleports.remove(uuid);
                player.func_145747_a(new TextComponentString(TextFormatting.RED + "Téléportation annulée ! Vous avez bougé."));
                return;
            }

            data.ticksLeft--;

            // Affichage du décompte dans le Chat toutes les 20 ticks (1 seconde)
            if (data.ticksLeft > 0 && data.ticksLeft % 20 == 0) {
                // Example with 100 ticks: the first tick lowers it to 99, so no 5 is shown;
                // messages read 4, 3, 2 and 1 at 80, 60, 40 and 20, and the teleport fires at 0.
                int secondsLeft = data.ticksLeft / 20;
                player.func_145747_a(new TextComponentString(TextFormatting.YELLOW + "Téléportation dans " + secondsLeft + "..."));
            }

            // Si le temps est écoulé, le joueur n'a pas bougé ! On lance le vrai TP.
            if (data.ticksLeft <= 0) {
                // The entry is removed before the home lookup, so a missing faction or home ends
                // the countdown without any message.
                pendingTeleports.remove(uuid);
                Faction fac = FactionManager.getInstance().getFactionByPlayer(uuid);
                // The faction is looked up again here, so a player who left the faction, or whose
                // home was removed during the countdown, is not moved.
                if (fac != null && fac.getHomes().containsKey(data.targetHome)) {
                    HomePosition pos = fac.getHomes().get(data.targetHome);

                    // The dimension is changed first, so the coordinates that follow apply in the
                    // target dimension. The player is placed at the home, not through a portal.
                    if (player.field_71093_bK != pos.getDimension()) {
                        player.changeDimension(pos.getDimension(), (world, entity, yaw) -> entity.func_70012_b(pos.getX(), pos.getY(), pos.getZ(), yaw, entity.field_70125_A));
                    }
                    // Runs after any dimension change and also when already in the home's
                    // dimension, keeping the player's current yaw and pitch.
                    player.field_71135_a.func_147364_a(pos.getX(), pos.getY(), pos.getZ(), player.field_70177_z, player.field_70125_A);
                    player.func_145747_a(new TextComponentString(TextFormatting.GOLD + "Téléportation réussie !"));
                }
            }
        }
    }

    @SubscribeEvent
    public static void onTabListName(net.minecraftforge.event.entity.player.PlayerEvent.NameFormat event) {
        if (event.getEntityPlayer() instanceof EntityPlayerMP) {
            EntityPlayer player = event.getEntityPlayer();
            // Only server-side players with a faction and a matching role get a prefix; otherwise
            // the default display name is kept. Example: prefix &6[Membre] and name N give
            // §6[Membre] N.
            Faction fac = FactionManager.getInstance().getFactionByPlayer(player.func_110124_au());

            if (fac != null) {
                String roleKey = fac.getMembers().get(player.func_110124_au());
                FactionRole role = fac.getRoles().get(roleKey);
                if (role != null) {
                    String cleanPrefix = role.getPrefix().replace("&", "§");
                    event.setDisplayname(cleanPrefix + " " + player.func_70005_c_());
                }
            }
        }
    }
}
