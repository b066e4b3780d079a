/*
 * Tests diplomacy between rouge, led by Alice, and bleu, led by Bob, with Carol in no faction. An
 * alliance goes through a request that is then accepted or denied, or it is sealed when both sides
 * send a request. Other relation types apply at once, and neutral removes the stored pair. PvP
 * damage is cancelled inside one faction and between allies, and goes through in every other case
 * shown.
 */
package com.cyriren.travateam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class RelationTest extends ServerTest {

    @Before
    public void twoFactions() {
        run("login Alice", "login Bob", "login Carol", "Alice /tt create rouge Les_Rouges", "Bob /tt create bleu Les_Bleus");
    }

    /**
     * Returns the saved relations file as raw text.
     */
    private String relations() throws Exception {
        return read("config/travateam/faction_relations.json");
    }

    @Test
    public void allyIsRequestedThenAcceptedOrDeniedAndOtherTypesAreSetAtOnce() throws Exception {
        assertEquals("[Alice] \u00a7eRequest sent to Les_Bleus\n", run("Alice /tt relation ally bleu"));
        // deny removes Alice's request, so the following accept finds nothing pending.
        assertTrue(run("Bob /tt relation deny rouge", "Bob /tt relation accept rouge").contains("No pending alliance request from this faction."));
        run("Alice /tt relation ally bleu");
        // The announcement reaches every online player, including factionless Carol, and names the
        // requester by its id.
        assertTrue(run("Bob /tt relation accept rouge").contains("[Carol] \u00a7aAlliance formed between Les_Bleus and rouge"));
        assertEquals("{\n  \"bleu:rouge\": \"ally\"\n}", relations());

        // The id is matched regardless of case; enemy replaces ally on the same key without any
        // request.
        assertTrue(run("Bob /tt relation enemy ROUGE").contains("[Carol] \u00a76Les_Bleus\u00a7e is now in \u00a7cEnnemi\u00a7e with Les_Rouges"));
        assertEquals("{\n  \"bleu:rouge\": \"enemy\"\n}", relations());
        run("Alice /tt relation neutral bleu");
        // neutral deletes the key, leaving an empty object.
        assertEquals("{}", relations());

        assertTrue(run("Alice /tt relation war bleu").contains("Unknown relation type."));
        assertTrue(run("Alice /tt relation enemy vert").contains("No faction found."));
        assertTrue(run("Carol /tt relation enemy bleu").contains("You are not in a faction."));
    }

    @Test
    public void requestsSentBothWaysSealTheAlliance() throws Exception {
        run("Bob /tt relation ally rouge");
        // Bob's pending request lets Alice's own request seal the alliance immediately.
        assertTrue(run("Alice /tt relation ally bleu").contains("[Server] \u00a7aAlliance Scell\u00e9e ! Les_Rouges & Les_Bleus"));
        assertEquals("{\n  \"bleu:rouge\": \"ally\"\n}", relations());
        // Sealing consumes the pending request.
        assertTrue(run("Bob /tt relation accept rouge").contains("No pending alliance request"));
    }

    @Test
    public void pvpFollowsFactionAndRelation() {
        run("login Dan", "Alice /tt invite Dan", "Dan /tt join");
        // In a hurt line the first name is the victim and the second the attacker; the attacker is
        // told why the damage was cancelled.
        assertEquals("[Dan] \u00a7cTu ne peux pas attaquer un membre de ta faction !\nDamage to Alice was cancelled\n", run("Alice hurt Dan"));
        assertEquals("Damage to Alice went through\n", run("Alice hurt Bob"));
        assertEquals("Damage to Alice went through\n", run("Alice hurt Carol"));
        // Self-damage is not treated as same-faction damage.
        assertEquals("Damage to Alice went through\n", run("Alice hurt Alice"));
        run("Alice /tt relation ally bleu", "Bob /tt relation accept rouge");
        assertEquals("[Bob] \u00a7cLe PvP est d\u00e9sactiv\u00e9 avec les factions \u00a7dAlliance !\nDamage to Dan was cancelled\n", run("Dan hurt Bob"));
        run("Alice /tt relation enemy bleu");
        // enemy replaces ally, so the damage goes through again.
        assertEquals("Damage to Dan went through\n", run("Dan hurt Bob"));
    }
}
