/*
 * Persists the faction registry, relation types, pairwise relations and per-player creation
 * cooldowns as pretty-printed UTF-8 JSON files in a mod-specific folder under the game's config
 * directory. init must run first, since it sets the four file paths that every load and save
 * method reads; it then writes each missing file from the current in-memory state or loads an
 * existing one over it. Three of the maps live in the FactionManager singleton and are cleared and
 * refilled in place, so references to them held elsewhere see the loaded data; the cooldown map is
 * a public static field here.
 */
package com.cyriren.travateam;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.cyriren.travateam.models.Faction;
import com.cyriren.travateam.models.RelationType;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.launchwrapper.Launch;

public class ConfigHandler {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    
    private static File factionsFile;
    private static File relationsFile;
    private static File typesFile;
    private static File cooldownsFile; // Fichier dédié aux cooldowns

    /**
     * Maps a player to the epoch-millisecond time at which their creation cooldown ends;
     * FactionManager.getRemainingCreationCooldown reads it and removes entries once they have
     * expired.
     */
    public static final Map<UUID, Long> creationCooldowns = new HashMap<UUID, Long>();

    public static void init() {
        File baseConfigDir = new File(Launch.minecraftHome, "config");
        File modConfigDir = new File(baseConfigDir, TravaTeam.MODID);
        
        if (!modConfigDir.exists()) {
            modConfigDir.mkdirs();
        }

        factionsFile = new File(modConfigDir, "factions.json");
        relationsFile = new File(modConfigDir, "faction_relations.json");
        typesFile = new File(modConfigDir, "relation_types.json");
        cooldownsFile = new File(modConfigDir, "cooldowns.json");

        // Relation types load before relations, and a missing file is created from whatever is in
        // memory, so on a first run the types file receives the three defaults FactionManager
        // builds in its constructor.
        if (!factionsFile.exists()) saveFactions(); else loadFactions();
        if (!typesFile.exists()) saveRelationTypes(); else loadRelationTypes();
        if (!relationsFile.exists()) saveRelations(); else loadRelations();
        if (!cooldownsFile.exists()) saveCooldowns(); else loadCooldowns();
    }

    // --- FACTIONS ---
    public static void loadFactions() {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(factionsFile), StandardCharsets.UTF_8))) {
            // A file with no JSON content makes Gson return null, in which case the current
            // factions are kept instead of being wiped.
            Map<String, Faction> loaded = GSON.fromJson(reader, new TypeToken<Map<String, Faction>>(){}.getType());
            if (loaded != null) {
                FactionManager.getInstance().getFactions().clear();
                FactionManager.getInstance().getFactions().putAll(loaded);
            }
        } catch (IOException e) { e.printStackTrace(); }
    }

    public static void saveFactions() {
        // FileOutputStream overwrites the whole file with the serialized map; an IOException is
        // printed and not rethrown.
        try (BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(factionsFile), StandardCharsets.UTF_8))) {
            GSON.toJson(FactionManager.getInstance().getFactions(), writer);
        } catch (IOException e) { e.printStackTrace(); }
    }

    // --- TYPES DE RELATIONS ---
    public static void loadRelationTypes() {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(typesFile), StandardCharsets.UTF_8))) {
            Map<String, RelationType> loaded = GSON.fromJson(reader, new TypeToken<Map<String, RelationType>>(){}.getType());
            // Unlike the other loaders, an empty object is also ignored, so a file holding {}
            // cannot remove the built-in relation types.
            if (loaded != null && !loaded.isEmpty()) {
                FactionManager.getInstance().getRelationTypes().clear();
                FactionManager.getInstance().getRelationTypes().putAll(loaded);
            }
        } catch (IOException e) { e.printStackTrace(); }
    }

    public static void saveRelationTypes() {
        try (BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(typesFile), StandardCharsets.UTF_8))) {
            GSON.toJson(FactionManager.getInstance().getRelationTypes(), writer);
        } catch (IOException e) { e.printStackTrace(); }
    }

    // --- RELATIONS ENTRE FACTIONS ---
    public static void loadRelations() {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(relationsFile), StandardCharsets.UTF_8))) {
            // Keys are the pair keys built by FactionManager and values are relation type ids;
            // neutral pairs are never stored there.
            Map<String, String> loaded = GSON.fromJson(reader, new TypeToken<Map<String, String>>(){}.getType());
            if (loaded != null) {
                FactionManager.getInstance().getFactionRelations().clear();
                FactionManager.getInstance().getFactionRelations().putAll(loaded);
            }
        } catch (IOException e) { e.printStackTrace(); }
    }

    public static void saveRelations() {
        try (BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(relationsFile), StandardCharsets.UTF_8))) {
            GSON.toJson(FactionManager.getInstance().getFactionRelations(), writer);
        } catch (IOException e) { e.printStackTrace(); }
    }

    // --- COOLDOWNS DE CRÉATION ---
    public static void loadCooldowns() {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(cooldownsFile), StandardCharsets.UTF_8))) {
            // Gson turns the JSON object's string keys back into UUIDs and its values into Long
            // expiry times.
            Map<UUID, Long> loaded = GSON.fromJson(reader, new TypeToken<Map<UUID, Long>>(){}.getType());
            if (loaded != null) {
                creationCooldowns.clear();
                creationCooldowns.putAll(loaded);
            }
        } catch (IOException e) { e.printStackTrace(); }
    }

    public static void saveCooldowns() {
        try (BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(cooldownsFile), StandardCharsets.UTF_8))) {
            GSON.toJson(creationCooldowns, writer);
        } catch (IOException e) { e.printStackTrace(); }
    }
}
