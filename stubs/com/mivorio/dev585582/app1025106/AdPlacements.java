// Stand-in for the ad service, which can't be had here: every activity has the one placement.
package com.mivorio.dev585582.app1025106;

import android.content.Context;

public final class AdPlacements {

    public static int getPlacementId(Context context) {
        return AdSettings.Placement.CONTENT;
    }
}
