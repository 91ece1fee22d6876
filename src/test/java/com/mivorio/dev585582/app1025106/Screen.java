package com.mivorio.dev585582.app1025106;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.robolectric.shadows.ShadowDialog;

/**
 * What the tests do as a user does: a long press with a pick from the context menu, waiting
 * for Glide to load images, and what they check of shares and copied photos.
 */
final class Screen {

    static final String PHOTOS = "Gallery215494/gallery_1025106_585582_215494/";

    /** Where the app copies a photo before it is set as wallpaper. */
    static File wallpaperFolder() {
        // Tests look for copied photos under this name, so it has to match the folder the app
        // writes to exactly.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Добрый вечер!");
    }

    static byte[] photoBytes(String photoFile) throws IOException {
        // The path is relative to the working directory, so the tests must run from the module
        // root.
        return Files.readAllBytes(new File("src/main/assets/" + PHOTOS + photoFile).toPath());
    }

    /**
     * The resources with an empty second entry in the photo file array. It is a new string, as a
     * string read from resources is, not the interned "" literal.
     */
    static Resources withEmptyPhotoEntry(Resources base) {
        return new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public String[] getStringArray(int id) {
                String[] array = super.getStringArray(id);
                // Only the photo file array is changed. The array needs at least two entries, or
                // index 1 throws.
                if (id == R.array.Gallery215494_photo_files) {
                    // A check by == against "" does not match this value; only isEmpty or equals
                    // does.
                    array[1] = new String();
                }
                return array;
            }
        };
    }

    /** Long-presses the view and picks the context menu item with that title. */
    static void pickFromContextMenu(View view, String title) {
        // False means no listener took the long press, so the test fails here rather than on a
        // missing dialog.
        assertTrue(view.performLongClick());
        // The context menu is expected to show as an AlertDialog; anything else throws
        // ClassCastException.
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        for (int i = 0; i < menu.getListView().getAdapter().getCount(); i++) {
            if (title.equals(menu.getListView().getAdapter().getItem(i).toString())) {
                shadowOf(menu).clickOnItem(i);
                // Runs the work posted by the click before the caller checks its result.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no context menu item " + title);
    }

    /** Runs the main looper until every view shows an image, for at most ten seconds. */
    static void awaitImages(ImageView... views) throws InterruptedException {
        // 500 rounds with a 20 ms sleep give about ten seconds, plus the time spent idling.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean loaded = true;
            for (ImageView view : views) {
                loaded &= view.getDrawable() != null;
            }
            if (loaded) {
                return;
            }
            // Glide loads off the main thread; the pause lets it post results for the next idle.
            Thread.sleep(20);
        }
        throw new AssertionError("images not loaded");
    }

    /** Checks that a share chooser was started for the photo file. */
    static void assertShares(Intent started, String photoFile) {
        assertEquals(Intent.ACTION_CHOOSER, started.getAction());
        Intent send = started.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The Uri must match exactly; for "a.jpg" it ends in PHOTOS followed by a.jpg.
        assertEquals(Uri.parse("content://com.mivorio.dev585582.app1025106.provider.FileAssetProvider/" + PHOTOS + photoFile),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    private Screen() {
    }
}
