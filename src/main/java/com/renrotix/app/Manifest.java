/*
 * Exposes the app's custom permission name as a compile-time string constant.
 */
package com.renrotix.app;

public final class Manifest {

	
    public static final class permission {

        public static final String JPUSH_MESSAGE="com.renrotix.app.permission.JPUSH_MESSAGE";
    }
}
