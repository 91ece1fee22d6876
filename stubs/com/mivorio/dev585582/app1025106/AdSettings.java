// Stand-in for the ad service, which can't be had here: the placement ids that the activities name.
package com.mivorio.dev585582.app1025106;

public final class AdSettings {

    public static final class Placement {

        public static final int CONTENT = 0;
    }
}
