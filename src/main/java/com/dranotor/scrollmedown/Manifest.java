/*
 * Exposes the app's C2D_MESSAGE permission name as a constant under a nested permission class.
 */
package com.dranotor.scrollmedown;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.dranotor.scroll.me.down.permission.C2D_MESSAGE";
    }
}
