/*
 * Checks startup and persistence. A start writes the default config and creates the data files,
 * and both command names work. Config values are read and clamped. Factions, relations, relation
 * types and cooldowns come back after a restart. The last test calls ConfigHandler's loaders
 * directly to show how empty, null and empty-map files are handled.
 */
package com.cyriren.travateam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest extends ServerTest {

    @Test
    public void startWritesDefaultsAndRegistersTheCommand() throws Exception {
        String cfg = read("config/travateam.cfg");
        // The defaults are three homes, a three-second countdown, player creation on and a
        // three-day cooldown.
        assertTrue(cfg.contains("I:maxFactionHomes=3"));
        assertTrue(cfg.contains("I:homeCooldownSeconds=3"));
        assertTrue(cfg.contains("B:allowPlayerFactionCreation=true"));
        assertTrue(cfg.contains("I:factionCreationCooldownDays=3"));
        for (String name : new String[] {"factions.json", "faction_relations.json", "cooldowns.json"}) {
            assertTrue(name, file("config/travateam/" + name).exists());
        }
        String types = read("config/travateam/relation_types.json");
        assertTrue(types.contains("\"ally\"") && types.contains("\"enemy\"") && types.contains("\"neutral\""));
        // /travateam and /tt reach the same command.
        assertEquals("[Server] \u00a7cNo faction found.\n", run("/travateam list"));
        assertEquals("[Server] \u00a7cNo faction found.\n", run("/tt list"));
    }

    @Test
    public void configValuesAreReadAndClamped() throws Exception {
        // maxFactionHomes 0 and homeCooldownSeconds 99 lie outside the accepted range; in use they
        // are clamped to 1 and 60.
        write("config/travateam.cfg", "general {\n    I:maxFactionHomes=0\n    I:homeCooldownSeconds=99\n}\n"
                + "factions {\n    B:allowPlayerFactionCreation=false\n    I:factionCreationCooldownDays=3\n}\n");
        start();
        // With player creation off, a non-op is refused.
        assertTrue(run("login Alice", "Alice /tt create rouge Les_Rouges").contains("Players cannot create factions"));
        String out = run("op Alice", "Alice /tt create rouge Les_Rouges", "Alice /tt sethome a", "Alice /tt sethome b", "Alice /tt home a");
        assertTrue(out.contains("Faction home 'a' set."));
        assertTrue(out.contains("maximum of 1 homes"));
        assertTrue(out.contains("Teleporting in 60 seconds"));
        // Clamping happens only in memory, so the file keeps 99.
        assertTrue(read("config/travateam.cfg").contains("I:homeCooldownSeconds=99"));
    }

    @Test
    public void factionsRelationsTypesAndCooldownsSurviveARestart() throws Exception {
        run("login Alice", "login Bob", "Alice /tt create rouge Les_Rouges", "Alice /tt roles perms officier kick",
                "Alice /tt sethome base", "Bob /tt create bleu Les_Bleus", "Alice /tt relation ally bleu", "Bob /tt relation ally rouge");
        // Inserts a truce entry ahead of ally, so the restart has to load edited types.
        write("config/travateam/relation_types.json", read("config/travateam/relation_types.json")
                .replaceFirst("\"ally\"", "\"truce\": {\"id\": \"truce\", \"displayName\": \"Treve\", \"colorCode\": \"&e\","
                        + " \"commonChat\": false, \"pvpEnabled\": false}, \"ally\""));
        start();
        // Bob's delete and re-create checks that the cooldown was kept, and tick 60 completes the
        // three-second countdown.
        String out = run("login Alice", "login Bob", "/tt list", "Alice /tt roles list", "Alice hurt Bob",
                "Alice tab /tt relation ", "Bob /tt delete", "Bob /tt create bleu Les_Bleus", "Alice move 9 9 9", "Alice /tt home base", "tick 60", "list");
        assertTrue(out.contains("Les_Rouges\u00a77 (rouge)") && out.contains("Les_Bleus\u00a77 (bleu)"));
        // Officier's kick permission was kept; its prefix is one formatting code.
        assertTrue(out.matches("(?s).*Prefix: \u00a72\u00a7e Perms: \\[[^]]*kick[^]]*].*"));
        // The alliance was kept, so damage between Alice and Bob is cancelled.
        assertTrue(out.contains("Damage to Alice was cancelled"));
        // Relation completion now offers the loaded truce type.
        assertTrue(out.contains("truce"));
        assertTrue(out.contains("You must wait 2d 23h"));
        assertTrue(out.contains("Alice (\u00a74 Alice) at 0.0 64.0 0.0"));
        assertEquals("{\n  \"bleu:rouge\": \"ally\"\n}", read("config/travateam/faction_relations.json"));
    }

    @Test
    public void loadingKeepsStateOnEmptyOrNullFilesAndDefaultTypesOnAnEmptyMap() throws Exception {
        run("login Alice", "Alice /tt create rouge Les_Rouges");
        // Empty text and the JSON literal null both leave the loaded factions unchanged.
        for (String text : new String[] {"", "null"}) {
            write("config/travateam/factions.json", text);
            ConfigHandler.loadFactions();
            assertTrue(run("/tt list").contains("(rouge)"));
        }
        // An empty object does replace them, which clears every faction.
        write("config/travateam/factions.json", "{}");
        ConfigHandler.loadFactions();
        assertTrue(run("/tt list").contains("No faction found."));

        // An empty type map falls back to the default types, so ally still completes.
        write("config/travateam/relation_types.json", "{}");
        ConfigHandler.loadRelationTypes();
        assertTrue(run("Alice tab /tt relation ").contains("ally"));
        // A non-empty map replaces the defaults entirely, leaving only war.
        write("config/travateam/relation_types.json", "{\"war\": {\"id\": \"war\", \"colorCode\": \"&c\", \"pvpEnabled\": true}}");
        ConfigHandler.loadRelationTypes();
        assertFalse(run("Alice tab /tt relation ").contains("ally"));
    }
}
