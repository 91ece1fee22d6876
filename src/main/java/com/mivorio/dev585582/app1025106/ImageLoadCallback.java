package com.mivorio.dev585582.app1025106;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Hands a loaded image to its view. A view that has been rebound to another path since the load
 * began carries another tag, and keeps its image.
 */
public class ImageLoadCallback {

    private final ImageView view;
    private final String path;

    public ImageLoadCallback(ImageView view, String path) {
        this.view = view;
        this.path = path;
    }

    public void onImageLoaded(BitmapDrawable drawable) {
        // Clearing the tag after a match lets later deliveries skip the view, and marks it as
        // loaded.
        if (path.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            view.setTag(null);
        }
    }
}
