package com.mivorio.dev585582.app1025106;

import android.app.Application;

public class MivorioApplication extends Application {

    /**
     * Null until onCreate runs; static callers such as DeviceCapabilities depend on it being set.
     */
    private static MivorioApplication instance;

    /**
     * The running application, set when it is created.
     */
    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
