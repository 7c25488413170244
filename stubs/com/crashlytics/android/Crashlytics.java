package com.crashlytics.android;

/**
 * Stand-in for the Crashlytics crash-reporting kit, whose service is not here: Fabric accepts it
 * and nothing is reported.
 */
public class Crashlytics {
}
