/*
 * Process-wide static slot for the Application, filled by init and read by getApplication.
 */
package com.dalmerel.media.abs.utils;

import android.app.Application;

public class ApplicationHolder {

    private static Application application;

    private ApplicationHolder() {
    }

    public static void init(Application application) {
        ApplicationHolder.application = application;
    }


    /**
     * Throws IllegalStateException until init has stored a non-null Application.
     */
    public static Application getApplication() {
        if (application == null) {
            throw new IllegalStateException("you must invoke ApplicationHolder's init method in application's onCreate method!");
        }
        return application;
    }

}
