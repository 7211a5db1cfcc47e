/*
 * Holds the app-specific C2D_MESSAGE permission name, scoped under this app's package.
 */
package com.pelvovel.speedalert;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.pelvovel.speedalert.permission.C2D_MESSAGE";
    }
}
