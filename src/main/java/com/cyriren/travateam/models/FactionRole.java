package com.cyriren.travateam.models;

import java.util.HashSet;
import java.util.Set;

public class FactionRole {
    private String name;
    private String prefix;

    // 1 est le chef ; plus le nombre est grand, plus le grade est bas
    private int priority;
    private Set<String> permissions;

    public FactionRole(String name, String prefix, int priority) {
        this.name = name;
        this.prefix = prefix;
        this.priority = priority;
        this.permissions = new HashSet<>();
    }

    public String getName() { return name; }
    public String getPrefix() { return prefix; }
    public void setPrefix(String prefix) { this.prefix = prefix; }
    public int getPriority() { return priority; }
    public void setPriority(int priority) { this.priority = priority; }

    /**
     * Never returns null; the set is created here if the field is null.
     */
    public Set<String> getPermissions() {
        if (permissions == null) permissions = new HashSet<>();
        return permissions;
    }

    public void addPermission(String permission) { getPermissions().add(permission); }
    public void removePermission(String permission) { getPermissions().remove(permission); }
    public boolean hasPermission(String permission) { return getPermissions().contains(permission); }
}
