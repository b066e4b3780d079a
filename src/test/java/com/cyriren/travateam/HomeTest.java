/*
 * Tests faction homes. sethome with no name uses main, the number of homes is capped by config,
 * and homes can be deleted. Teleporting home runs a delayed countdown that tick lines advance,
 * with one message every 20 ticks. Moving or taking damage cancels the countdown, and a cooldown
 * of 0 teleports at once.
 */
package com.cyriren.travateam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HomeTest extends ServerTest {

    @Test
    public void homesAreSetLimitedDeletedAndReachedAfterTheCountdown() {
        // A home is taken from the current position, so base records x 10, y 70, z -5 in dimension
        // -1.
        run("login Alice", "Alice /tt create rouge Les_Rouges", "Alice move 10 70 -5 -1");
        assertTrue(run("Alice /tt sethome base").contains("Faction home 'base' set."));
        assertTrue(run("Alice /tt sethome").contains("Faction home 'main' set."));
        // The default cap is three homes, so the fourth, d, is refused.
        assertTrue(run("Alice /tt sethome c", "Alice /tt sethome d").contains("maximum of 3 homes"));
        assertTrue(run("Alice /tt delhome c").contains("Faction home 'c' deleted."));
        assertTrue(run("Alice /tt delhome c").contains("No faction home with that name."));
        assertTrue(run("Alice /tt home c").contains("No faction home with that name."));

        run("Alice move 0 64 0 0");
        // Three seconds is 60 ticks: messages come at ticks 20 and 40, nothing more through tick
        // 59, and the teleport happens on the 60th.
        assertEquals("[Alice] \u00a7eTeleporting in 3 seconds. Do not move.\n", run("Alice /tt home base"));
        assertEquals("[Alice] \u00a7eT\u00e9l\u00e9portation dans 2...\n", run("tick 20"));
        assertEquals("[Alice] \u00a7eT\u00e9l\u00e9portation dans 1...\n", run("tick 20"));
        assertEquals("", run("tick 19"));
        assertEquals("[Alice] \u00a76T\u00e9l\u00e9portation r\u00e9ussie !\n", run("tick"));
        // The teleport restores both the coordinates and the dimension of base.
        assertTrue(run("list").contains("Alice (\u00a74 Alice) at 10.0 70.0 -5.0 in dimension -1"));
    }

    @Test
    public void movingOrTakingDamageCancelsTheCountdown() {
        run("login Alice", "Alice /tt create rouge Les_Rouges", "Alice /tt sethome", "Alice move 20 64 0");
        // Raising y by 0.2 counts as movement; the check fires on the next tick.
        run("Alice /tt home", "tick 30", "Alice move 20 64.2 0");
        assertTrue(run("tick").contains("T\u00e9l\u00e9portation annul\u00e9e ! Vous avez boug\u00e9."));
        run("Alice /tt home", "tick 10");
        assertTrue(run("Alice hurt").contains("T\u00e9l\u00e9portation annul\u00e9e ! Vous avez subi des d\u00e9g\u00e2ts."));
        // Once cancelled, no teleport happens however many ticks pass.
        assertFalse(run("tick 80").contains("r\u00e9ussie"));
        assertTrue(run("list").contains("at 20.0 64.2 0.0"));
    }

    @Test
    public void cooldownZeroTeleportsAtOnce() throws Exception {
        // homeCooldownSeconds is set to 0 in the file, and start() reloads it.
        write("config/travateam.cfg", "general {\n    I:homeCooldownSeconds=0\n}\n");
        start();
        run("login Alice", "Alice /tt create rouge Les_Rouges", "Alice /tt sethome", "Alice move 5 5 5 1");
        // No countdown message is printed, and the move back happens within the command itself.
        assertEquals("", run("Alice /tt home"));
        assertTrue(run("list").contains("at 0.0 64.0 0.0 in dimension 0"));
    }
}
