package com.telrorio.japannews;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context for the helpers that have none of their own, such as PrefUtils.
 */
public class MainApplication extends Application {

    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }
}
