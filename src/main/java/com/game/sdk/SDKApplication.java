/*
 * Runs once when the app process starts: it flags SDKAppService.applicationCheck and stores itself
 * as the global context through ContextManager.
 */
package com.game.sdk;

import android.app.Application;

import com.game.sdk.util.ContextManager;

/**
 * The application a game names in its manifest (or extends): it marks the SDK as set up and keeps
 * the global context.
 */
public class SDKApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SDKAppService.applicationCheck = true;
        ContextManager.setGlobalContext(this);
    }
}
