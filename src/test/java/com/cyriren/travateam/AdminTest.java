/*
 * Drives the admin subcommands and tab completion through command lines on the server, then checks
 * the printed replies and the saved relations file. Each run call clears the output first, so it
 * returns only the replies to its own lines. A line that starts with a player name is sent as that
 * player, and the other lines come from the server console. Before Alice is made op she is refused
 * admin create; after that the same line succeeds.
 */
package com.cyriren.travateam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AdminTest extends ServerTest {

    @Test
    public void adminToolsAreForOpsOnly() throws Exception {
        run("login Alice", "login Bob", "Bob /tt create bleu Les_Bleus");
        assertTrue(run("Alice /tt admin create vert Les_Verts").contains("You do not have permission"));
        run("op Alice");
        assertTrue(run("Alice /tt admin create vert Les_Verts").contains("Empty Admin Faction initialized."));
        assertTrue(run("Alice /tt admin create vert Copie").contains("ID already taken."));
        assertTrue(run("/tt admin addrole vert garde &9Garde").contains("Role injected by admin."));
        // setrole puts Alice into vert with the garde role, and list then shows her display name
        // as the role prefix, with & turned into the section sign, followed by her name.
        assertTrue(run("/tt admin setrole Alice vert garde", "list").contains("Alice (\u00a79Garde Alice)"));
        assertTrue(run("/tt admin relation vert bleu ami").contains("Unknown relation type."));
        assertTrue(run("/tt admin relation vert bleu enemy").contains("Diplomacy absolute override applied."));
        // The key holds both ids with the alphabetically first one ahead, so a vert-to-bleu
        // relation is stored as bleu:vert.
        assertEquals("{\n  \"bleu:vert\": \"enemy\"\n}", read("config/travateam/faction_relations.json"));
        // The chat header names Les_Verts, Alice's own faction, rather than the bleu argument.
        assertTrue(run("Alice /tt admin chat bleu faction", "Alice say hi").contains("[Alice] \u00a7a[Les_Verts Chat]"));
        // After an admin kick, the display name falls back to the bare player name.
        assertTrue(run("/tt admin kick Alice", "list").contains("Alice (Alice)"));
        assertTrue(run("/tt admin delrole rouge garde").contains("No faction found."));
        run("/tt admin delrole vert garde");
        assertFalse(run("/tt roles list vert").contains("Garde"));
        assertTrue(run("/tt admin delete bleu").contains("Faction completely wiped."));
        // replaceFirst strips the header line so that only the rows remain. With bleu wiped, vert
        // is the only faction left, and it was created invite-only.
        assertEquals("[Server] \u00a7a- Les_Verts\u00a77 (vert) \u00a7c[Invite-Only]\n", run("/tt list").replaceFirst(".*===.*\n", ""));
        assertTrue(run("/tt admin setrole Alice").contains("/tt admin setrole [player] [faction] [role]"));
    }

    @Test
    public void tabCompletesSubCommandsRolesFactionsPlayersAndRelationTypes() {
        run("login Alice", "login Bob", "Alice /tt create rouge Les_Rouges");
        // Matches come in the command's own order, not alphabetical order: the prefix c hits
        // create, chat and the short form c.
        assertEquals("[Alice] tab: create, chat, c\n", run("Alice tab /tt c"));
        assertFalse(run("Alice tab /tt ").contains("admin"));
        assertTrue(run("op Alice", "Alice tab /tt a").contains("tab: admin"));
        assertEquals("[Alice] tab: perms, prefix, priority\n", run("Alice tab /tt roles p"));
        // After perms, the next word completes role ids from Alice's faction.
        assertEquals("[Alice] tab: officier\n", run("Alice tab /tt roles perms o"));
        // Faction ids match regardless of case, so R completes to rouge.
        assertEquals("[Alice] tab: rouge\n", run("Alice tab /tt relation ally R"));
        assertEquals("[Alice] tab: Bob\n", run("Alice tab /tt invite b"));
        // The last word of admin relation completes relation type ids.
        assertEquals("[Alice] tab: enemy\n", run("Alice tab /tt admin relation rouge rouge e"));
        // relation a offers both the type ally and the accept subcommand.
        assertEquals("[Alice] tab: ally, accept\n", run("Alice tab /tt relation a"));
    }
}
