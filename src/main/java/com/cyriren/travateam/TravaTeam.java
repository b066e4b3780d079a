/*
 * Forge mod entry point: during pre-initialization it reads the general and faction settings from
 * travateam.cfg into static fields, then loads the JSON data through ConfigHandler, and at server
 * start it registers the mod's command.
 */
package com.cyriren.travateam;

import com.cyriren.travateam.commands.CommandTravaTeam;

import java.io.File;

import net.minecraftforge.common.config.Configuration;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.event.FMLServerStartingEvent;

import org.apache.logging.log4j.Logger;

@Mod(modid = TravaTeam.MODID, name = TravaTeam.NAME, version = TravaTeam.VERSION)
public class TravaTeam {

    public static final String MODID = "travateam";
    public static final String NAME = "TravaTeam Factions";
    public static final String VERSION = "1.0";

    public static Logger logger;
    public static Configuration config;

    public static int maxFactionHomes;
    public static int homeCooldownSeconds;
    
    // Options de creation de faction par les joueurs
    public static boolean allowPlayerFactionCreation;
    public static int factionCreationCooldownDays;

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) {
        // The logger must be set before syncConfig, whose catch block logs through it.
        logger = event.getModLog();
        File configFile = new File(event.getModConfigurationDirectory(), MODID + ".cfg");
        config = new Configuration(configFile);
        syncConfig();
        // Runs after syncConfig; ConfigHandler builds its own path from the game home directory
        // rather than from this event's config directory.
        ConfigHandler.init();
    }

    public static void syncConfig() {
        try {
            config.load();
            
            // Each getInt takes a default, minimum and maximum, so an out-of-range value in the
            // file is clamped, e.g. maxFactionHomes = 500 reads as 100.
            maxFactionHomes = config.getInt("maxFactionHomes", "general", 3, 1, 100, "Nombre maximum de sethomes autorisés par faction.");
            homeCooldownSeconds = config.getInt("homeCooldownSeconds", "general", 3, 0, 60, "Temps d'attente en secondes avant la téléportation au home (0 pour instantané).");
            
            allowPlayerFactionCreation = config.getBoolean("allowPlayerFactionCreation", "factions", true, "Autoriser les joueurs lambdas à créer leur propre faction.");
            factionCreationCooldownDays = config.getInt("factionCreationCooldownDays", "factions", 3, 0, 30, "Temps d'attente (en jours) requis avant qu'un joueur puisse recréer une faction.");

        } catch (Exception e) {
            logger.error("Impossible de charger la configuration globale !", e);
        } finally {
            // Saving only when something changed writes newly added keys and their defaults back
            // to the file, as happens on the first start.
            if (config.hasChanged()) {
                config.save();
            }
        }
    }

    @Mod.EventHandler
    public void init(FMLInitializationEvent event) {}

    @Mod.EventHandler
    public void serverStarting(FMLServerStartingEvent event) {
        event.registerServerCommand(new CommandTravaTeam());
    }
}
