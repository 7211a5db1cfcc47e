package com.urbanairship;

import android.app.Application;
import android.content.Context;

/**
 * Stand-in for the Urban Airship push library's entry point (the push service is not rebuilt): it
 * only keeps the application that took off.
 */
public class UAirship {
    private static UAirship shared;
    private final Application application;

    private UAirship(Application application) {
        this.application = application;
    }

    public static void takeOff(Application application) {
        shared = new UAirship(application);
    }

    public static UAirship shared() {
        return shared;
    }

    public Context getApplicationContext() {
        return application;
    }
}
