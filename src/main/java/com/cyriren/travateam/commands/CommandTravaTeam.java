/*
 * Parses the `/travateam` (alias `/tt`) command line and carries out each faction sub-command
 * against the shared `FactionManager` singleton: creating, listing, joining, kicking, inviting,
 * chat mode, homes, diplomacy, role editing and operator overrides. The execute method branches on
 * the lowercased first word, and most branches follow the same order: resolve the sender's
 * faction, check a faction permission through `hasFactionPerm`, mutate the faction or manager
 * state, and persist with `ConfigHandler.saveFactions`, `saveRelations` or `saveCooldowns`. Where
 * a change alters what a player's name should show, it then calls `refreshDisplayName` and
 * `ServerEventHandler.updatePlayerTabName`. Rank rules compare role priority numbers, where a
 * smaller number outranks a larger one and 1 marks the leader. The completion method suggests
 * words for each argument position from the same faction, role and relation-type maps.
 */
package com.cyriren.travateam.commands;

import com.cyriren.travateam.ConfigHandler;
import com.cyriren.travateam.FactionManager;
import com.cyriren.travateam.TravaTeam;
import com.cyriren.travateam.events.ServerEventHandler;
import com.cyriren.travateam.models.Faction;
import com.cyriren.travateam.models.FactionRole;
import com.cyriren.travateam.models.HomePosition;
import com.cyriren.travateam.models.RelationType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;

import net.minecraft.command.CommandBase;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.util.text.TextFormatting;

public class CommandTravaTeam extends CommandBase {

    /**
     * Candidate first words for tab completion only; execution does not consult this list. "admin"
     * is left out so it can be appended for operators alone, and the "rel" alias is accepted by
     * execute without being suggested here.
     */
    private final List<String> baseSubCommands = Arrays.asList(
        "create", "list", "roles", "join", "deny", "kick", "chat", "c", 
        "invite", "sethome", "delhome", "home", "relation", "public", "private", "delete"
    );

    /**
     * The command word "travateam" is returned here and is also passed into the sender check
     * inside `isOp`.
     */
    @Override
    public String func_71517_b() {
        return "travateam";
    }

    /**
     * The only alternate spelling is "tt", which is why usage texts in the branches below are
     * written as `/tt ...`.
     */
    @Override
    public List<String> func_71514_a() {
        return Collections.singletonList("tt");
    }

    /**
     * Shown when the command is run with no arguments; it lists "admin" even though only operators
     * can use that branch.
     */
    @Override
    public String func_71518_a(ICommandSender sender) {
        return "/travateam [create/list/roles/join/deny/kick/chat/invite/sethome/delhome/home/relation/public/private/delete/admin]";
    }

    @Override
    public int func_82362_a() {
        return 0;
    }

    /**
     * Answers true for any server and sender without inspecting either; every restriction is
     * applied per sub-command inside `func_184881_a`.
     */
    @Override
    public boolean func_184882_a(MinecraftServer server, ICommandSender sender) {
        return true;
    }

    /**
     * Calls the sender's `func_70003_b` with level 2 and the command word. The result gates the
     * admin branch, lets create skip both the creation toggle and the cooldown, and decides
     * whether "admin" appears in completions.
     */
    private boolean isOp(ICommandSender sender) {
        return sender.func_70003_b(2, func_71517_b());
    }

    /**
     * Resolves permission in two hops, first from member UUID to role key and then from role key
     * to `FactionRole`; a null faction or a key with no role yields false. Group grants are then
     * tried before the exact name. For example, a role holding only "relations" passes for "truce"
     * but fails for "kick". Relation types that are not among the five listed names need their own
     * stored permission.
     */
    private boolean hasFactionPerm(EntityPlayerMP player, Faction fac, String permission) {
        if (fac == null) return false;
        String roleKey = fac.getMembers().get(player.func_110124_au());
        FactionRole role = fac.getRoles().get(roleKey);
        if (role == null) return false;
        
        // Priority 1 is treated as the leader, so the leader role never needs any stored
        // permissions.
        if (role.getPriority() == 1 || role.hasPermission("*")) return true;

        // Three group permissions each stand in for a fixed set of finer actions: "roles" for role
        // editing, "permissions" for permission and priority editing, and "relations" for
        // diplomacy.
        if (Arrays.asList("add", "delete", "set", "prefix").contains(permission) && role.hasPermission("roles")) return true;
        if (Arrays.asList("priority", "perms", "delperms").contains(permission) && role.hasPermission("permissions")) return true;
        if (Arrays.asList("ally", "truce", "enemy", "accept", "deny").contains(permission) && role.hasPermission("relations")) return true;

        return role.hasPermission(permission);
    }

    // A member whose role is gone ranks below every role.
    private int getRolePriority(Faction fac, String roleKey) {
        FactionRole role = fac.getRoles().get(roleKey);
        // Because lower numbers rank higher, returning `Integer.MAX_VALUE` makes a role-less
        // member lose every rank comparison. For example, in the set check a target with a missing
        // role gives MAX_VALUE <= myPriority, which is false, so that target is never shielded.
        return role == null ? Integer.MAX_VALUE : role.getPriority();
    }

