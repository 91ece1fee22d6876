/*
 * Shows a grid of photo thumbnails whose file names come from string-array resources and offers
 * actions on each photo. The adapter binds one square tile per file name, and the activity reacts
 * to taps by opening a detail activity for that position. A long press opens a context menu for
 * setting the photo as wallpaper or sharing it. The wallpaper path needs the storage permission
 * first, so the tapped position is saved in fields and replayed once the permission result
 * arrives. A broadcast receiver registered in onCreate and unregistered in onDestroy shows a
 * success toast only while wallpaperSetPending is set.
 */
package com.mivorio.dev585582.app1025106;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery215494 extends MivorioActivity implements OnPhotoClickListener

{
	/* *
	* True if the set-as-wallpaper action is offered
	* */
	private static boolean canSetWallpaper = !DeviceCapabilities.isTelevision();

	/* *
	 * True if the content sharing action is offered
	 * */
	private static boolean canShare = true;


	/**
	 * Request code passed to requestPermissions and matched again in onRequestPermissionsResult;
	 * both sides must use the same value.
	 */
	private static final int WALLPAPER_PERMISSIONS_REQUEST = 2;

	/*
	 * ID of the ad placement used; resolved in onCreate while it is -1.
	 */
	int adPlacementId = -1;


    /**
     * Read inside the rationale dialog listener, so it must be set before the dialog is shown, as
     * onContextItemSelected does.
     */
    int pendingRequestCode; // For the permissions callback

	private int selectedIndex = -1;
	private int pendingPosition; // Position of the tapped grid entry pending wallpaper set
	private boolean wallpaperSetPending = false;	// True while waiting for a wallpaper change broadcast
	/**
	 * Shared by all instances; only isParentReachable uses it.
	 */
	private static MivorioActivity.ParentHelper activityHelper = new MivorioActivity.ParentHelper();


    /**
	 * Copies the photo asset at the given position into a folder of the public
	 * pictures directory under a unique file name and requests a media scan of it.
	 *
	 * @param photoPosition position of the photo in the photo file array
	 * @param isWallpaper true to name the copy "wallpaper"
	 * @return the file Uri of the copy, or null if no destination could be built or the copy failed.
	 */

	private Uri copyPhotoToPictures(int photoPosition, boolean isWallpaper) {

		// An empty path means the resource entry for this position is blank, so there is nothing
		// to copy.
		String assetPath = getPhotoAssetPath(photoPosition);
        if (assetPath == "") return null;

		// Extract the original photo file/extension to append to the storage file.
		Uri assetUri = Uri.parse(assetPath);
		if (assetUri == null) return null;

		// The last path segment is the asset's file name with its extension, e.g. "a/b/photo.jpg"
		// gives "photo.jpg".
		final String assetFileFullName = assetUri.getLastPathSegment();

		String ext = assetFileFullName.substring(assetFileFullName.lastIndexOf("."));
		String fileName = "";
		String filePath = "";

		// Wallpaper copies are always named "wallpaper" plus the asset's extension, so repeated
		// wallpaper sets produce wallpaper.jpg, wallpaper1.jpg and so on.
		if (isWallpaper) {
			if(assetFileFullName == null || "".equals(assetFileFullName)) {
				ext = ".jpg";
				fileName = "wallpaper";
			}
			else {
				ext = assetFileFullName.substring(assetFileFullName.lastIndexOf("."));
				fileName = "wallpaper";
			}
		} else {
			if(assetFileFullName == null || "".equals(assetFileFullName)) {
				ext = ".jpg";
				fileName = "image";
			}
			else {
				fileName = assetFileFullName;
			}
		}

        File externalDirectory;
        File externalDirectoryPath;

		// Make the file
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			externalDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			externalDirectoryPath = new File(externalDirectory,File.separator+"Добрый вечер!");
		} else {
			externalDirectoryPath = new File(Environment.getExternalStorageDirectory() + File.separator
					+ "Pictures" + File.separator + "Добрый вечер!");
		}


		// The result of mkdirs is not checked; if the folder cannot be created, opening the output
		// stream throws an IOException, which the catch below turns into a null result.
		if (!externalDirectoryPath.exists()) externalDirectoryPath.mkdirs();

		filePath = externalDirectoryPath.getAbsolutePath();

		final String photoDestFileUri;
		if (filePath != null) {
			// Picks the first free name in the folder so an earlier copy is never overwritten.
			photoDestFileUri = buildUniqueFileUri(filePath, fileName, ext);
		} else {
			return null;
		}

		Uri photoDestUri = null;
		File photoDestFile = null;
		if (photoDestFileUri != null) {
			photoDestUri = Uri.parse(photoDestFileUri);
			if (photoDestUri != null) {
				// The file Uri is turned back into a File through its path so the copy can write
				// to it.
				photoDestFile = new File(photoDestUri.getPath());
			}
		}


		try {
			if (photoDestFile != null) {
				// The media scan broadcast is sent only after a successful copy, so other apps see
				// the new image only once it is complete.
				copyStream(getResources().getAssets().openFd(assetPath), photoDestFile);
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, photoDestUri));
			}
		} catch (IOException e) {
			e.printStackTrace();
			// Removes a partly written file so that a failed copy leaves nothing behind in the
			// pictures folder.
			photoDestFile.delete();
			return null;
		}


		return photoDestUri;
	}

	private static String buildUniqueFileUri(final String destFilePath,
			final String destFileName, final String ext) {
		File destFile = new File(destFilePath, destFileName + ext);
		int attempt = 0;
		String fileName = destFileName + ext;
		while (destFile.exists()) {
			attempt++;
			fileName = destFileName + attempt + ext;
			destFile = new File(destFilePath, fileName);
		}
		return "file://" + destFilePath + File.separator + fileName;
	}

	/**
	 * Streams the asset into destFile in 8 KB chunks, closing both streams in the finally block
	 * and rethrowing any IOException to the caller after logging it.
	 */
	private static void copyStream(final AssetFileDescriptor assetStream, final File destFile)
			throws IOException {

		InputStream is = null;
		OutputStream os = null;
		byte[] buffer = new byte[8192];
		int length = 0;
		try {
			is = new BufferedInputStream(assetStream.createInputStream());
			os = new BufferedOutputStream(new FileOutputStream(destFile));
			// read returns -1 at end of stream; only the bytes actually read are written, so the
			// last partial chunk is not padded.
			while ((length = is.read(buffer)) != -1) {
				os.write(buffer, 0, length);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (is != null)
					is.close();
				if (os != null)
					os.close();
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * The position indexes the photo_files array directly, so it must be within that array's
	 * bounds. A blank entry yields "", and any other entry yields the entry prefixed with the
	 * gallery's asset folder.
	 */
	private String getPhotoAssetPath(int photoPosition) {
		String[] photoFileArray = getResources().getStringArray(
				R.array.Gallery215494_photo_files);

		return !"".equals(photoFileArray[photoPosition]) ? "Gallery215494/gallery_1025106_585582_215494"
				+ "/" + photoFileArray[photoPosition]
				: "";
	}

	/**
	 * Sets the wallpaper to the selected photo.
	 * @param position The position in the list of the photo selected
	 */
	private void setAsWallpaper(int position) {
        if (!canSetWallpaper) {
            return;
        }
		// On these systems the photo is handed to another app through ACTION_ATTACH_DATA; the else
		// branch sets the wallpaper directly from the asset stream.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.requiresChooser()) {
            if (canSetWallpaper) {
                String photoFile = getPhotoAssetPath(position);
                if (photoFile != "" ) {
                    // The copy gives the photo a real file that the media store can index, since
                    // receiving apps get a media Uri rather than the asset.
                    Uri destUri = copyPhotoToPictures(position, canSetWallpaper);
                    if (destUri == null) {
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        return;
                    }
                    File sourceFile = new File(destUri.getPath());
                    String filePath = sourceFile.getAbsolutePath();
                    ContentResolver cr = getContentResolver();
                    // Looks up an existing media store row for the copied file by its absolute
                    // path so its content Uri can be reused.
                    Cursor cur = cr.query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[] {
                                    MediaStore.Images.ImageColumns._ID },
                            MediaStore.Images.ImageColumns.DATA + "=? ",
                            new String[] {
                                    filePath }, null);
                    Uri uri = null;
                    if (cur != null && cur.moveToFirst()) {
                        int id = cur.getInt( cur.getColumnIndex(MediaStore.MediaColumns._ID) );
                        uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id) );
                    } else if (sourceFile.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, filePath);
                        uri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    if (cur != null) cur.close();
                    if (uri != null) {
                        // Offers the image to any app that accepts ACTION_ATTACH_DATA for images,
                        // such as wallpaper pickers; the grant flags let the chosen app read the
                        // media Uri.
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(uri, "image/*");
                        intent.putExtra("mimeType", "image/*");

                        //Gives temporarily permissions
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                        Intent chooserIntent = Intent.createChooser(intent, this.getString(R.string.set_as_chooser_title));
                        // NEW_TASK lets the chooser start as its own task.
                        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        getActivityTitleForAnalytics();

                        try {
                            startActivity(chooserIntent);
                        } catch (ActivityNotFoundException e) {
                            // Used only when no app can handle the chooser intent: a fallback
                            // handler if WallpaperHelper reports one, otherwise the direct
                            // WallpaperManager path below.
                            if (WallpaperHelper.hasFallbackHandler()) {
                                WallpaperHelper.handleFallback(this);
                            } else {
                                try {
                                    if (photoFile != "") {
                                        try {
                                            // Set the broadcast receiver flag to notify the user with a toast
                                            wallpaperSetPending = true;
                                            // wallpaperSetPending is set before setStream because
                                            // the wallpaper-changed broadcast can arrive once the
                                            // stream is applied; the receiver then shows the
                                            // success toast.
                                            InputStream photoStream = getResources().getAssets().open(photoFile);
                                            WallpaperManager wm = WallpaperManager.getInstance(this);
                                            try {
                                                wm.setStream(photoStream);
                                            } finally {
                                                photoStream.close();
                                            }

                                            getActivityTitleForAnalytics();
                                        } catch (IOException e1) {
                                            // Cleared on failure so that a later wallpaper change
                                            // made elsewhere does not trigger a false success
                                            // toast.
                                            wallpaperSetPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (NullPointerException npe) {
                                    // do nothing
                                }
                            }
                        }
                    }
                }
            }
		} else {

			// Direct path for older systems: the asset stream goes straight to WallpaperManager
			// without copying or a media store lookup.
			String photoFile = getPhotoAssetPath(position);

			if (photoFile != "" ) {
				try {
					// Set the broadcast receiver flag to notify the user with a toast
					wallpaperSetPending = true;

					InputStream photoStream = getResources().getAssets().open(photoFile);
					WallpaperManager wm = WallpaperManager.getInstance(this);
					try {
						wm.setStream(photoStream);
					} finally {
						photoStream.close();
					}

					getActivityTitleForAnalytics();
				} catch (IOException e1) {
					wallpaperSetPending = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	/**
	 * Shares the photo at the given position via an action_send chooser
	 */
	private void sharePhoto(int position) {

        Intent shareIntent = null;

        // Returns early when sharing is off, so no chooser is built.
        if (!canShare) {
            return;
        }

        if (canShare) {
            shareIntent= new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");
            String photoFile = getPhotoAssetPath(position);
            if (photoFile != "") {
                // The stream is a content Uri whose path is the full asset path under the app's
                // provider authority, so no file copy is needed for sharing.
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri
                        .parse("content://com.mivorio.dev585582.app1025106.provider.FileAssetProvider"+"/"+photoFile));
                shareIntent = Intent.createChooser(shareIntent,
                        this.getString(R.string.share_using));
            } else {
                // A blank resource entry leaves nothing to share, and the null check below then
                // skips startActivity.
                shareIntent = null;
            }
        }
        if (shareIntent != null) {
            startActivity(shareIntent);
        }

	}

	/**
	 * A non-static inner class so it can read and clear the activity's wallpaperSetPending flag;
	 * the flag is cleared after one toast, so later wallpaper changes stay silent.
	 */
	private final class WallpaperChangeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Let the user know if a set wallpaper action was pending.
			if (wallpaperSetPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperSetPending = false;
			}
		}
	};
    /**
	 * Adapter that shows the photo thumbnails of this gallery
	 */
	public final static class PhotoAdapter extends RecyclerView.Adapter
	{
		private final LayoutInflater inflater;
        private ImageCache imageCache = null;
        /**
         * Thumbnails come from the photo_index_files array while actions use photo_files, and both
         * are indexed by the same grid position, so the two arrays must list photos in the same
         * order.
         */
        int photoArrayRes = R.array.Gallery215494_photo_index_files;
		Resources resources;
		/**
		 * Side length in pixels of each square tile, computed by the activity from the display
		 * width.
		 */
		private int thumbnailWidth;
		private OnPhotoClickListener clickListener;
		String[] photoFiles;

        public PhotoAdapter(Context context, int tileWidth, OnPhotoClickListener callBackListener)
        {
            this.inflater = LayoutInflater.from(context);
            this.imageCache = ImageCache.getInstance(context);
            this.resources = context.getResources();
            // The file list is read once here; getItemCount and onBindViewHolder both depend on
            // it.
            this.photoFiles = this.resources.getStringArray(photoArrayRes);
            this.thumbnailWidth = tileWidth;
            this.clickListener = callBackListener;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            // Each holder gets the tile width and the click listener at creation, so rebinding
            // only changes the image.
            return new PhotoViewHolder(v, thumbnailWidth, this.clickListener);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // Get the UI elements
            PhotoViewHolder viewHolder = (PhotoViewHolder) holder;

            if (viewHolder != null) {
                if (viewHolder.thumbnail != null) {
                    // Generate the thumbnail path from the photo file name
                    String thumbnailPath = "Gallery215494/gallery_1025106_585582_215494/"
                            + photoFiles[position];

                    // The callback is used if the images weren't loaded from the cache
                    ImageLoadCallback imageCallback = new ImageLoadCallback(
                            viewHolder.thumbnail, thumbnailPath);

                    // Set the image tag to the thumbnail path for matching the load callback
                    viewHolder.thumbnail.setTag(thumbnailPath);

                    // Load the image, set the tag on the image to null to indicate no
                    // asynchronous loading is pending
                    BitmapDrawable cachedImage = imageCache.getBitmap(thumbnailPath, imageCallback);
                    // On a cache hit the drawable is set right away and the tag is cleared, so a
                    // pending load for this view no longer matches it.
                    if (cachedImage != null) {
                        viewHolder.thumbnail.setImageDrawable(cachedImage);
                        viewHolder.thumbnail.setTag(null);
                    }
                }
            }
        }

        @Override
        public final int getItemCount() {
            // One tile per entry in the index array.
            return photoFiles.length;
        }

        /**
         * Forwards taps to the listener by adapter position and builds the context menu for a long
         * press.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
        {
            ImageView thumbnail = null;
            private OnPhotoClickListener clickListener;

            public PhotoViewHolder(View itemView, int tileWidth, OnPhotoClickListener callBackListener) {
                super(itemView);
                this.clickListener = callBackListener;
                itemView.setOnClickListener(this);
                // The context menu listener is attached only when at least one action is offered,
                // so a long press does nothing otherwise.
                if (canSetWallpaper || canShare) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Square tiles of tileWidth on each side; the grid fills the display width
                    // because tileWidth is the width divided by the column count.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(tileWidth, tileWidth));
                }
            }

            @Override
            public final void onClick(View v) {
                if (clickListener != null) {
                    // getAdapterPosition can return NO_POSITION (-1) while the adapter is
                    // updating, and that value is passed on unchanged.
                    int position = getAdapterPosition();
                    clickListener.onItemClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

                //Identify the item position
                int itemPosition = getAdapterPosition();

                //Set the title
                menu.setHeaderTitle(R.string.photo_context_menu_title);

                // Add the wallpaper menu item if supported
                if (canSetWallpaper) {
                    // The group id selects the action in onContextItemSelected (1 wallpaper, 3
                    // share), and the item id carries the adapter position.
                    menu.add(1, itemPosition, 0, R.string.photo_context_menu_wallpaper);
                }
                // Add the share menu item if supported
                if (canShare) {
                    menu.add(3, itemPosition, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

	@Override
	public final void onItemClick(int position) {
		// Launch the content for the clicked position
		try {
			// The detail activity class is looked up by name; if it is not found, the tap is
			// silently ignored.
			Class<?> c = Class.forName("com.mivorio.dev585582.app1025106.Gallery215494_Content");
			Intent intent = new Intent(this, c);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", position);

			// CLEAR_TOP together with the "index_position" extra tells the detail screen which
			// photo to show.
			PhotoLauncher.start(this, intent);

		} catch (ClassNotFoundException e) {
		}
	}

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

	@Override
	protected String getActivityTitleForAnalytics() {
		// The wallpaper path calls this method and ignores its return value.
		return getString(R.string.Gallery215494_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}
	@Override
	public boolean onContextItemSelected(MenuItem item) {

		//Identify which item was tapped
		int position = item.getItemId();

		//If no position information provided, use the super class handling.
		if (position == RecyclerView.NO_POSITION) {
			// A menu item with no position information is left to the base class.
			return super.onContextItemSelected(item);
		} else {
			//Executing the logic according to the selection
			switch (item.getGroupId()) {
				// The position is saved before any permission request because the result arrives
				// asynchronously in onRequestPermissionsResult, which replays
				// setAsWallpaper(pendingPosition).
				case 1:  if (canSetWallpaper) { // Set as wallpaper selected

                            int storagePermission = ContextCompat.checkSelfPermission(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
							pendingRequestCode = WALLPAPER_PERMISSIONS_REQUEST;
                            pendingPosition = position; // save the clicked position

							// Ask for the storage permission if it has not been granted yet
                            if (storagePermission != PackageManager.PERMISSION_GRANTED) {
								// When Android says a rationale should be shown, the explanation
								// dialog comes first, and only its OK button sends the request;
								// Cancel drops the action.
								if (ActivityCompat.shouldShowRequestPermissionRationale(this,
										Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
									String message = getString(R.string.file_save_permission_request);
									DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
										@Override
										public final void onClick(DialogInterface dialog, int which) {
											switch (which) {
												case DialogInterface.BUTTON_POSITIVE:

													// Request Storage permission.
													ActivityCompat.requestPermissions(Gallery215494.this,
															new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
															pendingRequestCode);
													break;

												case DialogInterface.BUTTON_NEGATIVE:
												default:
													break;
											}
										}
									};

									AlertDialog.Builder builder = new AlertDialog.Builder(this);
									builder.setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener);
                                    builder.create().show();

								} else {

									// Request Storage permission.
									ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
											WALLPAPER_PERMISSIONS_REQUEST);
								}

							} else {

								// The permission is already held, so the wallpaper is set at once
								// with the saved position.
								setAsWallpaper(pendingPosition);
							}
						}
						break;

				// Group 2 is never added to the menu, so this case only consumes the event.
				case 2:
						break;

				case 3:  // Share photo selected
						if (canShare) {
							sharePhoto(position);
						}
						break;

				// Items from other groups are left to the base class to handle.
				default:
						return super.onContextItemSelected(item);
			}
			return true;
		}
	}
	

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

/**
 * Filled in onCreate once the recycler view is found.
 */
protected RecyclerView recyclerView;
protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter adapter;
private int thumbnailSize = 0;
    private int columnCount = 0;
/**
 * 1 selects the grid layout with spacing; 0 or any other value gives a vertical list without
 * spacing.
 */
private int layoutType = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Register broadcast receiver for wallpaper changes
		final IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the created activity.
		registerReceiver(wallpaperReceiver, filter);
		
		// Resolved only once per instance while it still holds the -1 sentinel.
		if (adPlacementId == -1) adPlacementId = AdPlacements.getPlacementId(this);

		setToolbarTitle(R.string.Gallery215494_activity_title);

recyclerView = (RecyclerView) findViewById(R.id.recycler);

        if (recyclerView != null) {

            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

            // Column count is the display width divided by the minimal thumbnail size, rounded up
            int thumbnailMinWidth = Math.min(display.getWidth() / 3, display.getHeight()/3);
            // Columns are the width divided by a third of the shorter side, rounded up. For
            // example, a 1000x2000 display gives a minimum of 333, and 1000/333 = 3 is less than
            // 3.003, so there are 4 columns of 250 px tiles. A 1080x1920 display divides evenly
            // into 3 columns of 360 px.
            columnCount = display.getWidth() / thumbnailMinWidth;
            if(columnCount < (double) display.getWidth() / thumbnailMinWidth) {
                ++columnCount;
            }
            // Thumbnails fill the entire width
            thumbnailSize = display.getWidth() / columnCount;

            recyclerView.setHasFixedSize(true);

            // The layout manager must be set before the adapter so the recycler view can lay out
            // its items.
            switch (layoutType) {
                case 0:
                    // Vertical list
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    // Grid
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
            }

            recyclerView.setLayoutManager(layoutManager);

            // Set the listener and adapter
            adapter = new PhotoAdapter(this, thumbnailSize, this);

            if (layoutType == 1) {
                // The spacing decoration is added only in grid mode.
                recyclerView.addItemDecoration(new SpacingItemDecoration(this, 4.0F));
            }

            recyclerView.setAdapter(adapter);

        }

        // The ad is loaded here and again in onDelayedAdLoad into the same layout.
        LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.load(this, adLayout);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();

		LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
		AdLoader.load(this, adLayout);
	}

	/**
	 * Created with the instance, so it already exists when onCreate registers it and when
	 * onDestroy unregisters it.
	 */
	private final BroadcastReceiver wallpaperReceiver =
			new WallpaperChangeReceiver();
	/*
	 * Choose a layout setup to apply to the content view
	 */
	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}

	@Override
	protected boolean isParentReachable() {


		// Delegates to the shared helper with the "material" key.
		return activityHelper.isReachable(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

		switch (requestCode) {

			case WALLPAPER_PERMISSIONS_REQUEST: {

				// grantResults can be empty when the request is cancelled, so the length is
				// checked before reading the first result.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					setAsWallpaper(pendingPosition);

				} else {

                    // If the permission is denied, ignore the action
                }
				break;
			}

			default:
				// Other request codes belong to the base class.
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				return;
		}
	}



	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		return super.onOptionsItemSelected(item);
	}



	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		// Unregistering pairs with the registration in onCreate; a receiver left registered would
		// outlive the activity.
		super.onDestroy();

		// Unregister the wallpaper receiver
		unregisterReceiver(wallpaperReceiver);
	}
}
