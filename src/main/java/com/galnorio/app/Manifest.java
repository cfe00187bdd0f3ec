/*
 * Declares the custom permission string used for receiving JPush messages.
 */
package com.galnorio.app;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.galnorio.app.permission.JPUSH_MESSAGE";
    }
}
