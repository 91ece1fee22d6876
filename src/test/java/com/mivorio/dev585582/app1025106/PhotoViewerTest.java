/*
 * Robolectric tests of Gallery215494_Content, the pager with one page per photo, opened at index 1
 * through the index_position extra. They page through every photo checking title, caption and
 * loaded image, toggle captions on live pages and across recreation, share the current photo from
 * the menu and the context menu, run the wallpaper flow through a permission rationale and an
 * already indexed MediaStore row, check that an empty photo entry does nothing, and follow Up back
 * to the grid.
 */
package com.mivorio.dev585582.app1025106;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {

    /**
     * Kept so the captions test can recreate the activity.
     */
    private final ActivityController<Gallery215494_Content> controller = Robolectric.buildActivity(
            Gallery215494_Content.class, new Intent().putExtra("index_position", 1)).setup();
    /**
     * Reassigned after recreation and by the empty-entry test.
     */
    private Gallery215494_Content viewer = controller.get();

    /**
     * Reaches a page's view through the adapter's fragment cache, so only pages still held there
     * can be inspected.
     */
    private View page(int position) {
        return viewer.adapter.fragmentCache.get(position).get().getView();
    }

    @Test
    public void pagesThroughEveryPhotoWithItsTitleAndCaption() throws Exception {
        Resources res = viewer.getResources();
        String[] titles = res.getStringArray(R.array.Gallery215494_photo_titles);
        String[] captions = res.getStringArray(R.array.Gallery215494_photo_captions);
        assertEquals(res.getStringArray(R.array.Gallery215494_photo_files).length, viewer.adapter.getCount());
        // The start index comes from the extra, not page 0.
        assertEquals(1, viewer.pager.getCurrentItem());

        for (int i = 0; i < viewer.adapter.getCount(); i++) {
            // Jumping without smooth scroll, then idling the main looper, lets the pager build the
            // page before it is read.
            viewer.pager.setCurrentItem(i, false);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(titles[i], ((TextView) page(i).findViewById(R.id.title)).getText().toString());
            assertEquals(captions[i], ((TextView) page(i).findViewById(R.id.caption)).getText().toString());
            ImageView photo = (ImageView) page(i).findViewById(R.id.photo);
            Screen.awaitImages(photo);
            // A cleared tag shows that ImageLoadCallback, or the cache hit in onCreateView, has
            // set the image.
            assertNull(photo.getTag());
        }
    }

    /**
     * Checks title and caption together, since setCaptionVisible always sets both alike.
     */
    private void assertCaptions(int visibility, int... positions) {
        for (int position : positions) {
            assertEquals(visibility, page(position).findViewById(R.id.title).getVisibility());
            assertEquals(visibility, page(position).findViewById(R.id.caption).getVisibility());
        }
    }

    @Test
    public void captionsItemTogglesCurrentAndLivePagesAndSurvivesRecreation() {
        // Pages 0 to 2 are live around index 1, since ViewPager keeps one neighbour on each side
        // by default.
        assertCaptions(View.VISIBLE, 0, 1, 2);
        shadowOf(viewer).clickMenuItem(R.id.captions);
        // Hiding reaches the neighbours too, not just the shown page.
        assertCaptions(View.GONE, 0, 1, 2);

        // Recreation rebuilds the pages from their arguments, where setCaptionVisible stored the
        // hidden state.
        viewer = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the current page is checked right after recreation.
        assertCaptions(View.GONE, 1);
        shadowOf(viewer).clickMenuItem(R.id.captions);
        // Showing again reaches all three live pages.
        assertCaptions(View.VISIBLE, 0, 1, 2);
    }

    @Test
    public void contextMenuAndShareActionShareTheCurrentPhoto() {
        // Index 1 is green_square.jpg, shared the same way by both routes.
        Screen.pickFromContextMenu(page(1).findViewById(R.id.photo), viewer.getString(R.string.photo_context_menu_share));
        Screen.assertShares(shadowOf(viewer).getNextStartedActivity(), "green_square.jpg");

        shadowOf(viewer).clickMenuItem(R.id.share);
        Screen.assertShares(shadowOf(viewer).getNextStartedActivity(), "green_square.jpg");
    }

    @Test
    public void wallpaperRationaleThenMenuAndContextMenuOfferTheIndexedPhoto() throws Exception {
        // With a rationale due, the menu item shows the dialog first and requests nothing yet.
        shadowOf(viewer.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(viewer.getString(R.string.file_save_permission_request),
                ((TextView) rationale.findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(viewer).getLastRequestedPermission());

        // Accepting the rationale is what issues the request.
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(viewer).getNextStartedActivity().getAction());
        shadowOf(viewer).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The media scanner has indexed the copy already: its row is found, not inserted.
        shadowOf(viewer.getContentResolver()).setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new BaseCursor() {
            // Reports a row whose _ID column sits at index 0 and reads 7; every other column is
            // absent.
            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public int getColumnIndex(String column) {
                return MediaStore.Images.Media._ID.equals(column) ? 0 : -1;
            }

            @Override
            public int getInt(int column) {
                return 7;
            }

            @Override
            public void close() {
            }
        });
        // Feeds the granted answer back with the recorded request code.
        viewer.onRequestPermissionsResult(shadowOf(viewer).getLastRequestedPermission().requestCode,
                new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});

        // The copy holds page 1's photo, green_square.jpg.
        assertArrayEquals(Screen.photoBytes("green_square.jpg"),
                Files.readAllBytes(new File(Screen.wallpaperFolder(), "wallpaper.jpg").toPath()));
        Intent attach = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // Because row 7 was found, the attach data is the images URI with 7 appended rather than a
        // newly inserted row.
        assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7"), attach.getData());

        // A second wallpaper from the context menu goes straight on and takes the next free name.
        Screen.pickFromContextMenu(page(1).findViewById(R.id.photo), viewer.getString(R.string.photo_context_menu_wallpaper));
        assertTrue(new File(Screen.wallpaperFolder(), "wallpaper1.jpg").exists());
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(viewer).getNextStartedActivity().getAction());
    }

    /**
     * Viewer whose resources come from Screen.withEmptyPhotoEntry, wrapped once and reused.
     */
    public static class ViewerWithAnEmptyPhotoEntry extends Gallery215494_Content {
        private Resources resources;

        @Override
        public Resources getResources() {
            if (resources == null) {
                resources = Screen.withEmptyPhotoEntry(super.getResources());
            }
            return resources;
        }
    }

    @Test
    public void anEmptyPhotoEntryIsNeitherSharedNorCopied() {
        viewer = Robolectric.buildActivity(ViewerWithAnEmptyPhotoEntry.class,
                new Intent().putExtra("index_position", 1)).setup().get();
        shadowOf(viewer).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Share and wallpaper on the empty entry at index 1 start nothing and create no folder.
        shadowOf(viewer).clickMenuItem(R.id.share);
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        assertNull(shadowOf(viewer).getNextStartedActivity());
        assertFalse(Screen.wallpaperFolder().exists());
    }

    @Test
    public void upGoesBackToTheGrid() {
        // Up is on, since the viewer's parent class resolves to the grid.
        assertTrue((viewer.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        shadowOf(viewer).clickMenuItem(android.R.id.home);

        Intent up = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Gallery215494.class.getName(), up.getComponent().getClassName());
        // CLEAR_TOP returns to a grid already in the task by closing what sits above it, and the
        // viewer finishes itself.
        assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(viewer.isFinishing());
    }
}
