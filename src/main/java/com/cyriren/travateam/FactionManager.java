/*
 * Holds the server's in-memory faction state behind a lazily created singleton: factions keyed by
 * lowercase id, relation types, relations between faction pairs, and per-player chat modes,
 * faction invitations and directional alliance requests. Methods that take faction ids lowercase
 * them, so callers can pass ids in any case. ConfigHandler reads and replaces the factions,
 * relation types and relations maps through the getters, and owns the creation cooldown map that
 * the cooldown check here reads.
 */
package com.cyriren.travateam;

import com.cyriren.travateam.models.Faction;
import com.cyriren.travateam.models.FactionRole;
import com.cyriren.travateam.models.RelationType;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FactionManager {

    private static FactionManager instance;
    private final Map<String, Faction> factions = new HashMap<String, Faction>();

    public enum ChatMode {
        GLOBAL, FACTION, ALLY
    }

    private final Map<UUID, ChatMode> playerChatModes = new HashMap<UUID, ChatMode>();
    /**
     * Holds at most one pending invitation per player; a new invitation replaces the previous one.
     */
    private final Map<UUID, String> pendingInvitations = new HashMap<UUID, String>();

    private final Map<String, RelationType> relationTypes = new HashMap<String, RelationType>();
    /**
     * Maps an order-independent pair key from getRelationKey to a relation type id; a missing key
     * means neutral.
     */
    private final Map<String, String> factionRelations = new HashMap<String, String>();
    /**
     * Keyed by source:target, so a request from A to B is distinct from one from B to A; the
     * stored value is always ally.
     */
    private final Map<String, String> pendingAlliances = new HashMap<String, String>();

    private FactionManager() {
        setupDefaultRelationTypes();
    }

    public static FactionManager getInstance() {
        if (instance == null) {
            instance = new FactionManager();
        }
        return instance;
    }

    private void setupDefaultRelationTypes() {
        addRelationType(new RelationType("ally", "Alliance", "&d", true, false));
        addRelationType(new RelationType("enemy", "Ennemi", "&c", false, true));
        addRelationType(new RelationType("neutral", "Neutre", "&f", false, true));
    }

    public Map<String, Faction> getFactions() { return factions; }
    public Map<String, RelationType> getRelationTypes() { return relationTypes; }
    public Map<String, String> getFactionRelations() { return factionRelations; }

    public void addRelationType(RelationType type) {
        relationTypes.put(type.getId(), type);
    }

    /**
     * Sorts the two lowercase ids so both argument orders give the same key, e.g. ("Bravo",
     * "alpha") and ("alpha", "Bravo") both yield "alpha:bravo".
     */
    private String getRelationKey(String facId1, String facId2) {
        return facId1.toLowerCase().compareTo(facId2.toLowerCase()) < 0 ?
               facId1.toLowerCase() + ":" + facId2.toLowerCase() :
               facId2.toLowerCase() + ":" + facId1.toLowerCase();
    }

    public void setRelation(String facId1, String facId2, String relationTypeId) {
        // Unknown relation type ids are ignored; the lookup lowercases the id, so only types
        // registered under lowercase ids can be set.
        if (!relationTypes.containsKey(relationTypeId.toLowerCase())) return;
        String key = getRelationKey(facId1, facId2);
        // Neutral is stored as absence, which getRelationBetween's default turns back into the
        // neutral type.
        if (relationTypeId.equalsIgnoreCase("neutral")) {
            factionRelations.remove(key);
        } else {
            factionRelations.put(key, relationTypeId.toLowerCase());
        }
    }

    public RelationType getRelationBetween(String facId1, String facId2) {
        if (facId1.equalsIgnoreCase(facId2)) return null;
        String key = getRelationKey(facId1, facId2);
        String relationId = factionRelations.getOrDefault(key, "neutral");
        // A stored id with no registered type also falls back to the neutral type.
        return relationTypes.getOrDefault(relationId, relationTypes.get("neutral"));
    }

    public void sendAllianceRequest(String sourceFacId, String targetFacId) {
        String key = sourceFacId.toLowerCase() + ":" + targetFacId.toLowerCase();
        pendingAlliances.put(key, "ally");
    }

    public boolean hasAllianceRequest(String sourceFacId, String targetFacId) {
        String key = sourceFacId.toLowerCase() + ":" + targetFacId.toLowerCase();
        return pendingAlliances.containsKey(key);
    }

    /**
     * Clears both directions, so a request sent either way between the two factions is removed.
     */
    public void removeAllianceRequest(String facId1, String facId2) {
        pendingAlliances.remove(facId1.toLowerCase() + ":" + facId2.toLowerCase());
        pendingAlliances.remove(facId2.toLowerCase() + ":" + facId1.toLowerCase());
    }

    // --- LOGIQUE DE COOLDOWN ---
    public long getRemainingCreationCooldown(UUID playerUUID) {
        if (!ConfigHandler.creationCooldowns.containsKey(playerUUID)) return 0; // Aucune sanction
        
        long expireTime = ConfigHandler.creationCooldowns.get(playerUUID);
        // Example: an expiry of 10,000 ms read at 4,000 ms leaves 6,000 ms, which is returned
        // unchanged.
        long timeLeft = expireTime - System.currentTimeMillis();
        
        if (timeLeft <= 0) {
            // The entry is removed only from the in-memory map; the cooldowns file keeps it until
            // the next saveCooldowns call.
            ConfigHandler.creationCooldowns.remove(playerUUID); // La punition est terminée !
            return 0;
        }
        return timeLeft;
    }

    // --- FACTIONS CLASSIQUES ---
    public Faction createFaction(String id, String displayName) {
        String lowerId = id.toLowerCase();
        // Ids are unique regardless of case; a taken id returns null and leaves the existing
        // faction untouched.
        if (factions.containsKey(lowerId)) return null;
        Faction faction = new Faction(lowerId, displayName);
        factions.put(lowerId, faction);
        return faction;
    }

    public Faction createPlayerFaction(String id, String displayName, UUID ownerUUID) {
        Faction fac = createFaction(id, displayName);
        if (fac == null) return null;

        // Each new player faction gets three roles built with the numbers 1, 2 and 3; only the
        // officer role receives permissions here, invite and sethome.
        FactionRole chef = new FactionRole("Chef", "&4", 1);
        FactionRole officier = new FactionRole("Officier", "&2", 2);
        FactionRole membre = new FactionRole("Membre", "&a", 3);

        officier.addPermission("invite");
        officier.addPermission("sethome");

        fac.getRoles().put("chef", chef);
        fac.getRoles().put("officier", officier);
        fac.getRoles().put("membre", membre);

        fac.addMember(ownerUUID, "chef");
        return fac;
    }

    public Faction getFactionByPlayer(UUID playerUUID) {
        // Linear scan returning the first faction that lists the player as a member, or null if
        // none does.
        for (Faction faction : factions.values()) {
            if (faction.getMembers().containsKey(playerUUID)) {
                return faction;
            }
        }
        return null;
    }

    public Faction getFactionById(String id) {
        return factions.get(id.toLowerCase());
    }

    public void removeFaction(String id) {
        factions.remove(id.toLowerCase());
    }

    public ChatMode getPlayerChatMode(UUID playerUUID) {
        return playerChatModes.getOrDefault(playerUUID, ChatMode.GLOBAL);
    }

    public void setPlayerChatMode(UUID playerUUID, ChatMode mode) {
        playerChatModes.put(playerUUID, mode);
    }

    public void removePlayerFromChatToggle(UUID playerUUID) {
        playerChatModes.remove(playerUUID);
    }

    public void sendInvitation(UUID invitedPlayerUUID, String factionId) {
        pendingInvitations.put(invitedPlayerUUID, factionId.toLowerCase());
    }

    public String getInvitedFactionId(UUID playerUUID) {
        return pendingInvitations.get(playerUUID);
    }

    public void removeInvitation(UUID playerUUID) {
        pendingInvitations.remove(playerUUID);
    }
}
