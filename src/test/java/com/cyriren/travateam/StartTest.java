package com.cyriren.travateam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class StartTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void startWritesDefaultsAndRegistersTheCommand() throws Exception {
        TestServer server = new TestServer(folder.getRoot()).start();
        String cfg = new String(Files.readAllBytes(new File(folder.getRoot(), "config/travateam.cfg").toPath()), StandardCharsets.UTF_8);
        assertTrue(cfg.contains("I:maxFactionHomes=3"));
        assertTrue(cfg.contains("I:homeCooldownSeconds=3"));
        assertTrue(cfg.contains("B:allowPlayerFactionCreation=true"));
        assertTrue(cfg.contains("I:factionCreationCooldownDays=3"));
        File dir = new File(folder.getRoot(), "config/travateam");
        for (String name : new String[] {"factions.json", "faction_relations.json", "relation_types.json", "cooldowns.json"}) {
            assertTrue(name, new File(dir, name).exists());
        }
        String types = new String(Files.readAllBytes(new File(dir, "relation_types.json").toPath()), StandardCharsets.UTF_8);
        assertTrue(types.contains("\"ally\"") && types.contains("\"enemy\"") && types.contains("\"neutral\""));
        assertEquals("[Server] \u00a7cNo faction found.\n", server.run("/travateam list"));
        assertEquals("[Server] \u00a7cNo faction found.\n", server.run("/tt list"));
    }
}
