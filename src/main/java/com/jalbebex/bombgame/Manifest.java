/*
 * Holds the Getui service permission name as a compile-time string constant.
 */
package com.jalbebex.bombgame;

public final class Manifest {
    public static final class permission {
        public static final String GetuiService="getui.permission.GetuiService";
    }
}
