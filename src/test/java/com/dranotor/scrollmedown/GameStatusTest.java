/*
 * Walks one GameStatus through forward, backward and equal steps, then an override, checking the
 * direction flags, the forward and reverse streaks and the session totals after each.
 */
package com.dranotor.scrollmedown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GameStatusTest {

    @Test
    public void directionAndStreaksFollowEachStepAndOverrideResetsThem() {
        GameStatus status = new GameStatus();
        status.newDistance(1);
        status.newDistance(2);
        // After the steps to 1 and 2 the forward streak stands at 2.
        assertTrue(status.isGoingForward());
        assertEquals(2, status.consecutiveDistanceScrolled);

        // Going from 2 back to 1 ends the forward streak and starts a reverse one of 1.
        status.newDistance(1);
        assertFalse(status.isGoingForward());
        assertTrue(status.wasGoingForward());
        assertEquals(0, status.consecutiveDistanceScrolled);
        assertEquals(1, status.consecutiveReverseDistanceScrolled);

        // An equal step (1 to 1) counts as going forward and ends the reverse streak.
        status.newDistance(1);
        assertTrue(status.isGoingForward());
        assertFalse(status.wasGoingForward());
        assertEquals(0, status.consecutiveReverseDistanceScrolled);
        // The session total counts every metre moved either way, 1 + 1 + 1 + 0 = 3, while the
        // reverse total holds only the one metre back.
        assertEquals(3, status.sessionDistanceScrolled);
        assertEquals(1, status.sessionReverseDistanceScrolled);

        // The step from 1 to 0 leaves the status going backwards, so the asserts show that the
        // override clears both flags as well as the totals.
        status.newDistance(0);
        status.overrideDistance(9);
        assertEquals(9, status.currentDistance);
        assertEquals(9, status.previousDistance);
        assertEquals(0, status.sessionDistanceScrolled);
        assertEquals(0, status.consecutiveReverseDistanceScrolled);
        assertTrue(status.isGoingForward());
        assertTrue(status.wasGoingForward());
    }
}
