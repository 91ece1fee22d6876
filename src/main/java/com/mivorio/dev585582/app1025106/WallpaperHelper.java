package com.mivorio.dev585582.app1025106;

import android.app.Activity;
import android.content.Intent;

public final class WallpaperHelper {

    /**
     * Whether the platform must go through the ACTION_ATTACH_DATA chooser; the supported ones need
     * not.
     */
    public static boolean requiresChooser() {
        return false;
    }

    /**
     * Whether the platform's wallpaper picker resolves.
     */
    public static boolean hasFallbackHandler() {
        // Call this first: handleFallback starts the intent unchecked, and startActivity throws
        // ActivityNotFoundException when nothing resolves.
        return new Intent(Intent.ACTION_SET_WALLPAPER)
                .resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
    }

    /**
     * Starts the platform's wallpaper picker.
     */
    public static void handleFallback(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
