/*
 * Answers two device questions through the running application, so MivorioApplication.onCreate
 * must have run first: whether the UI mode is television, and whether wallpapers cannot be set,
 * which counts any television as unsupported and otherwise asks WallpaperManager from API 24 on.
 */
package com.mivorio.dev585582.app1025106;

import android.app.UiModeManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

public final class DeviceCapabilities {

    public static boolean isTelevision() {
        UiModeManager uiModeManager = (UiModeManager) MivorioApplication.getInstance()
                .getSystemService(Context.UI_MODE_SERVICE);
        // A missing UiModeManager counts as not a television.
        return uiModeManager != null
                && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    /**
     * True on a television, or where WallpaperManager (API 24 and later) reports no wallpaper support.
     */
    public static boolean isWallpaperUnsupported() {
        return isTelevision() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                && !WallpaperManager.getInstance(MivorioApplication.getInstance()).isWallpaperSupported());
    }
}
