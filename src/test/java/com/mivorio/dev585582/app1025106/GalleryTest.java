/*
 * Robolectric tests of the Gallery215494 grid activity. They cover the launcher entry and title, a
 * square thumbnail loaded from the assets for each photo index entry, tapping into
 * Gallery215494_Content at that index, and the context menu's share and wallpaper items. The
 * wallpaper tests follow the storage permission request, the copy of the photo into
 * Screen.wallpaperFolder under a name not yet taken, the MediaStore insert and the
 * ACTION_ATTACH_DATA chooser, and the fallback that sets the wallpaper straight from the asset
 * when no chooser app resolves.
 */
package com.mivorio.dev585582.app1025106;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /**
     * Action of the intent Robolectric records when an activity requests runtime permissions.
     */
    private static final String REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";

    /**
     * Created, started and resumed afresh for each test, since JUnit makes a new instance per test
     * method.
     */
    private final Gallery215494 grid = Robolectric.buildActivity(Gallery215494.class).setup().get();

    @Test
    public void startShowsTitledGridOfThumbnailsFromTheAssets() throws Exception {
        // The package's launch intent must name the grid, which makes the grid the app's entry
        // point.
        assertEquals(Gallery215494.class.getName(), grid.getPackageManager()
                .getLaunchIntentForPackage(grid.getPackageName()).getComponent().getClassName());
        ActionBar actionBar = grid.getSupportActionBar();
        assertEquals(grid.getString(R.string.Gallery215494_activity_title), actionBar.getTitle());
        // Up stays off, so for the grid getParentActivityClass yields null.
        assertEquals(0, actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        assertTrue(grid.recyclerView instanceof DetachingRecyclerView);
        assertEquals(0, ((ViewGroup) grid.findViewById(R.id.contentAdLayout)).getChildCount());

        String[] thumbnails = grid.getResources().getStringArray(R.array.Gallery215494_photo_index_files);
        // Each index entry has its own laid-out child in the grid.
        assertEquals(thumbnails.length, grid.recyclerView.getChildCount());
        ImageView[] views = new ImageView[thumbnails.length];
        for (int i = 0; i < thumbnails.length; i++) {
            views[i] = (ImageView) grid.recyclerView.getChildAt(i).findViewById(R.id.thumbnail);
            assertEquals(views[i].getLayoutParams().width, views[i].getLayoutParams().height);
        }
        // Once the images are in, ImageLoadCallback has set each drawable and cleared its tag, as
        // the next loop checks.
        Screen.awaitImages(views);
        for (int i = 0; i < thumbnails.length; i++) {
            assertNull(views[i].getTag());
            Bitmap bitmap = ((BitmapDrawable) views[i].getDrawable()).getBitmap();
            // Width is compared with the asset decoded directly, so the loaded bitmap keeps the
            // asset's width.
            assertEquals(BitmapFactory.decodeStream(grid.getAssets().open(Screen.PHOTOS + thumbnails[i])).getWidth(),
                    bitmap.getWidth());
            assertEquals(Bitmap.Config.ARGB_8888, bitmap.getConfig()); // GlideConfiguration's format
        }
    }

    @Test
    public void tapOpensTheViewerOnThatPhoto() {
        // Third child, so the viewer must open at index 2 and the index_position extra must carry
        // it.
        grid.recyclerView.getChildAt(2).performClick();

        Intent started = shadowOf(grid).getNextStartedActivity();
        assertEquals(Gallery215494_Content.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("index_position", -1));
        // Starting the viewer with the recorded intent checks that the extra really selects the
        // pager page.
        Gallery215494_Content viewer = Robolectric.buildActivity(Gallery215494_Content.class, started).setup().get();
        assertEquals(2, viewer.pager.getCurrentItem());
    }

    @Test
    public void contextMenuSharesThePhoto() {
        Screen.pickFromContextMenu(grid.recyclerView.getChildAt(1), grid.getString(R.string.photo_context_menu_share));

        // Child 1 maps to green_square.jpg in the photo list.
        Screen.assertShares(shadowOf(grid).getNextStartedActivity(), "green_square.jpg");
    }

    private void pickWallpaper(int position) {
        Screen.pickFromContextMenu(grid.recyclerView.getChildAt(position),
                grid.getString(R.string.photo_context_menu_wallpaper));
    }

    /**
     * Checks the request was for write storage alone, then feeds the given result back with the
     * request's own code.
     */
    private void answerPermissionRequest(int result) {
        assertEquals(REQUEST_PERMISSIONS, shadowOf(grid).getNextStartedActivity().getAction());
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(grid).getLastRequestedPermission().requestedPermissions);
        grid.onRequestPermissionsResult(shadowOf(grid).getLastRequestedPermission().requestCode,
                new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {result});
    }

    @Test
    public void wallpaperAsksForStorageThenCopiesAndOffersThePhotoUnderAFreeName() throws Exception {
        pickWallpaper(0);
        // Grants first so the permission state agrees with the answer given next.
        shadowOf(grid).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        answerPermissionRequest(PackageManager.PERMISSION_GRANTED);

        // The first copy takes the plain name wallpaper.jpg.
        File wallpaper = new File(Screen.wallpaperFolder(), "wallpaper.jpg");
        assertArrayEquals(Screen.photoBytes("red_circle.jpg"), Files.readAllBytes(wallpaper.toPath()));
        assertOfferedFromMediaStore(wallpaper);

        // Granted now, so the second time goes straight on, and the taken name is left alone.
        pickWallpaper(1);
        assertArrayEquals(Screen.photoBytes("red_circle.jpg"), Files.readAllBytes(wallpaper.toPath()));
        // The next free name appends 1 before the extension.
        assertOfferedFromMediaStore(new File(Screen.wallpaperFolder(), "wallpaper1.jpg"));
    }

    /** The copy had no MediaStore row: one is inserted with its path and offered to set as. */
    private void assertOfferedFromMediaStore(File copy) {
        assertTrue(copy.exists());
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(grid.getContentResolver()).getInsertStatements();
        // Only the latest insert is checked, so rows for earlier copies do not matter.
        ShadowContentResolver.InsertStatement insert = inserts.get(inserts.size() - 1);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        assertEquals(copy.getAbsolutePath(), insert.getContentValues().getAsString(MediaStore.Images.Media.DATA));

        Intent chooser = shadowOf(grid).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the ACTION_ATTACH_DATA intent in EXTRA_INTENT.
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The data URI's parent path equals the images table path, so it points at a row under
        // EXTERNAL_CONTENT_URI.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.getPath(), new File(attach.getData().getPath()).getParent());
    }

    @Test
    public void deniedStoragePermissionDoesNothing() {
        pickWallpaper(0);
        // Denied: no chooser starts and no copy is written.
        answerPermissionRequest(PackageManager.PERMISSION_DENIED);

        assertNull(shadowOf(grid).getNextStartedActivity());
        assertFalse(new File(Screen.wallpaperFolder(), "wallpaper.jpg").exists());
    }

    /**
     * Grid whose resources come from Screen.withEmptyPhotoEntry.
     */
    public static class GridWithAnEmptyPhotoEntry extends Gallery215494 {
        private Resources resources;

        @Override
        public Resources getResources() {
            if (resources == null) {
                // Wrapped on first call and cached, so every call returns the same Resources.
                resources = Screen.withEmptyPhotoEntry(super.getResources());
            }
            return resources;
        }
    }

    @Test
    public void anEmptyPhotoEntryIsNeitherSharedNorCopied() {
        Gallery215494 grid = Robolectric.buildActivity(GridWithAnEmptyPhotoEntry.class).setup().get();
        shadowOf(grid).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        Screen.pickFromContextMenu(grid.recyclerView.getChildAt(1), grid.getString(R.string.photo_context_menu_share));
        // Both items are picked on the emptied entry with the permission already granted.
        Screen.pickFromContextMenu(grid.recyclerView.getChildAt(1), grid.getString(R.string.photo_context_menu_wallpaper));
        assertNull(shadowOf(grid).getNextStartedActivity());
        // Nothing starts, and the wallpaper folder is never even made.
        assertFalse(Screen.wallpaperFolder().exists());
    }

    @Test
    public void withoutAnAppForTheChooserTheWallpaperIsSetFromTheAsset() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With activity checks on, an intent that no app resolves cannot be started, so the
        // chooser path is unavailable.
        shadowOf(app).checkActivities(true);

        pickWallpaper(3);
        // Nothing is started; the system wallpaper holds a bitmap instead.
        assertNull(shadowOf(grid).getNextStartedActivity());
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        // The success toast follows the wallpaper-changed broadcast, delivered once the main
        // looper idles.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(grid.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }
}
