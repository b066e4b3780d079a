/*
 * Covers the faction lifecycle through commands. A new faction gets three default roles, and
 * creation is limited by a cooldown kept in cooldowns.json. Factions are listed as open or
 * invite-only and can switch between public and private. Players join by invitation, can deny one,
 * and can be kicked under rank rules, and only the chef deletes the faction. Each test runs on a
 * fresh server folder, so a file written before start() is what the server loads.
 */
package com.cyriren.travateam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FactionTest extends ServerTest {

    @Test
    public void noArgumentPrintsTheUsage() {
        // With no subcommand the full usage line is printed; the login join message is removed
        // before comparing.
        assertEquals("[Alice] \u00a7cUsage: /travateam [create/list/roles/join/deny/kick/chat/invite/sethome/delhome/home/relation/public/private/delete/admin]\n",
                run("login Alice", "Alice /tt").replaceFirst("Alice joined the game\n", ""));
    }

    @Test
    public void createMakesThePlayerChefAndRefusesWhatTheRulesForbid() throws Exception {
        String out = run("login Alice", "login Bob", "Alice /tt create rouge Les_Rouges", "Alice /tt roles list");
        assertTrue(out.contains("[Alice] \u00a7aFaction Les_Rouges created."));
        // A new faction gets Chef at priority 1, Officier at 2 and Membre at 3.
        assertTrue(out.contains("Chef\u00a77 [Priority: 1]") && out.contains("Officier\u00a77 [Priority: 2]") && out.contains("Membre\u00a77 [Priority: 3]"));
        // The creator is listed as the only member under Chef.
        assertTrue(out.matches("(?s).*Chef.*\n\\[Alice] \u00a77  Members: \u00a7dAlice\n.*"));
        // create needs both an id and a display name; a single word prints the usage.
        assertTrue(run("Bob /tt create solo").contains("Usage: /tt create [id] [Display_Name]"));
        assertTrue(run("Alice /tt create autre Autre").contains("You are already in a faction."));
        // Ids are compared regardless of case, so ROUGE collides with rouge.
        assertTrue(run("Bob /tt create ROUGE Copie").contains("ID already taken."));
        Thread.sleep(2); // so the cooldown left is under 3d 0h 0m
        // After deleting her faction, Alice is still under the three-day default creation
        // cooldown, shown in days, hours and minutes.
        assertTrue(run("Alice /tt delete", "Alice /tt create bleu Les_Bleus").contains("You must wait 2d 23h 59m before"));
        // Being op lets Alice past her cooldown.
        assertTrue(run("op Alice", "Alice /tt create bleu Les_Bleus").contains("Faction Les_Bleus created."));
        // Ops get no cooldown of their own.
        assertTrue(run("op Bob", "Bob /tt create vert Les_Verts").contains("Faction Les_Verts created."));
        // Splitting on the quote-colon separator and subtracting one counts the keys. For example,
        // {"id": 5} splits into two pieces, giving 1. The only entry is Alice's, from her first
        // creation.
        assertEquals(1, read("config/travateam/cooldowns.json").split("\":").length - 1);
    }

    @Test
    public void anExpiredCreationCooldownIsDropped() throws Exception {
        String uuid = "10920508-d5d8-3eed-93d2-92f193afe7d7"; // Alice's offline UUID
        // A timestamp of 1 lies far in the past, so this cooldown has long expired.
        write("config/travateam/cooldowns.json", "{\"" + uuid + "\": 1}");
        // start() restarts the server so that the written file is loaded.
        start();
        assertTrue(run("login Alice", "Alice /tt create rouge Les_Rouges").contains("Faction Les_Rouges created."));
        // The old entry is replaced by a fresh millisecond timestamp: thirteen digits starting
        // with 1.
        assertTrue(read("config/travateam/cooldowns.json").matches("(?s)\\{\\s*\"" + uuid + "\": 1[0-9]{12}\\s*}"));
    }

    @Test
    public void listShowsEachFactionOpenOrInviteOnly() {
        run("login Alice", "login Bob", "Alice /tt create rouge Les_Rouges", "Bob /tt create bleu Les_Bleus", "Bob /tt public");
        String out = run("/tt list");
        // A new faction starts invite-only, and public turns it open.
        assertTrue(out.contains("[Server] \u00a7a- Les_Rouges\u00a77 (rouge) \u00a7c[Invite-Only]"));
        assertTrue(out.contains("[Server] \u00a7a- Les_Bleus\u00a77 (bleu) \u00a7a[Open]"));
    }

    @Test
    public void publicAndPrivateNeedTheStatusPermission() {
        run("login Alice", "login Bob", "Alice /tt create rouge Les_Rouges", "Alice /tt public");
        // A public faction lets anyone join without an invitation.
        assertTrue(run("Bob /tt join rouge").contains("You joined the faction Les_Rouges."));
        // Bob holds the default Membre role, which lacks the status permission.
        assertTrue(run("Bob /tt private").contains("You do not have permission"));
        assertTrue(run("Alice /tt private", "/tt list").contains("[Invite-Only]"));
    }

    @Test
    public void inviteJoinAndDenyGiveTheDefaultRole() {
        run("login Alice", "login Bob", "login Carol", "Alice /tt create rouge Les_Rouges");
        assertTrue(run("Bob /tt join rouge").contains("This faction is private. You need an invitation."));
        String out = run("Alice /tt invite Bob");
        assertTrue(out.contains("[Alice] \u00a7aBob has been invited"));
        assertTrue(out.contains("[Bob] \u00a7eAlice invited you to join Les_Rouges."));
        // join without an id accepts the pending invitation.
        assertTrue(run("Bob /tt join").contains("You joined the faction Les_Rouges."));
        assertTrue(run("Alice /tt roles list").matches("(?s).*Membre.*\n\\[Alice] \u00a77  Members: \u00a7dBob\n.*"));
        // Membre lacks the invite permission.
        assertTrue(run("Bob /tt invite Carol").contains("You do not have permission"));
        run("Alice /tt invite Carol", "Carol /tt deny");
        // deny clears Carol's invitation, so a later bare join finds nothing.
        assertTrue(run("Carol /tt join").contains("No faction found or no pending invitations."));
        // The default role is the one with the highest priority number: a new role added at 10.
        run("Alice /tt roles add recrue &7Recrue", "Alice /tt invite Carol", "Carol /tt join rouge");
        // The display name is the converted role prefix, a space, then the player name.
        assertTrue(run("list").contains("Carol (\u00a77Recrue Carol)"));
    }

    @Test
    public void kickFollowsThePermissionAndTheRankRule() {
        run("login Alice", "login Bob", "login Carol", "login Dan", "login Eve", "Alice /tt create rouge Les_Rouges");
        // Bob, Carol and Dan each join rouge by invitation.
        for (String name : new String[] {"Bob", "Carol", "Dan"}) run("Alice /tt invite " + name, name + " /tt join");
        run("Alice /tt roles set Bob officier", "Alice /tt roles set Carol officier");
        // Officier lacks kick until it is granted on the next line.
        assertTrue(run("Bob /tt kick Dan").contains("You do not have permission"));
        run("Alice /tt roles perms officier kick");
        // Bob cannot kick Carol at his own priority, nor Alice above it.
        assertTrue(run("Bob /tt kick Carol").contains("Equal or higher rank kicking protection triggered."));
        assertTrue(run("Bob /tt kick Alice").contains("Equal or higher rank kicking protection triggered."));
        // A target with no faction is reported as such, before the same-faction check.
        assertTrue(run("Bob /tt kick Eve").contains("You are not in a faction."));
        run("Eve /tt create bleu Les_Bleus");
        assertTrue(run("Bob /tt kick Eve").contains("Not in your faction."));
        // Officier at priority 2 may kick Dan, who is a Membre at priority 3.
        assertTrue(run("Bob /tt kick Dan").contains("[Bob] \u00a7aDan has been kicked from the faction."));
        // A chef may kick even another chef.
        assertTrue(run("/tt admin setrole Carol rouge chef", "Alice /tt kick Carol").contains("Carol has been kicked"));
        // Dropping the rows for Alice, Dan and Eve leaves Bob, still showing the Officier prefix,
        // and Carol, who is back to her bare name after the kick.
        assertEquals("Bob (\u00a72 Bob) at 0.0 64.0 0.0 in dimension 0\nCarol (Carol) at 0.0 64.0 0.0 in dimension 0\n",
                run("list").replaceAll("(?m)^(Alice|Dan|Eve) .*\n", ""));
    }

    @Test
    public void onlyTheChefDissolvesTheFaction() throws Exception {
        run("login Alice", "login Bob", "Alice /tt create rouge Les_Rouges", "Alice /tt invite Bob", "Bob /tt join");
        // Bob is a Membre; once Membre is deleted he holds no role, and the refusal stays the
        // same.
        assertTrue(run("Bob /tt delete").contains("Only the Leader can dissolve the faction."));
        assertTrue(run("Alice /tt roles delete membre", "Bob /tt delete").contains("Only the Leader can dissolve the faction."));
        assertTrue(run("Alice /tt delete").contains("[Alice] \u00a7cYour faction was deleted."));
        assertTrue(run("/tt list").contains("No faction found."));
        // Deletion resets Alice's display name to her bare name.
        assertTrue(run("list").contains("Alice (Alice)"));
        // The faction is removed from factions.json as well as from memory.
        assertFalse(read("config/travateam/factions.json").contains("rouge"));
    }
}
