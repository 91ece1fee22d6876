/*
 * Robolectric tests of the app's content provider for bundled photos, driven only through the
 * application's ContentResolver. One test checks that a real photo's display name, size, MIME type
 * and bytes agree with the asset as Screen.photoBytes reads it, through both the plain and the
 * typed open. The other checks that a missing asset fails both opens with the unable_to_open_file
 * message and still answers a query, without a size column.
 */
package com.mivorio.dev585582.app1025106;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {

    /**
     * Base URI of the provider; tests append Screen.PHOTOS and a file name.
     */
    private static final String CONTENT = "content://com.mivorio.dev585582.app1025106.provider.FileAssetProvider/";

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    /**
     * Drains the descriptor's whole stream, and try-with-resources closes it even when reading
     * fails.
     */
    private static byte[] read(AssetFileDescriptor descriptor) throws Exception {
        try (InputStream in = descriptor.createInputStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void servesTheBundledPhoto() throws Exception {
        Uri uri = Uri.parse(CONTENT + Screen.PHOTOS + "red_circle.jpg");
        byte[] asset = Screen.photoBytes("red_circle.jpg");

        Cursor cursor = resolver.query(uri, null, null, null, null);
        cursor.moveToFirst();
        assertEquals("red_circle.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        assertEquals(asset.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        cursor.close();
        assertEquals("image/jpeg", resolver.getType(uri));
        assertArrayEquals(asset, read(resolver.openAssetFileDescriptor(uri, "r")));
        assertArrayEquals(asset, read(resolver.openTypedAssetFileDescriptor(uri, "image/*", null)));
    }

    @Test
    public void unknownAssetIsNotFoundAndHasNoSize() {
        Uri uri = Uri.parse(CONTENT + Screen.PHOTOS + "missing.jpg");
        // The expected message is the unable_to_open_file string formatted with the full URI.
        String message = RuntimeEnvironment.getApplication().getString(R.string.unable_to_open_file, uri);
        try {
            resolver.openAssetFileDescriptor(uri, "r");
            fail();
        } catch (FileNotFoundException e) {
            assertEquals(message, e.getMessage());
        }
        try {
            resolver.openTypedAssetFileDescriptor(uri, "image/*", null);
            fail();
        } catch (FileNotFoundException e) {
            assertEquals(message, e.getMessage());
        }
        Cursor cursor = resolver.query(uri, null, null, null, null);
        // The query for a missing asset still returns one row, but its columns leave SIZE out.
        assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
        assertEquals(1, cursor.getCount());
        cursor.close();
    }
}
