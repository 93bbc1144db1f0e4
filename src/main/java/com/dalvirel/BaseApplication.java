/*
 * Publishes the application context statically at startup; CLDatabase opens its database with it.
 */
package com.dalvirel;

import android.app.Application;
import android.content.Context;

public class BaseApplication extends Application {

    public static Context sApplicationContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sApplicationContext = getApplicationContext();
    }
}
