/*
 * Holds the custom C2D_MESSAGE permission name as a compile-time constant.
 */
package com.zendavex.free.underground;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.zendavex.free.underground.pushnotifications.permission.C2D_MESSAGE";
    }
}
