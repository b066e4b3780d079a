/*
 * Checks chat mode switching and who receives a message on each channel. /tt chat with no argument
 * cycles through FACTION, ALLY and GLOBAL; with an argument it locks to that mode. Faction chat
 * reaches only members. Ally chat also reaches allied factions. Global chat reaches every player
 * and puts the sender's role prefix before the name.
 */
package com.cyriren.travateam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ChatTest extends ServerTest {

    @Test
    public void chatModeCyclesOrIsSet() {
        run("login Alice", "Alice /tt create rouge Les_Rouges");
        // Starting from GLOBAL, three toggles step through FACTION, ALLY and back to GLOBAL; c and
        // chat act the same.
        assertEquals("[Alice] \u00a76Chat toggled to: FACTION\n[Alice] \u00a76Chat toggled to: ALLY\n[Alice] \u00a76Chat toggled to: GLOBAL\n",
                run("Alice /tt c", "Alice /tt chat", "Alice /tt c"));
        assertEquals("[Alice] \u00a76Chat locked to: ALLY\n", run("Alice /tt chat ally"));
        assertTrue(run("login Bob", "Bob /tt chat").contains("You are not in a faction."));
    }

    @Test
    public void eachChannelReachesItsRecipients() {
        // Alice's request and Carol's own request seal an alliance between rouge and bleu. noir is
        // an enemy, and Eve has no faction.
        run("login Alice", "login Bob", "login Carol", "login Dan", "login Eve", "Alice /tt create rouge Les_Rouges",
                "Alice /tt invite Bob", "Bob /tt join", "Carol /tt create bleu Les_Bleus", "Dan /tt create noir Les_Noirs",
                "Alice /tt relation ally bleu", "Carol /tt relation ally rouge", "Alice /tt relation enemy noir");

        String faction = run("Alice /tt chat faction", "Alice say salut");
        assertEquals("[Alice] \u00a7a[Les_Rouges Chat] \u00a7r\u00a74 Alice\u00a77 \u00bb \u00a7asalut\n"
                + "[Bob] \u00a7a[Les_Rouges Chat] \u00a7r\u00a74 Alice\u00a77 \u00bb \u00a7asalut\n",
                faction.replaceFirst(".*Chat locked.*\n", ""));

        String ally = run("Alice /tt chat ally", "Alice say allies").replaceFirst(".*Chat locked.*\n", "");
        assertTrue(ally.startsWith("[Alice] \u00a7d[Alliance Chat] \u00a77(Les_Rouges) \u00a7r\u00a74 Alice\u00a77 \u00bb \u00a7dallies\n"));
        // Cutting each line after its bracket leaves only the recipients: Alice, Bob and Carol.
        // Dan, in the enemy faction, and factionless Eve get nothing.
        assertEquals("[Alice]\n[Bob]\n[Carol]\n", ally.replaceAll("(?m)] .*$", "]"));

        String global = run("Alice /tt chat global", "Alice say hello", "Eve say hi");
        // A faction member's global message carries the role prefix, while Eve, who has no
        // faction, shows in the plain <Eve> form.
        assertTrue(global.contains("[Server] \u00a74 \u00a7r<Alice> hello\n"));
        assertTrue(global.contains("[Dan] \u00a74 \u00a7r<Alice> hello\n") && global.contains("[Eve] \u00a74 \u00a7r<Alice> hello\n"));
        assertTrue(global.contains("[Alice] <Eve> hi\n"));
    }
}
