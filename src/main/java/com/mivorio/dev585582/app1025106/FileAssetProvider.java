/*
 * Serves files bundled in the app's assets through a content provider, where the URI path without
 * its leading slash names the asset. openAssetFile and openTypedAssetFile both return the asset's
 * file descriptor. query reports name, optional size, a fixed JPEG type and a data column, and
 * getType always answers JPEG. insert, delete and update change nothing. The AssetManager is
 * fetched once in onCreate and shared by every read.
 */
package com.mivorio.dev585582.app1025106;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

    /**
     * Set in onCreate; every open and query reads assets through it.
     */
    private AssetManager assetManager;

    /**
     * The URI is formatted into the unable_to_open_file string resource for each
     * FileNotFoundException thrown here.
     */
    private static String buildErrorMessage(Uri uri) {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public boolean onCreate() {
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        // Returns no descriptor; content is served only through the asset-file methods below.
        return null;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // For a URI with path /photo.jpg, the asset name becomes photo.jpg, relative to the assets
        // root.
        String assetName = uri.getPath().substring(1);
        if (assetName == null) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
        try {
            // openFd works only for assets stored uncompressed in the package; a compressed one
            // throws IOException, reported as FileNotFoundException.
            AssetFileDescriptor descriptor = assetManager.openFd(assetName);
            return descriptor;
        } catch (IOException ex) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        // The MIME filter and options are ignored, so any requested type gets the raw asset.
        String assetName = uri.getPath().substring(1);
        if (assetName == null) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
        try {
            AssetFileDescriptor descriptor = assetManager.openFd(assetName);
            return descriptor;
        } catch (IOException ex) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String where, String[] whereArgs, String sortOrder) {
        String assetName = uri.getPath().substring(1);
        // Zero doubles as "size unknown": a missing asset and an empty one both leave it at 0.
        long assetLength = 0;
        if (assetName != null) {
            try {
                AssetFileDescriptor descriptor = assetManager.openFd(assetName);
                if (descriptor != null) {
                    assetLength = descriptor.getLength();
                    try {
                        descriptor.close();
                    } catch (IOException ex) {
                        // Closing failure does not affect the reported length
                    }
                }
            } catch (IOException ex) {
                // Asset could not be opened; report no size
            }
        }
        // Columns and row values must stay in step: three without SIZE when the length is 0,
        // otherwise four with SIZE second.
        String[] columns = assetLength == 0 ? new String[] {
                OpenableColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.MediaColumns.DATA} : new String[] {
                OpenableColumns.DISPLAY_NAME,
                OpenableColumns.SIZE,
                MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.MediaColumns.DATA};
        MatrixCursor cursor = new MatrixCursor(columns);
        // DATA holds the last path segment, not a filesystem path; for /img/a.jpg both name and
        // data are a.jpg.
        Object[] values = assetLength == 0 ? new Object[] {
                uri.getLastPathSegment(),
                "image/jpeg",
                uri.getLastPathSegment() } : new Object[] {
                uri.getLastPathSegment(),
                assetLength,
                "image/jpeg",
                uri.getLastPathSegment() };
        // The cursor always holds exactly one row, even when the asset does not exist.
        cursor.addRow(values);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
        return 0;
    }

}
