/*
 * Holds one faction's id, display name, public flag and three maps: member UUID to role key, role
 * key to FactionRole, and home name to HomePosition. The event handler finds a member's prefix by
 * reading the role key from members and then looking it up in roles, so keys in both maps must
 * match.
 */
package com.cyriren.travateam.models;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Faction {
    private String id;
    private String displayName;

    private Map<UUID, String> members;
    private Map<String, FactionRole> roles;
    private Map<String, HomePosition> homes;

    // Détermine si les joueurs peuvent rejoindre sans invitation
    private boolean isPublic;

    public Faction(String id, String displayName) {
        this.id = id;
        this.displayName = displayName;
        this.members = new HashMap<>();
        this.roles = new HashMap<>();
        this.homes = new HashMap<>();
        this.isPublic = false; // Privée par défaut
    }

    public String getId() { return id; }
    public String getDisplayName() { return displayName; }
    public void setDisplayName(String displayName) { this.displayName = displayName; }

    public Map<UUID, String> getMembers() { return members; }
    public Map<String, FactionRole> getRoles() { return roles; }
    public Map<String, HomePosition> getHomes() {
        // Creates an empty map when the field is null, so callers such as the teleport handler
        // never get null; members and roles have no such guard.
        if (homes == null) homes = new HashMap<>();
        return homes;
    }

    public boolean isPublic() { return isPublic; }
    public void setPublic(boolean isPublic) { this.isPublic = isPublic; }

    public void addMember(UUID playerUUID, String roleName) {
        // Lowercases the role name, so roles must be keyed in lowercase for lookups to match; a
        // null roleName throws NullPointerException. Adding an existing member replaces their
        // role.
        this.members.put(playerUUID, roleName.toLowerCase());
    }

    public void removeMember(UUID playerUUID) {
        this.members.remove(playerUUID);
    }

    /**
     * Trouve le grade ayant la plus haute priorité
     */
    public String getDefaultRoleKey() {
        if (roles.isEmpty()) return null;

        String defaultRoleKey = null;
        // Starting at -1 means a role needs priority 0 or more to be picked; with only negative
        // priorities the result is null. With priorities 1 and 5 the key of the 5 wins; ties keep
        // the first entry met, and HashMap iteration order is unspecified.
        int maxPriority = -1;

        for (Map.Entry<String, FactionRole> entry : roles.entrySet()) {
            if (entry.getValue().getPriority() > maxPriority) {
                maxPriority = entry.getValue().getPriority();
                defaultRoleKey = entry.getKey();
            }
        }
        return defaultRoleKey;
    }
}
