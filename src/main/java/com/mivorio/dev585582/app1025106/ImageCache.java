package com.mivorio.dev585582.app1025106;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.util.LruCache;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * The app's one cache of decoded asset images, loaded through Glide.
 */
public class ImageCache {

    /**
     * Made lazily under getInstance's lock and kept for the life of the process.
     */
    private static ImageCache instance;

    private final Context context;
    private final LruCache<String, BitmapDrawable> bitmaps;

    private ImageCache(Context context) {
        this.context = context;
        // An eighth of the heap, counted in bytes.
        bitmaps = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                // Must be in bytes to match the limit: a 100x100 ARGB_8888 bitmap has 400 row
                // bytes, so it counts 40,000.
                return value.getBitmap().getRowBytes() * value.getBitmap().getHeight();
            }
        };
    }

    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            // The application context, so the process-wide cache never holds on to an activity.
            instance = new ImageCache(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the cached image of the asset, or null after starting its load; the loaded image is
     * cached and handed to the callback on the main thread.
     */
    public BitmapDrawable getBitmap(final String assetPath, final ImageLoadCallback callback) {
        BitmapDrawable cached = bitmaps.get(assetPath);
        if (cached != null) {
            return cached;
        }
        // assetPath is relative to the assets root; no callback is made if Glide never delivers.
        Glide.with(context).load("file:///android_asset/" + assetPath).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                // Cached whether or not the callback's view still wants it, so later requests for
                // the path hit.
                bitmaps.put(assetPath, drawable);
                callback.onImageLoaded(drawable);
            }
        });
        return null;
    }
}
