/*
 * Describes a kind of relation between factions: a lowercased id, a display name, a colour code,
 * and two flags read by the event handler, one for sharing alliance chat and one for allowing PvP.
 * A map of named custom parameters holds extra settings of any type, read raw or through a typed
 * boolean getter.
 */
package com.cyriren.travateam.models;

import java.util.HashMap;
import java.util.Map;

public class RelationType {

    private String id;
    private String displayName;
    /**
     * Kept with ampersand codes; the event handler converts & to § before display.
     */
    private String colorCode;

    private boolean commonChat;
    private boolean pvpEnabled;

    // Paramètres personnalisés de la relation
    private Map<String, Object> customParameters;

    public RelationType(String id, String displayName, String colorCode, boolean commonChat, boolean pvpEnabled) {
        // Lowercasing makes ids that differ only in case identical; a null id throws
        // NullPointerException.
        this.id = id.toLowerCase();
        this.displayName = displayName;
        this.colorCode = colorCode;
        this.commonChat = commonChat;
        this.pvpEnabled = pvpEnabled;
        this.customParameters = new HashMap<>();
    }

    // --- Accesseurs de base ---
    public String getId() { return id; }
    public String getDisplayName() { return displayName; }
    public void setDisplayName(String displayName) { this.displayName = displayName; }

    public String getColorCode() { return colorCode; }
    public void setColorCode(String colorCode) { this.colorCode = colorCode; }

    public boolean hasCommonChat() { return commonChat; }
    public void setCommonChat(boolean commonChat) { this.commonChat = commonChat; }

    public boolean isPvpEnabled() { return pvpEnabled; }
    public void setPvpEnabled(boolean pvpEnabled) { this.pvpEnabled = pvpEnabled; }

    // --- LOGIQUE CUSTOM PARAMETERS FLEXIBLE ---
    public Map<String, Object> getCustomParameters() {
        // Created when null, so every custom-parameter method below can use the map directly.
        if (customParameters == null) customParameters = new HashMap<>();
        return customParameters;
    }

    public void setCustomParam(String key, Object value) {
        getCustomParameters().put(key, value);
    }

    public Object getCustomParam(String key) {
        return getCustomParameters().get(key);
    }

    public boolean getCustomBool(String key, boolean defaultValue) {
        Object val = getCustomParameters().get(key);
        // Returns the default both when the key is absent and when the stored value is not a
        // Boolean; a stored string true, for example, yields defaultValue.
        return (val instanceof Boolean) ? (boolean) val : defaultValue;
    }
}
