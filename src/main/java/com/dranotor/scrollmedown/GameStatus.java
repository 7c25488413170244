/*
 * Tracks scroll progress by direction. Each reported distance goes through newDistance, which
 * records whether it moved forward or back and grows that direction's counters. overrideDistance
 * clears every counter and then seeds both positions from a known value. The counters count calls,
 * not meters, and each consecutive counter restarts when the direction flips.
 */
package com.dranotor.scrollmedown;

public class GameStatus {

    public int previousDistance;
    public int currentDistance;
    public int sessionDistanceScrolled;
    public int sessionReverseDistanceScrolled;
    public int consecutiveDistanceScrolled;
    public int consecutiveReverseDistanceScrolled;
    private boolean isGoingForward;
    private boolean wasGoingForward;
    public boolean isGameStarted = false;

    public GameStatus() {
        resetDistances();
    }

    public boolean isGoingForward() {
        return isGoingForward;
    }

    public boolean wasGoingForward() {
        return wasGoingForward;
    }

    /**
     * Counters and direction are reset before seeding, so the seeded distance is not counted as
     * movement.
     */
    public void overrideDistance(int initialDistance) {
        resetDistances();
        currentDistance = initialDistance;
        previousDistance = initialDistance;
    }

    public void newDistance(int newDistance) {
        previousDistance = currentDistance;
        currentDistance = newDistance;
        // The old direction is kept so callers can spot a turn by comparing wasGoingForward with
        // isGoingForward.
        wasGoingForward = isGoingForward;
        // An unchanged distance counts as forward. If the previous distance is 5 and the new one
        // is 4, direction turns to reverse, both reverse counters grow by one and the forward
        // streak drops to 0.
        isGoingForward = currentDistance >= previousDistance;
        if (isGoingForward()) {
            sessionDistanceScrolled++;
            consecutiveDistanceScrolled++;
            consecutiveReverseDistanceScrolled = 0;
        } else {
            sessionReverseDistanceScrolled++;
            consecutiveReverseDistanceScrolled++;
            consecutiveDistanceScrolled = 0;
        }
    }

    /**
     * Set distances to 0 and direction back to forward.
     */
    private void resetDistances() {
        previousDistance = 0;
        currentDistance = 0;
        sessionDistanceScrolled = 0;
        sessionReverseDistanceScrolled = 0;
        consecutiveDistanceScrolled = 0;
        consecutiveReverseDistanceScrolled = 0;
        isGoingForward = true;
        wasGoingForward = true;
    }
}