    /**
     * Routes on `args[0]` through a single if/else chain. A first word that matches no branch
     * produces no message at all, and several player-only branches return silently for console
     * senders. Mutating branches persist immediately, so on-disk state follows each successful
     * command.
     */
    @Override
    public void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args) throws CommandException {
        // With no arguments at all, the sender gets the usage line instead of any branch running.
        if (args.length == 0) {
            sender.func_145747_a(new TextComponentString(TextFormatting.RED + "Usage: " + this.func_71518_a(sender)));
            return;
        }

        // Only the sub-command word is lowercased here; later arguments are lowercased
        // individually where they are used as map keys.
        String subCommand = args[0].toLowerCase();

        // Role management. "list" is the one action a console may run, and it may inspect any
        // faction by id; every other action edits the sender's own faction.
        if (subCommand.equals("roles")) {
            if (args.length < 2) {
                sender.func_145747_a(new TextComponentString(TextFormatting.RED + "Usage: /tt roles [list/add/delete/set/perms/delperms/prefix/priority]"));
                return;
            }
            String action = args[1].toLowerCase();
            
            // Every action except list needs the sender's own faction, so non-players are rejected
            // unless they are listing.
            if (!(sender instanceof EntityPlayerMP) && !action.equals("list")) {
                sender.func_145747_a(new TextComponentTranslation("msg.travateam.player_only"));
                return;
            }
            
            // `player` and `fac` can be null only on the list path. Past the list block, `player`
            // is always non-null because console senders have already returned.
            EntityPlayerMP player = sender instanceof EntityPlayerMP ? (EntityPlayerMP) sender : null;
            Faction fac = player != null ? FactionManager.getInstance().getFactionByPlayer(player.func_110124_au()) : null;

            if (action.equals("list")) {
                // Without a faction id, list falls back to the sender's own faction. A console
                // sender has no faction, so it must supply the id or it gets no_faction.
                if (fac == null && args.length < 3) {
                    sender.func_145747_a(new TextComponentTranslation("msg.travateam.no_faction"));
                    return;
                }
                // `args[2]` is passed unchanged here, while the role-editing paths lowercase their
                // ids before lookup.
                Faction targetFac = args.length >= 3 ? FactionManager.getInstance().getFactionById(args[2]) : fac;
                if (targetFac == null) {
                    sender.func_145747_a(new TextComponentTranslation("msg.travateam.faction_not_found"));
                    return;
                }

                sender.func_145747_a(new TextComponentString(TextFormatting.GOLD + "=== Roles in " + targetFac.getDisplayName() + " ==="));
                for (Map.Entry<String, FactionRole> entry : targetFac.getRoles().entrySet()) {
                    FactionRole role = entry.getValue();
                    // Role prefixes are stored with '&' colour markers and converted to '§' only
                    // for display.
                    String cleanPrefix = role.getPrefix().replace("&", "§");
                    // The leader's permissions are always shown as everything, matching the
                    // priority-1 shortcut in `hasFactionPerm`, whatever list is stored.
                    String permsStr = role.getPriority() == 1 ? "* (All)" : role.getPermissions().toString();
                    
                    sender.func_145747_a(new TextComponentString(TextFormatting.AQUA + "- " + role.getName() + TextFormatting.GRAY + " [Priority: " + role.getPriority() + "]\n" +
                            TextFormatting.WHITE + "  Prefix: " + cleanPrefix + TextFormatting.YELLOW + " Perms: " + permsStr));
                    
                    List<String> membersWithRole = new ArrayList<>();
                    // Scans every member for each role, so the work grows as roles × members. Role
                    // keys are compared ignoring case.
                    for(Map.Entry<UUID, String> memberEntry : targetFac.getMembers().entrySet()) {
                        if (memberEntry.getValue().equalsIgnoreCase(entry.getKey())) {
                            EntityPlayerMP mp = server.func_184103_al().func_177451_a(memberEntry.getKey());
                            // Offline members have no player object to name them, so the first six
                            // characters of the UUID string are shown instead; for example,
                            // "1a2b3c4d-..." prints as "Offline (1a2b3c)".
                            membersWithRole.add(mp != null ? mp.func_70005_c_() : "Offline (" + memberEntry.getKey().toString().substring(0, 6) + ")");
                        }
                    }
                    sender.func_145747_a(new TextComponentString(TextFormatting.GRAY + "  Members: " + (membersWithRole.isEmpty() ? TextFormatting.ITALIC + "None" : TextFormatting.LIGHT_PURPLE + String.join(", ", membersWithRole))));
                }
                return;
            }

            // `player` is non-null here because the console was turned away earlier for any action
            // other than list.
            if (fac == null) {
                player.func_145747_a(new TextComponentTranslation("msg.travateam.no_faction"));
                return;
            }

            // Creates or replaces a role under a lowercase id. The single display argument serves
            // as both the role name and its prefix.
            if (action.equals("add")) {
                if (!hasFactionPerm(player, fac, "add")) {
                    sender.func_145747_a(new TextComponentTranslation("msg.travateam.no_permission"));
                    return;
                }
                if (args.length < 4) {
                    player.func_145747_a(new TextComponentString(TextFormatting.RED + "Usage: /tt roles add [id] [Prefix_&_Name]"));
                    return;
                }

                String roleId = args[2].toLowerCase();
                // Arguments are split on spaces, so underscores stand in for spaces;
                // "&6Chief_Officer" becomes "&6Chief Officer".
                String displayAndPrefix = args[3].replace("_", " ");
                // `put` below would overwrite any existing id, so the leader role is shielded
                // here. An unknown id returns MAX_VALUE and passes.
                if (getRolePriority(fac, roleId) == 1) {
                    player.func_145747_a(new TextComponentString(TextFormatting.RED + "You cannot replace the leader role!"));
                    return;
                }
                
                // New roles start at priority 10 with no permissions, ranking below any role given
                // a smaller number.
                FactionRole newRole = new FactionRole(displayAndPrefix, displayAndPrefix, 10);
                fac.getRoles().put(roleId, newRole);
                ConfigHandler.saveFactions();
                player.func_145747_a(new TextComponentString(TextFormatting.GREEN + "Role '" + displayAndPrefix + "' added to your faction."));

            } else if (action.equals("delete")) {
                if (!hasFactionPerm(player, fac, "delete")) {
                    sender.func_145747_a(new TextComponentTranslation("msg.travateam.no_permission"));
                    return;
                }
                if (args.length < 3) {
                    player.func_145747_a(new TextComponentString(TextFormatting.RED + "Usage: /tt roles delete [id]"));
                    return;
                }

                String roleId = args[2].toLowerCase();
                if (!fac.getRoles().containsKey(roleId)) {
                    player.func_145747_a(new TextComponentTranslation("msg.travateam.role_not_found"));
                    return;
                }

                // The leader role is undeletable, so the faction always keeps a priority-1 role
                // unless an operator removes it through admin delrole.
                if (fac.getRoles().get(roleId).getPriority() == 1) {
                    player.func_145747_a(new TextComponentString(TextFormatting.RED + "You cannot delete the leader role!"));
                    return;
                }

                fac.getRoles().remove(roleId);
                ConfigHandler.saveFactions();
                player.func_145747_a(new TextComponentString(TextFormatting.GREEN + "Role deleted successfully."));

            } else if (action.equals("set")) {
                if (!hasFactionPerm(player, fac, "set")) {
                    sender.func_145747_a(new TextComponentTranslation("msg.travateam.no_permission"));
                    return;
                }
                if (args.length < 4) {
                    player.func_145747_a(new TextComponentString(TextFormatting.RED + "Usage: /tt roles set [username] [role_id]"));
                    return;
                }

                // Targets are found by username among online players only, so offline members
                // cannot be reassigned with this action.
                EntityPlayerMP target = server.func_184103_al().func_152612_a(args[2]);
                if (target == null) {
                    player.func_145747_a(new TextComponentTranslation("msg.travateam.player_not_found"));
                    return;
                }

                Faction targetFac = FactionManager.getInstance().getFactionByPlayer(target.func_110124_au());
                // Membership is confirmed by comparing faction ids, so the sender can only change
                // roles inside their own faction.
                if (targetFac == null || !targetFac.getId().equals(fac.getId())) {
                    player.func_145747_a(new TextComponentString(TextFormatting.RED + "This player is not in your faction."));
                    return;
                }

                String roleId = args[3].toLowerCase();
                if (!fac.getRoles().containsKey(roleId)) {
                    player.func_145747_a(new TextComponentTranslation("msg.travateam.role_not_found"));
                    return;
                }

                int myPriority = getRolePriority(fac, fac.getMembers().get(player.func_110124_au()));
                // Non-leaders may neither assign a role ranked at or above their own nor touch a
                // member ranked at or above them. For example, with my priority 5: assigning a
                // role of 3 is blocked; moving a member from 8 to 7 is allowed; a member currently
                // at 5 is blocked.
                if (myPriority != 1 && (getRolePriority(fac, roleId) <= myPriority || getRolePriority(fac, fac.getMembers().get(target.func_110124_au())) <= myPriority)) {
                    player.func_145747_a(new TextComponentString(TextFormatting.RED + "Equal or higher rank protection triggered."));
                    return;
                }

                fac.addMember(target.func_110124_au(), roleId); // Overwrites the role ID
                ConfigHandler.saveFactions();
                // The new role's prefix must appear both above the player's head and in the tab
                // list, so both views are refreshed after saving.
                target.refreshDisplayName(); // Target's prefix changes
                ServerEventHandler.updatePlayerTabName(target);
                player.func_145747_a(new TextComponentString(TextFormatting.GREEN + "Role updated for " + target.func_70005_c_()));
                target.func_145747_a(new TextComponentString(TextFormatting.GREEN + "Tu as reçu le rôle: " + fac.getRoles().get(roleId).getName().replace("&", "§")));

            } else if (action.equals("perms")) {
                if (!hasFactionPerm(player, fac, "perms")) {
                    sender.func_145747_a(new TextComponentTranslation("msg.travateam.no_permission"));
                    return;
                }
                if (args.length < 4) {
                    player.func_145747_a(new TextComponentString(TextFormatting.RED + "Usage: /tt roles perms [role_id] [permission/*]"));
                    return;
                }
                FactionRole role = fac.getRoles().get(args[2].toLowerCase());
                if (role == null) {
                    player.func_145747_a(new TextComponentTranslation("msg.travateam.role_not_found"));
                    return;
                }
                // Editing the leader role is refused because priority 1 already passes every
                // check.
                if (role.getPriority() == 1) {
                    player.func_145747_a(new TextComponentString(TextFormatting.RED + "The Leader already has everything."));
                    return;
                }

                String grantedPerm = args[3].toLowerCase();
                if (!hasFactionPerm(player, fac, grantedPerm)) {
                    sender.func_145747_a(new TextComponentTranslation("msg.travateam.no_permission"));
                    return;
                }
                
                role.addPermission(grantedPerm);
                ConfigHandler.saveFactions();
                player.func_145747_a(new TextComponentString(TextFormatting.GREEN + "Permission updated."));

            } else if (action.equals("delperms")) {
                if (!hasFactionPerm(player, fac, "delperms")) {
                    sender.func_145747_a(new TextComponentTranslation("msg.travateam.no_permission"));
                    return;
                }
                if (args.length < 4) {
                    player.func_145747_a(new TextComponentString(TextFormatting.RED + "Usage: /tt roles delperms [role_id] [permission]"));
                    return;
                }
                FactionRole role = fac.getRoles().get(args[2].toLowerCase());
                if (role == null) {
                    player.func_145747_a(new TextComponentTranslation("msg.travateam.role_not_found"));
                    return;
                }
                
                role.removePermission(args[3].toLowerCase());
                ConfigHandler.saveFactions();
                player.func_145747_a(new TextComponentString(TextFormatting.GREEN + "Permission removed."));

            } else if (action.equals("prefix")) {
                if (!hasFactionPerm(player, fac, "prefix")) {
                    sender.func_145747_a(new TextComponentTranslation("msg.travateam.no_permission"));
                    return;
                }
                if (args.length < 4) {
                    player.func_145747_a(new TextComponentString(TextFormatting.RED + "Usage: /tt roles prefix [role_id] [new_prefix]"));
                    return;
                }
                FactionRole role = fac.getRoles().get(args[2].toLowerCase());
                if (role == null) {
                    player.func_145747_a(new TextComponentTranslation("msg.travateam.role_not_found"));
                    return;
                }

                // Underscores become spaces so a multi-word prefix fits in one argument.
                String newPrefix = args[3].replace("_", " ");
                role.setPrefix(newPrefix);
                ConfigHandler.saveFactions();
                player.func_145747_a(new TextComponentString(TextFormatting.GREEN + "Prefix customized."));

                // Member role keys are matched against the raw `args[2]` ignoring case, so
                // mixed-case input still finds the lowercase keys.
                for (Map.Entry<UUID, String> entry : fac.getMembers().entrySet()) {
                    if (entry.getValue().equalsIgnoreCase(args[2])) {
                        EntityPlayerMP mp = server.func_184103_al().func_177451_a(entry.getKey());
                        if (mp != null) {
                            mp.refreshDisplayName();
                            ServerEventHandler.updatePlayerTabName(mp);
                        }
                    }
                }

            } else if (action.equals("priority")) {
                if (!hasFactionPerm(player, fac, "priority")) {
                    sender.func_145747_a(new TextComponentTranslation("msg.travateam.no_permission"));
                    return;
                }
                if (args.length < 4) {
                    player.func_145747_a(new TextComponentString(TextFormatting.RED + "Usage: /tt roles priority [role_id] [numeric_value]"));
                    return;
                }
                FactionRole role = fac.getRoles().get(args[2].toLowerCase());
                if (role == null) {
                    player.func_145747_a(new TextComponentTranslation("msg.travateam.role_not_found"));
                    return;
                }
                if (role.getPriority() == 1) {
                    player.func_145747_a(new TextComponentString(TextFormatting.RED + "Cannot change leader priority level."));
                    return;
                }

                try {
                    int p = Integer.parseInt(args[3]);
                    int myPriority = getRolePriority(fac, fac.getMembers().get(player.func_110124_au()));
                    // The rank check runs before the range check. With my priority 4: moving role
                    // 6 to 5 succeeds; moving role 6 to 3 is blocked; role 3 cannot be touched at
                    // all. A non-leader entering 1 therefore sees the protection message, while a
                    // leader entering 0 sees "Must be > 1".
                    if (myPriority != 1 && (role.getPriority() <= myPriority || p <= myPriority)) {
                        player.func_145747_a(new TextComponentString(TextFormatting.RED + "Equal or higher rank protection triggered."));
                    } else if (p > 1) {
                        role.setPriority(p);
                        ConfigHandler.saveFactions();
                        player.func_145747_a(new TextComponentString(TextFormatting.GREEN + "Priority updated."));
                    } else {
                        player.func_145747_a(new TextComponentString(TextFormatting.RED + "Must be > 1."));
                    }
                } catch (NumberFormatException e) {
                    player.func_145747_a(new TextComponentString(TextFormatting.RED + "Must be an integer."));
                }
            }

        } 
        else if (subCommand.equals("relation") || subCommand.equals("rel")) {
            if (!(sender instanceof EntityPlayerMP)) return;
            EntityPlayerMP player = (EntityPlayerMP) sender;
            Faction fac = FactionManager.getInstance().getFactionByPlayer(player.func_110124_au());
            
            if (fac == null) {
                player.func_145747_a(new TextComponentTranslation("msg.travateam.no_faction"));
                return;
            }

            if (args.length < 2) {
                player.func_145747_a(new TextComponentString(TextFormatting.RED + "Usage: /tt relation [type/accept/deny] [faction_cible/faction_demandeuse]"));
                return;
            }

            String relAction = args[1].toLowerCase();

            // Completes a pending alliance that `reqFac` sent to this faction. The request is the
            // only evidence used; the requesting faction is not looked up, which is why the
            // broadcast names it by raw id.
            if (relAction.equals("accept")) {
                if (!hasFactionPerm(player, fac, "accept")) {
                    player.func_145747_a(new TextComponentTranslation("msg.travateam.no_permission"));
                    return;
                }
                if (args.length < 3) {
                    player.func_145747_a(new TextComponentString(TextFormatting.RED + "Usage: /tt relation accept [faction_id]"));
                    return;
                }
                String reqFac = args[2].toLowerCase();
                // Relation state is set before the request is removed, and then relations are
                // persisted and announced to every online player.
                if (FactionManager.getInstance().hasAllianceRequest(reqFac, fac.getId())) {
                    FactionManager.getInstance().setRelation(fac.getId(), reqFac, "ally");
                    FactionManager.getInstance().removeAllianceRequest(reqFac, fac.getId());
                    ConfigHandler.saveRelations();
                    server.func_184103_al().func_148539_a(new TextComponentString(TextFormatting.GREEN + "Alliance formed between " + fac.getDisplayName() + " and " + reqFac));
                } else {
                    player.func_145747_a(new TextComponentString(TextFormatting.RED + "No pending alliance request from this faction."));
                }
                return;
            }

            // Drops any request from `reqFac` whether or not one exists. No `ConfigHandler` save
            // is called on this path, unlike accept.
            if (relAction.equals("deny")) {
                if (!hasFactionPerm(player, fac, "deny")) {
                    player.func_145747_a(new TextComponentTranslation("msg.travateam.no_permission"));
                    return;
                }
                if (args.length < 3) {
                    player.func_145747_a(new TextComponentString(TextFormatting.RED + "Usage: /tt relation deny [faction_id]"));
                    return;
                }
                String reqFac = args[2].toLowerCase();
                FactionManager.getInstance().removeAllianceRequest(reqFac, fac.getId());
                player.func_145747_a(new TextComponentString(TextFormatting.YELLOW + "Alliance request denied."));
                return;
            }

            // Any word other than accept or deny is treated as a relation type and needs a target
            // faction.
            if (args.length < 3) {
                player.func_145747_a(new TextComponentString(TextFormatting.RED + "Usage: /tt relation [type] [target_faction]"));
                return;
            }

            // The relation type name itself is the permission checked. For ally, truce and enemy,
            // the "relations" group also passes, per `hasFactionPerm`.
            if (!hasFactionPerm(player, fac, relAction)) {
                player.func_145747_a(new TextComponentTranslation("msg.travateam.no_permission"));
                return;
            }

            Faction targetFac = FactionManager.getInstance().getFactionById(args[2].toLowerCase());
            if (targetFac == null) {
                player.func_145747_a(new TextComponentTranslation("msg.travateam.faction_not_found"));
                return;
            }

            // Validity of the type is checked after permission and target lookup, so an unknown
            // type with no permission reports no_permission instead of this message.
            if (!FactionManager.getInstance().getRelationTypes().containsKey(relAction)) {
                player.func_145747_a(new TextComponentString(TextFormatting.RED + "Unknown relation type."));
                return;
            }

            RelationType relType = FactionManager.getInstance().getRelationTypes().get(relAction);
            // Relation colours are stored with '&' markers and converted to '§' for the broadcast.
            String color = relType.getColorCode().replace("&", "§");

            // Alliances need consent from both sides: either the other side has already asked and
            // the alliance forms now, or only a request is recorded and no relation changes yet.
            if (relAction.equals("ally")) {
                if (FactionManager.getInstance().hasAllianceRequest(targetFac.getId(), fac.getId())) {
                    // They already sent us a request, so this is an automatic acceptance
                    FactionManager.getInstance().setRelation(fac.getId(), targetFac.getId(), "ally");
                    FactionManager.getInstance().removeAllianceRequest(targetFac.getId(), fac.getId());
                    ConfigHandler.saveRelations();
                    server.func_184103_al().func_148539_a(new TextComponentString(TextFormatting.GREEN + "Alliance Scellée ! " + fac.getDisplayName() + " & " + targetFac.getDisplayName()));
                } else {
                    // Only a pending request is stored here; relations are not saved and nothing
                    // is broadcast until the target accepts.
                    FactionManager.getInstance().sendAllianceRequest(fac.getId(), targetFac.getId());
                    player.func_145747_a(new TextComponentString(TextFormatting.YELLOW + "Request sent to " + targetFac.getDisplayName()));
                }
            } else {
                // Every non-ally type takes effect at once without the target's consent, and is
                // persisted and broadcast to the whole server.
                FactionManager.getInstance().setRelation(fac.getId(), targetFac.getId(), relAction);
                ConfigHandler.saveRelations();
                server.func_184103_al().func_148539_a(new TextComponentString(TextFormatting.GOLD + fac.getDisplayName() + TextFormatting.YELLOW + " is now in " + color + relType.getDisplayName() + TextFormatting.YELLOW + " with " + targetFac.getDisplayName()));
            }

        }
        else if (subCommand.equals("create")) {
            if (!isOp(sender) && !TravaTeam.allowPlayerFactionCreation) {
                sender.func_145747_a(new TextComponentTranslation("msg.travateam.creation_disabled"));
                return;
            }
            if (args.length < 3) {
                sender.func_145747_a(new TextComponentString(TextFormatting.RED + "Usage: /tt create [id] [Display_Name]"));
                return;
            }
            if (!(sender instanceof EntityPlayerMP)) return;
            EntityPlayerMP player = (EntityPlayerMP) sender;

            // A player may belong to only one faction, so founders must not already be in one.
            if (FactionManager.getInstance().getFactionByPlayer(player.func_110124_au()) != null) {
                player.func_145747_a(new TextComponentTranslation("msg.travateam.already_in_faction"));
                return;
            }

            if (!isOp(sender)) {
                // Remaining cooldown in milliseconds is split into days, hours and minutes. For
                // example, 93,780,000 ms gives 1 day, 26 hours % 24 = 2, and 1563 minutes % 60 =
                // 3, shown as "1d 2h 3m".
                long timeLeftMs = FactionManager.getInstance().getRemainingCreationCooldown(player.func_110124_au());
                if (timeLeftMs > 0) {
                    long days = TimeUnit.MILLISECONDS.toDays(timeLeftMs);
                    long hours = TimeUnit.MILLISECONDS.toHours(timeLeftMs) % 24;
                    long minutes = TimeUnit.MILLISECONDS.toMinutes(timeLeftMs) % 60;
                    player.func_145747_a(new TextComponentTranslation("msg.travateam.cooldown", String.format("%dd %dh %dm", days, hours, minutes)));
                    return;
                }
            }

            // The id is lowercased to match every lookup; the display name keeps its case. A null
            // result means the id is already in use.
            Faction newFac = FactionManager.getInstance().createPlayerFaction(args[1].toLowerCase(), args[2], player.func_110124_au());
            if (newFac == null) {
                player.func_145747_a(new TextComponentString(TextFormatting.RED + "ID already taken."));
                return;
            }
            
            if (!isOp(sender) && TravaTeam.factionCreationCooldownDays > 0) {
                // The cooldown is stored as an absolute expiry timestamp, written only after a
                // successful creation. For example, 3 configured days stores now + 259,200,000 ms;
                // a setting of 0 stores nothing.
                ConfigHandler.creationCooldowns.put(player.func_110124_au(), System.currentTimeMillis() + TimeUnit.DAYS.toMillis(TravaTeam.factionCreationCooldownDays));
                ConfigHandler.saveCooldowns();
            }

            // The faction is saved before refreshing, so the founder's new prefix shows
            // immediately.
            ConfigHandler.saveFactions();
            player.refreshDisplayName();
            ServerEventHandler.updatePlayerTabName(player);
            player.func_145747_a(new TextComponentTranslation("msg.travateam.created", args[2]));
        }
        else if (subCommand.equals("list")) {
            // Reads every faction and works for console senders as well. An empty map reports
            // faction_not_found instead of an empty header.
            List<Faction> factions = new ArrayList<>(FactionManager.getInstance().getFactions().values());
            if (factions.isEmpty()) {
                sender.func_145747_a(new TextComponentTranslation("msg.travateam.faction_not_found"));
                return;
            }
            sender.func_145747_a(new TextComponentString(TextFormatting.GOLD + "=== Factions List ==="));
            for (Faction fac : factions) {
                String openStatus = fac.isPublic() ? TextFormatting.GREEN + "[Open]" : TextFormatting.RED + "[Invite-Only]";
                sender.func_145747_a(new TextComponentString(TextFormatting.GREEN + "- " + fac.getDisplayName() + TextFormatting.GRAY + " (" + fac.getId() + ") " + openStatus));
            }
        }
        else if (subCommand.equals("public") || subCommand.equals("private")) {
            if (!(sender instanceof EntityPlayerMP)) return;
            EntityPlayerMP player = (EntityPlayerMP) sender;
            Faction fac = FactionManager.getInstance().getFactionByPlayer(player.func_110124_au());
            if (fac == null) { player.func_145747_a(new TextComponentTranslation("msg.travateam.no_faction")); return; }
            if (!hasFactionPerm(player, fac, "status")) { player.func_145747_a(new TextComponentTranslation("msg.travateam.no_permission")); return; }
            
            fac.setPublic(subCommand.equals("public"));
            ConfigHandler.saveFactions();
            player.func_145747_a(new TextComponentString(TextFormatting.GREEN + "Faction status modified. Public = " + fac.isPublic()));
        }
        else if (subCommand.equals("join")) {
            if (!(sender instanceof EntityPlayerMP)) return;
            EntityPlayerMP player = (EntityPlayerMP) sender;
            if (FactionManager.getInstance().getFactionByPlayer(player.func_110124_au()) != null) {
                player.func_145747_a(new TextComponentString(TextFormatting.RED + "You are already in a faction."));
                return;
            }

            // The target comes from an explicit id or, when no id is given, from the player's
            // pending invitation.
            Faction targetFac = null;
            if (args.length >= 2) {
                targetFac = FactionManager.getInstance().getFactionById(args[1].toLowerCase());
            } else {
                String lastInv = FactionManager.getInstance().getInvitedFactionId(player.func_110124_au());
                if (lastInv != null) targetFac = FactionManager.getInstance().getFactionById(lastInv);
            }

            if (targetFac == null) {
                player.func_145747_a(new TextComponentString(TextFormatting.RED + "No faction found or no pending invitations."));
                return;
            }

            // Public factions take anyone. A private one is joinable only when the pending
            // invitation names it, ignoring case. For example, invited to "red": `/tt join blue`
            // on a private blue is refused, while `/tt join` alone joins red.
            if (!targetFac.isPublic() && !targetFac.getId().equalsIgnoreCase(FactionManager.getInstance().getInvitedFactionId(player.func_110124_au()))) {
                player.func_145747_a(new TextComponentString(TextFormatting.RED + "This faction is private. You need an invitation."));
                return;
            }

            // The new member gets the faction's default role key. The invitation is cleared even
            // when the player joined a different, public faction.
            targetFac.addMember(player.func_110124_au(), targetFac.getDefaultRoleKey());
            FactionManager.getInstance().removeInvitation(player.func_110124_au());
            ConfigHandler.saveFactions();
            player.refreshDisplayName();
            ServerEventHandler.updatePlayerTabName(player);
            player.func_145747_a(new TextComponentTranslation("msg.travateam.joined", targetFac.getDisplayName()));
        }
        else if (subCommand.equals("deny")) {
            if (!(sender instanceof EntityPlayerMP)) return;
            EntityPlayerMP player = (EntityPlayerMP) sender;
            // Clears the pending invitation whether or not one exists, so the reply is the same
            // either way.
            FactionManager.getInstance().removeInvitation(player.func_110124_au());
            player.func_145747_a(new TextComponentString(TextFormatting.YELLOW + "Invitation declined."));
        }
        else if (subCommand.equals("delete")) {
            if (!(sender instanceof EntityPlayerMP)) return;
            EntityPlayerMP player = (EntityPlayerMP) sender;
            Faction fac = FactionManager.getInstance().getFactionByPlayer(player.func_110124_au());
            if (fac == null) { player.func_145747_a(new TextComponentTranslation("msg.travateam.no_faction")); return; }
            String rKey = fac.getMembers().get(player.func_110124_au());
            if (getRolePriority(fac, rKey) != 1) { player.func_145747_a(new TextComponentString(TextFormatting.RED + "Only the Leader can dissolve the faction.")); return; }
            // The faction is removed and saved before the loop, so the refreshes find no faction
            // for the former members. The loop still reaches them through the removed object's
            // member map.
            FactionManager.getInstance().getFactions().remove(fac.getId());
            ConfigHandler.saveFactions();
            player.func_145747_a(new TextComponentString(TextFormatting.RED + "Your faction was deleted."));
            for (UUID member : fac.getMembers().keySet()) {
                EntityPlayerMP mp = server.func_184103_al().func_177451_a(member);
                if (mp != null) { mp.refreshDisplayName(); ServerEventHandler.updatePlayerTabName(mp); }
            }
        }
        else if (subCommand.equals("kick")) {
            // Target lookups run before the sender-type check, so a console sender gets lookup
            // errors and otherwise returns silently.
            if (args.length < 2) { sender.func_145747_a(new TextComponentString(TextFormatting.RED + "Usage: /tt kick [player]")); return; }
            EntityPlayerMP target = server.func_184103_al().func_152612_a(args[1]);
            if (target == null) { sender.func_145747_a(new TextComponentTranslation("msg.travateam.player_not_found")); return; }
            Faction fac = FactionManager.getInstance().getFactionByPlayer(target.func_110124_au());
            if (fac == null) { sender.func_145747_a(new TextComponentTranslation("msg.travateam.no_faction")); return; }
            if (!(sender instanceof EntityPlayerMP)) return;
            EntityPlayerMP player = (EntityPlayerMP) sender;
            Faction pFac = FactionManager.getInstance().getFactionByPlayer(player.func_110124_au());
            if (pFac == null || !pFac.getId().equals(fac.getId())) { player.func_145747_a(new TextComponentString(TextFormatting.RED + "Not in your faction.")); return; }
            if (!hasFactionPerm(player, pFac, "kick")) { player.func_145747_a(new TextComponentTranslation("msg.travateam.no_permission")); return; }

            String myRank = pFac.getMembers().get(player.func_110124_au());
            String targetRank = fac.getMembers().get(target.func_110124_au());
            // The sender's priority number must be strictly smaller than the target's unless the
            // sender is leader. For example, 3 against 3 is blocked, while 3 against 5 is allowed.
            if (getRolePriority(pFac, myRank) >= getRolePriority(fac, targetRank) && getRolePriority(pFac, myRank) != 1) {
                player.func_145747_a(new TextComponentString(TextFormatting.RED + "Equal or higher rank kicking protection triggered.")); return;
            }
            
            fac.removeMember(target.func_110124_au());
            ConfigHandler.saveFactions();
            // The kicked player's prefix is removed right away by refreshing both name displays.
            target.refreshDisplayName(); ServerEventHandler.updatePlayerTabName(target);
            sender.func_145747_a(new TextComponentTranslation("msg.travateam.kicked", target.func_70005_c_()));
        }
        else if (subCommand.equals("invite")) {
            if (!(sender instanceof EntityPlayerMP)) return;
            EntityPlayerMP player = (EntityPlayerMP) sender;
            Faction fac = FactionManager.getInstance().getFactionByPlayer(player.func_110124_au());
            if (fac == null) { player.func_145747_a(new TextComponentTranslation("msg.travateam.no_faction")); return; }
            if (!hasFactionPerm(player, fac, "invite")) { player.func_145747_a(new TextComponentTranslation("msg.travateam.no_permission")); return; }
            
            if (args.length < 2) { player.func_145747_a(new TextComponentString(TextFormatting.RED + "Usage: /tt invite [username]")); return; }
            EntityPlayerMP target = server.func_184103_al().func_152612_a(args[1]);
            if (target == null || FactionManager.getInstance().getFactionByPlayer(target.func_110124_au()) != null) {
                player.func_145747_a(new TextComponentString(TextFormatting.RED + "Invalid target or already grouped.")); return;
            }
            
            // Stores the faction id as the target's pending invitation; join reads a single
            // invited id back through `getInvitedFactionId`.
            FactionManager.getInstance().sendInvitation(target.func_110124_au(), fac.getId());
            player.func_145747_a(new TextComponentTranslation("msg.travateam.invited", target.func_70005_c_()));
            target.func_145747_a(new TextComponentTranslation("msg.travateam.invite_received", player.func_70005_c_(), fac.getDisplayName()));
        }
        else if (subCommand.equals("chat") || subCommand.equals("c")) {
            if (!(sender instanceof EntityPlayerMP)) return;
            EntityPlayerMP player = (EntityPlayerMP) sender;
            Faction fac = FactionManager.getInstance().getFactionByPlayer(player.func_110124_au());
            if (fac == null) { player.func_145747_a(new TextComponentTranslation("msg.travateam.no_faction")); return; }

            // With no argument, the mode cycles GLOBAL → FACTION → ALLY → GLOBAL.
            if (args.length < 2) {
                FactionManager.ChatMode current = FactionManager.getInstance().getPlayerChatMode(player.func_110124_au());
                FactionManager.ChatMode next = current == FactionManager.ChatMode.GLOBAL ? FactionManager.ChatMode.FACTION : (current == FactionManager.ChatMode.FACTION ? FactionManager.ChatMode.ALLY : FactionManager.ChatMode.GLOBAL);
                FactionManager.getInstance().setPlayerChatMode(player.func_110124_au(), next);
                player.func_145747_a(new TextComponentString(TextFormatting.GOLD + "Chat toggled to: " + next.name()));
            } else {
                String arg = args[1].toLowerCase();
                // f or faction selects FACTION, a or ally selects ALLY, and any other word falls
                // back to GLOBAL; "/tt c xyz" therefore locks chat to GLOBAL.
                FactionManager.ChatMode targetMode = arg.equals("f") || arg.equals("faction") ? FactionManager.ChatMode.FACTION : (arg.equals("a") || arg.equals("ally") ? FactionManager.ChatMode.ALLY : FactionManager.ChatMode.GLOBAL);
                FactionManager.getInstance().setPlayerChatMode(player.func_110124_au(), targetMode);
                player.func_145747_a(new TextComponentString(TextFormatting.GOLD + "Chat locked to: " + targetMode.name()));
            }
        }
        else if (subCommand.equals("sethome") || subCommand.equals("delhome") || subCommand.equals("home")) {
            if (!(sender instanceof EntityPlayerMP)) return;
            EntityPlayerMP player = (EntityPlayerMP) sender;
            Faction fac = FactionManager.getInstance().getFactionByPlayer(player.func_110124_au());
            if (fac == null) { player.func_145747_a(new TextComponentTranslation("msg.travateam.no_faction")); return; }
            
            // Home names are lowercased and default to "main" when omitted.
            String hName = args.length >= 2 ? args[1].toLowerCase() : "main";

            if (subCommand.equals("sethome")) {
                if (!hasFactionPerm(player, fac, "sethome")) { player.func_145747_a(new TextComponentTranslation("msg.travateam.no_permission")); return; }
                // The home limit applies only to new names. With a maximum of 3 and three homes
                // saved, setting "main" again overwrites it, while a fourth name is refused.
                if (!fac.getHomes().containsKey(hName) && fac.getHomes().size() >= TravaTeam.maxFactionHomes) { 
                    player.func_145747_a(new TextComponentTranslation("msg.travateam.home_max", TravaTeam.maxFactionHomes)); return; 
                }
                
                // Captures the player's current coordinates and dimension as the faction home.
                fac.getHomes().put(hName, new HomePosition(player.field_70165_t, player.field_70163_u, player.field_70161_v, player.field_71093_bK));
                ConfigHandler.saveFactions();
                player.func_145747_a(new TextComponentTranslation("msg.travateam.home_set", hName));
            }
            else if (subCommand.equals("delhome")) {
                if (!hasFactionPerm(player, fac, "delhome")) { player.func_145747_a(new TextComponentTranslation("msg.travateam.no_permission")); return; }
                if (!fac.getHomes().containsKey(hName)) { player.func_145747_a(new TextComponentTranslation("msg.travateam.home_not_found")); return; }
                fac.getHomes().remove(hName);
                ConfigHandler.saveFactions();
                player.func_145747_a(new TextComponentTranslation("msg.travateam.home_deleted", hName));
            }
            else { // /home
                if (!fac.getHomes().containsKey(hName)) { player.func_145747_a(new TextComponentTranslation("msg.travateam.home_not_found")); return; }
                HomePosition home = fac.getHomes().get(hName);
                
                // With a delay configured, tracking is handed to `ServerEventHandler` along with
                // the start position and a tick count of seconds × 20; for example, 5 seconds
                // gives 100. The teleport itself is not performed here.
                if (TravaTeam.homeCooldownSeconds > 0) {
                    player.func_145747_a(new TextComponentTranslation("msg.travateam.teleporting", TravaTeam.homeCooldownSeconds));
                    ServerEventHandler.startCooldownTracking(player.func_110124_au(), player.field_70165_t, player.field_70163_u, player.field_70161_v, hName, TravaTeam.homeCooldownSeconds * 20);
                } else {
                    // With no delay, the dimension is changed first when it differs, using a
                    // lambda that places the entity at the home coordinates. The position is then
                    // set while keeping the player's current yaw and pitch.
                    if(player.field_71093_bK != home.getDimension()) player.changeDimension(home.getDimension(), (world, entity, yaw) -> entity.func_70012_b(home.getX(), home.getY(), home.getZ(), yaw, entity.field_70125_A));
                    player.field_71135_a.func_147364_a(home.getX(), home.getY(), home.getZ(), player.field_70177_z, player.field_70125_A);
                }
            }
        }
        else if (subCommand.equals("admin")) {
            if (!isOp(sender)) {
                sender.func_145747_a(new TextComponentTranslation("msg.travateam.no_permission"));
                return;
            }
            if (args.length < 2) {
                sender.func_145747_a(new TextComponentString(TextFormatting.RED + "Admin Usage: /tt admin [setrole/delrole/addrole/delete/chat/kick/relation/create]"));
                return;
            }
            String adminAction = args[1].toLowerCase();
            
            if (adminAction.equals("setrole")) {
                if (args.length < 5) { sender.func_145747_a(new TextComponentString(TextFormatting.RED + "/tt admin setrole [player] [faction] [role]")); return; }
                EntityPlayerMP target = server.func_184103_al().func_152612_a(args[2]);
                Faction f = FactionManager.getInstance().getFactionById(args[3].toLowerCase());
                // The faction, the online target and the role id must all resolve. No rank or
                // current-membership checks follow.
                if (f == null || target == null || !f.getRoles().containsKey(args[4].toLowerCase())) { sender.func_145747_a(new TextComponentString(TextFormatting.RED + "Invalid parameters.")); return; }
                f.addMember(target.func_110124_au(), args[4].toLowerCase());
                ConfigHandler.saveFactions();
                target.refreshDisplayName(); ServerEventHandler.updatePlayerTabName(target);
                sender.func_145747_a(new TextComponentString(TextFormatting.GREEN + "Admin forced role update."));
            }
            else if (adminAction.equals("addrole")) {
                if (args.length < 5) { sender.func_145747_a(new TextComponentString(TextFormatting.RED + "/tt admin addrole [faction] [id_role] [prefix]")); return; }
                Faction f = FactionManager.getInstance().getFactionById(args[2].toLowerCase());
                if (f == null) { sender.func_145747_a(new TextComponentTranslation("msg.travateam.faction_not_found")); return; }
                // The map key is lowercased, but the stored role name keeps the raw `args[3]`.
                // Underscores in the prefix become spaces, and `put` replaces any existing role,
                // including the leader's.
                f.getRoles().put(args[3].toLowerCase(), new FactionRole(args[3], args[4].replace("_"," "), 10));
                ConfigHandler.saveFactions();
                sender.func_145747_a(new TextComponentString(TextFormatting.GREEN + "Role injected by admin."));
            }
            else if (adminAction.equals("delrole")) {
                if (args.length < 4) { sender.func_145747_a(new TextComponentString(TextFormatting.RED + "/tt admin delrole [faction] [id_role]")); return; }
                Faction f = FactionManager.getInstance().getFactionById(args[2].toLowerCase());
                if (f != null) { 
                    // Any role can be removed, including the leader role. The same confirmation is
                    // sent whether or not the id existed.
                    f.getRoles().remove(args[3].toLowerCase());
                    ConfigHandler.saveFactions(); 
                    sender.func_145747_a(new TextComponentString(TextFormatting.GREEN + "Role cleared."));
                } else sender.func_145747_a(new TextComponentTranslation("msg.travateam.faction_not_found"));
            }
            else if (adminAction.equals("delete")) {
                if (args.length < 3) { sender.func_145747_a(new TextComponentString(TextFormatting.RED + "/tt admin delete [faction]")); return; }
                Faction f = FactionManager.getInstance().getFactionById(args[2].toLowerCase());
                if (f != null) { 
                    // Removes the faction from the manager's map. No members are refreshed here,
                    // and nothing is replied when the id is unknown.
                    FactionManager.getInstance().getFactions().remove(f.getId());
                    ConfigHandler.saveFactions(); 
                    sender.func_145747_a(new TextComponentString(TextFormatting.GREEN + "Faction completely wiped.")); 
                }
            }
            else if (adminAction.equals("kick")) {
                if (args.length < 3) { sender.func_145747_a(new TextComponentString(TextFormatting.RED + "/tt admin kick [player]")); return; }
                EntityPlayerMP target = server.func_184103_al().func_152612_a(args[2]);
                if (target != null) {
                    Faction f = FactionManager.getInstance().getFactionByPlayer(target.func_110124_au());
                    if(f != null) {
                        // Removes the target without rank checks, saves, and refreshes the display
                        // name.
                        f.removeMember(target.func_110124_au());
                        ConfigHandler.saveFactions();
                        target.refreshDisplayName();
                        sender.func_145747_a(new TextComponentString(TextFormatting.GREEN + "Target kicked from faction by admin."));
                    } else sender.func_145747_a(new TextComponentTranslation("msg.travateam.no_faction"));
                } else sender.func_145747_a(new TextComponentTranslation("msg.travateam.player_not_found"));
            }
            else if (adminAction.equals("relation")) {
                if (args.length < 5) { sender.func_145747_a(new TextComponentString(TextFormatting.RED + "/tt admin relation [f1] [f2] [relation]")); return; }
                // Only the relation type is validated; neither faction id is looked up. Alliances
                // set here skip the request step.
                if (!FactionManager.getInstance().getRelationTypes().containsKey(args[4].toLowerCase())) { sender.func_145747_a(new TextComponentString(TextFormatting.RED + "Unknown relation type.")); return; }
                FactionManager.getInstance().setRelation(args[2].toLowerCase(), args[3].toLowerCase(), args[4].toLowerCase());
                ConfigHandler.saveRelations();
                sender.func_145747_a(new TextComponentString(TextFormatting.GREEN + "Diplomacy absolute override applied."));
            }
            else if (adminAction.equals("create")) {
                if (args.length < 4) { sender.func_145747_a(new TextComponentString(TextFormatting.RED + "/tt admin create [id] [display]")); return; }
                // Uses `createFaction`, which is given no owner, unlike the player path that
                // passes the founder's UUID.
                if (FactionManager.getInstance().createFaction(args[2].toLowerCase(), args[3]) == null) { sender.func_145747_a(new TextComponentString(TextFormatting.RED + "ID already taken.")); return; }
                ConfigHandler.saveFactions();
                sender.func_145747_a(new TextComponentString(TextFormatting.GREEN + "Empty Admin Faction initialized."));
            }
            else if (adminAction.equals("chat")) {
                if (!(sender instanceof EntityPlayerMP)) return;
                if (args.length < 4) { sender.func_145747_a(new TextComponentString(TextFormatting.RED + "/tt admin chat [faction_id] [faction/ally/global]")); return; }
                EntityPlayerMP p = (EntityPlayerMP)sender;
                String m = args[3].toLowerCase();
                // Only the full words faction and ally are matched; anything else selects GLOBAL.
                // The mode is applied to the operator's own UUID, and `args[2]` appears only in
                // the confirmation text.
                FactionManager.ChatMode mode = m.equals("faction") ? FactionManager.ChatMode.FACTION : (m.equals("ally") ? FactionManager.ChatMode.ALLY : FactionManager.ChatMode.GLOBAL);
                FactionManager.getInstance().setPlayerChatMode(p.func_110124_au(), mode);
                sender.func_145747_a(new TextComponentString(TextFormatting.DARK_RED + "[ADMIN SPY] " + TextFormatting.RESET + "Chat synced to " + args[2]));
            }
        }
    }

    /**
     * Suggests words by argument position, mirroring the layout that execute expects for each
     * sub-command. Any position without a rule falls through to an empty list.
     */
    @Override
    public List<String> func_184883_a(MinecraftServer server, ICommandSender sender, String[] args, @Nullable BlockPos targetPos) {
        boolean op = isOp(sender);

        if (args.length == 1) {
            List<String> dynamicList = new ArrayList<>(baseSubCommands);
            // "admin" is offered only to senders who pass `isOp`, so others never see it
            // suggested.
            if (op) dynamicList.add("admin");
            return func_175762_a(args, dynamicList);
        }
        
        String sub = args[0].toLowerCase();

        if (sub.equals("roles")) {
            if (args.length == 2) {
                return func_175762_a(args, Arrays.asList("list", "add", "delete", "set", "perms", "delperms", "prefix", "priority"));
            }
            String act = args[1].toLowerCase();

            if (args.length == 3) {
                // For actions whose third word is a role id, the sender's own role keys are
                // offered. List offers every faction id, and set, whose third word is a username,
                // is completed from `server.func_71213_z()`.
                if (sender instanceof EntityPlayerMP && Arrays.asList("delete", "perms", "delperms", "prefix", "priority").contains(act)) {
                    Faction f = FactionManager.getInstance().getFactionByPlayer(((EntityPlayerMP)sender).func_110124_au());
                    if(f != null) return func_175762_a(args, f.getRoles().keySet());
                }
                if (act.equals("list")) return func_175762_a(args, FactionManager.getInstance().getFactions().keySet());
                if (act.equals("set")) return func_71530_a(args, server.func_71213_z());
            }
            if (args.length == 4) {
                // Set's fourth word is a role id, so the sender's own faction roles are offered.
                if (act.equals("set") && sender instanceof EntityPlayerMP) {
                    Faction f = FactionManager.getInstance().getFactionByPlayer(((EntityPlayerMP)sender).func_110124_au());
                    if(f != null) return func_175762_a(args, f.getRoles().keySet());
                }
                if (Arrays.asList("perms", "delperms").contains(act)) {
                    // Offers the plain permission names and the three group names understood by
                    // `hasFactionPerm`.
                    List<String> availablePerms = Arrays.asList("*", "add", "delete", "set", "prefix", "priority", "perms", "delperms", "kick", "invite", "sethome", "delhome", "relation", "status", "roles", "permissions", "relations");
                    return func_175762_a(args, availablePerms);
                }
            }
        }
        // Registered relation types plus the two request verbs, followed by faction ids for the
        // third word.
        if (sub.equals("relation") && args.length == 2) {
            List<String> rActions = new ArrayList<>(FactionManager.getInstance().getRelationTypes().keySet());
            rActions.addAll(Arrays.asList("accept", "deny"));
            return func_175762_a(args, rActions);
        }
        if (sub.equals("relation") && args.length == 3) return func_175762_a(args, FactionManager.getInstance().getFactions().keySet());

        // Kick, invite and join share username completion for their second word.
        if (Arrays.asList("kick", "invite", "join").contains(sub) && args.length == 2) return func_71530_a(args, server.func_71213_z());
        if (sub.equals("chat") && args.length == 2) return func_175762_a(args, Arrays.asList("global", "faction", "ally"));

        // Admin words are completed only for operators. For example, `/tt admin setrole Steve red
        // <tab>` offers the role keys of faction "red".
        if (sub.equals("admin") && op) {
            if (args.length == 2) return func_175762_a(args, Arrays.asList("setrole", "delrole", "addrole", "delete", "chat", "kick", "relation", "create"));
            String act = args[1].toLowerCase();
            if (args.length == 3) {
                if (Arrays.asList("setrole", "kick").contains(act)) return func_71530_a(args, server.func_71213_z());
                if (Arrays.asList("delrole", "addrole", "delete", "relation", "chat").contains(act)) return func_175762_a(args, FactionManager.getInstance().getFactions().keySet());
            }
            if (args.length == 4) {
                if (act.equals("setrole")) return func_175762_a(args, FactionManager.getInstance().getFactions().keySet());
                if (act.equals("relation")) return func_175762_a(args, FactionManager.getInstance().getFactions().keySet());
                if (act.equals("delrole")) {
                    Faction f = FactionManager.getInstance().getFactionById(args[2]);
                    if(f != null) return func_175762_a(args, f.getRoles().keySet());
                }
                if (act.equals("chat")) return func_175762_a(args, Arrays.asList("global", "faction", "ally"));
            }
            if (args.length == 5) {
                if (act.equals("setrole")) {
                    Faction f = FactionManager.getInstance().getFactionById(args[3]);
                    if(f != null) return func_175762_a(args, f.getRoles().keySet());
                }
                if (act.equals("relation")) return func_175762_a(args, FactionManager.getInstance().getRelationTypes().keySet());
            }
        }
        
        return Collections.emptyList();
    }
}
