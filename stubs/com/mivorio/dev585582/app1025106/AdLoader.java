// Stand-in for the ad service, which can't be had here: loads and shows no ad.
package com.mivorio.dev585582.app1025106;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdLoader {

    public static void load(Activity activity, LinearLayout container) {
    }

    public static void loadAd(Activity activity, LinearLayout container, int placement) {
    }
}
