/*
 * Holds string identifiers that are passed to the games service to unlock achievements; the
 * wrapper sends one only while its achievements flag is on.
 */
package com.dranotor.scrollmedown;

public class Achievements {

    public static final String START_SCROLLING = "CgkIz7qUtL8PEAIQAg";
    public static final String DISTANCE_10_METERS = "CgkIz7qUtL8PEAIQAw";
    public static final String DISTANCE_100_METERS = "CgkIz7qUtL8PEAIQBA";
    public static final String DISTANCE_1000_METERS = "CgkIz7qUtL8PEAIQBQ";

    public static final String REVERSE_10_METERS = "CgkIz7qUtL8PEAIQBg";
}
