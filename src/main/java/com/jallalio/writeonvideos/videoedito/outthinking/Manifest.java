/*
 * Defines one constant in a nested class, a permission name under this app's package.
 */
package com.jallalio.writeonvideos.videoedito.outthinking;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.jallalio.writeonvideos.videoedito.outthinking.permission.C2D_MESSAGE";
    }
}
