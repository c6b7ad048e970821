/*
 * Holds the app's custom message permission name as a string constant.
 */
package com.bj.xd;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.bj.xd.permission.JPUSH_MESSAGE";
    }
}
