/*
 * Declares a class with no members; leaderboard IDs reach the wrapper as plain string arguments.
 */
package com.dranotor.scrollmedown;

public class Leaderboards {
}
