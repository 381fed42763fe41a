/*
 * Sets up, once per process, the shared data store and a count of activities between onStart and
 * onStop. It exposes both through static methods, so code that has no Context can reach them.
 */
package com.sylelix.epodroznik.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.sylelix.epodroznik.android.datastore.EPDataStore;
import com.sylelix.epodroznik.android.datastore.IEPDataStore;

/**
 * Holds the process's one data store and counts the app's started activities.
 */
public class EPApplication extends Application implements Application.ActivityLifecycleCallbacks {

    /**
     * Assigned in onCreate, so the static getters that read it need onCreate to have run first.
     */
    private static EPApplication instance;

    private IEPDataStore dataStore;
    /**
     * Rises in onActivityStarted and falls in onActivityStopped, e.g. 2 after two starts and 0
     * once both stop; isAppVisible treats anything above 0 as visible.
     */
    private int startedActivities;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        dataStore = new EPDataStore(this);
        registerActivityLifecycleCallbacks(this);
    }

    public static EPApplication getApplicationInstance() {
        return instance;
    }

    public static IEPDataStore getDataStore() {
        return instance.dataStore;
    }

    /**
     * Goes through the context's application object instead of the static field; the cast needs
     * the app's Application class to be EPApplication.
     */
    public static IEPDataStore getDataStore(Context context) {
        return ((EPApplication) context.getApplicationContext()).dataStore;
    }

    public static boolean isUserLoggedIn() {
        return getDataStore().isUserLogged();
    }

    public static boolean isAppVisible() {
        return instance.startedActivities > 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
