package com.solnevik.buttonsounds;

import android.app.Application;

/**
 * The application: it holds the app-open ad manager and whether the user left with the Home button.
 */
public class App extends Application {
    /** Set by InnerRecevier on Home, cleared once an app-open ad has been shown. */
    static boolean isHome = false;
    static AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();
        appOpenManager = new AppOpenManager(this);
    }
}
