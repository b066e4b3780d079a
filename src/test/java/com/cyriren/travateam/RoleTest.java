/*
 * Tests role management through /tt roles: add, set, perms, delperms, prefix, priority, list and
 * delete, plus the refusals. Rank is the priority number, and a lower number means a higher rank.
 * A non-chef cannot act on roles or players at or above its own rank, and can grant only
 * permissions it holds itself. Display names follow prefix changes and survive a restart; before
 * each test Bob joins as Membre.
 */
package com.cyriren.travateam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class RoleTest extends ServerTest {

    @Before
    public void factionWithAMember() {
        run("login Alice", "login Bob", "Alice /tt create rouge Les_Rouges", "Alice /tt invite Bob", "Bob /tt join");
    }

    @Test
    public void rolesAreAddedSetGrantedRenamedReorderedAndDeleted() {
        // The reply shows the role name with its raw & codes.
        assertTrue(run("Alice /tt roles add garde &9Garde").contains("Role '&9Garde' added to your faction."));
        // The new holder is told, with & converted.
        assertTrue(run("Alice /tt roles set Bob garde").contains("[Bob] \u00a7aTu as re\u00e7u le r\u00f4le: \u00a79Garde"));
        assertEquals("[Alice] \u00a7aPermission updated.\n", run("Alice /tt roles perms garde kick"));
        run("Alice /tt roles perms garde invite", "Alice /tt roles delperms garde invite");
        assertEquals("[Alice] \u00a7aPrefix customized.\n", run("Alice /tt roles prefix garde &3Gardien"));
        assertEquals("[Alice] \u00a7aPriority updated.\n", run("Alice /tt roles priority garde 2"));
        String list = run("Alice /tt roles list rouge");
        // list shows the name raw and the prefix converted. Only kick remains, because invite was
        // granted and then removed, and the priority is 2, the last value set.
        assertTrue(list.contains("[Alice] \u00a7b- &9Garde\u00a77 [Priority: 2]\n\u00a7f  Prefix: \u00a73Gardien\u00a7e Perms: [kick]\n[Alice] \u00a77  Members: \u00a7dBob\n"));
        assertTrue(run("Alice /tt roles delete garde").contains("Role deleted successfully."));
        // The console can list a named faction without belonging to one.
        assertTrue(run("/tt roles list rouge").contains("[Server] \u00a76=== Roles in Les_Rouges ==="));
    }

    @Test
    public void rolesRefuseWhatTheRulesForbid() {
        assertTrue(run("Alice /tt roles").contains("Usage: /tt roles ["));
        // The console is refused roles add because it is not a player.
        assertTrue(run("/tt roles add x y").contains("Only a player can use this command."));
        // Without an id, list uses the sender's faction.
        assertTrue(run("/tt roles list").contains("You are not in a faction."));
        assertTrue(run("Alice /tt roles list vert").contains("No faction found."));
        assertTrue(run("Alice /tt roles delete chef").contains("You cannot delete the leader role!"));
        assertTrue(run("Alice /tt roles delete nope").contains("Role not found."));
        assertTrue(run("Alice /tt roles set Zed membre").contains("Player not found."));
        // Zed is not found before logging in; once online he is found but has no faction.
        assertTrue(run("login Zed", "Alice /tt roles set Zed membre").contains("This player is not in your faction."));
        assertTrue(run("Alice /tt roles perms chef kick").contains("The Leader already has everything."));
        assertTrue(run("Alice /tt roles priority chef 5").contains("Cannot change leader priority level."));
        // Priority 1 is kept for the chef alone.
        assertTrue(run("Alice /tt roles priority membre 1").contains("Must be > 1."));
        assertTrue(run("Alice /tt roles priority membre x").contains("Must be an integer."));
        assertTrue(run("Bob /tt roles add x y").contains("You do not have permission"));
    }

    @Test
    public void permissionsGrantedByTheChefStarOrAGroup() {
        // Granting roles to Membre lets Bob add a role.
        run("Alice /tt roles perms membre roles");
        assertTrue(run("Bob /tt roles add x X").contains("added to your faction"));
        // No one below the leader gives a role at or above their own rank, or to someone at or above it.
        assertTrue(run("Bob /tt roles set Bob chef").contains("Equal or higher rank protection triggered."));
        // Alice is chef at priority 1, above Bob.
        assertTrue(run("Bob /tt roles set Alice x").contains("Equal or higher rank protection triggered."));
        // The chef id cannot be reused by roles add.
        assertTrue(run("Bob /tt roles add chef Usurpateur").contains("You cannot replace the leader role!"));
        // Changing priority needs the separate permissions permission.
        assertTrue(run("Bob /tt roles priority x 4").contains("You do not have permission"));
        run("Alice /tt roles perms membre permissions");
        // Bob, at priority 3, may move x to 4, below his own rank.
        assertTrue(run("Bob /tt roles priority x 4").contains("Priority updated."));
        // Moving his own role, or lifting x to his level 3, is refused.
        assertTrue(run("Bob /tt roles priority membre 2").contains("Equal or higher rank protection triggered."));
        assertTrue(run("Bob /tt roles priority x 3").contains("Equal or higher rank protection triggered."));
        // A granter needs the permission it gives.
        assertTrue(run("Bob /tt roles perms x kick").contains("You do not have permission"));
        run("login Carol", "Carol /tt create bleu Les_Bleus");
        assertTrue(run("Bob /tt relation enemy bleu").contains("You do not have permission"));
        run("Alice /tt roles perms membre relations");
        // relations, status and sethome each need their own permission, and * grants them all.
        assertTrue(run("Bob /tt relation enemy bleu").contains("is now in"));
        assertTrue(run("Bob /tt public").contains("You do not have permission"));
        run("Alice /tt roles perms membre status");
        assertTrue(run("Bob /tt public").contains("Public = true"));
        assertTrue(run("Bob /tt sethome").contains("You do not have permission"));
        run("Alice /tt roles perms membre *");
        assertTrue(run("Bob /tt sethome").contains("Faction home 'main' set."));
        // A member whose role is gone holds nothing.
        run("Alice /tt roles delete membre");
        assertTrue(run("Bob /tt delhome").contains("You do not have permission"));
        // The chef can still kick the roleless Bob.
        assertTrue(run("Alice /tt kick Bob").contains("Bob has been kicked from the faction."));
    }

    @Test
    public void displayNameIsPrefixAndNameAfterEveryChange() throws Exception {
        // Default prefixes are one formatting code each; the space comes before the name.
        assertTrue(run("list").contains("Alice (\u00a74 Alice)") && run("list").contains("Bob (\u00a7a Bob)"));
        run("Alice /tt roles set Bob officier");
        assertTrue(run("list").contains("Bob (\u00a72 Bob)"));
        run("Alice /tt roles prefix officier &6Off");
        // A prefix change updates the display names of online holders at once.
        assertTrue(run("list").contains("Bob (\u00a76Off Bob)"));
        // start() restarts the server, and at login Bob's display name is rebuilt from the saved
        // prefix.
        start();
        assertEquals("Bob (\u00a76Off Bob) at 0.0 64.0 0.0 in dimension 0\n", run("login Bob", "list").replaceFirst(".*joined.*\n", ""));
    }
}
