/*
 * Starts the given intent from the activity, unchanged.
 */
package com.mivorio.dev585582.app1025106;

import android.app.Activity;
import android.content.Intent;

public final class PhotoLauncher {

    public static void start(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
