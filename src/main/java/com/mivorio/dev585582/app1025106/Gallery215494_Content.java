/*
 * Shows the gallery's photos one per page in a swipeable pager, built from three parallel string
 * arrays of asset file names, titles and captions, and lets the user toggle captions, share the
 * current photo or set it as wallpaper. The pager adapter keeps weak references to live page
 * fragments so a caption toggle can reach pages already on screen. The caption flag goes into each
 * new fragment and is saved and restored across recreation. Setting a wallpaper first checks
 * storage permission, then exports the asset to shared storage and hands a MediaStore URI to a
 * chooser, falling back to streaming the asset to WallpaperManager. The wallpaperPending flag
 * links that call to a wallpaper-changed receiver registered in onCreate and unregistered in
 * onDestroy.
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
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery215494_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
	/**
	 * Static, so every instance of this activity shares it; it is read only by isParentReachable.
	 */
	private static MivorioActivity.ParentHelper helper =
	new MivorioActivity.ParentHelper();
	
	/**
	 * Values 1 and 3 are context menu group IDs as well as switch labels in onContextItemSelected;
	 * 2 is the permission request code.
	 */
	private static final int REQUEST_SET_WALLPAPER = 1;
	private static final int REQUEST_SHARE = 3;
	private static final int REQUEST_STORAGE_PERMISSION_SET_WALLPAPER = 2;

	/**
	 * Set just before a permission request, and read later by the rationale dialog's OK handler
	 * and echoed back to onRequestPermissionsResult.
	 */
	private int permissionRequestCode;

	/**
	 * Evaluated once per instance; when false, the wallpaper entries are left out of both menus
	 * and setAsWallpaper returns at once.
	 */
	private  boolean wallpaperAllowed = !DeviceCapabilities.isWallpaperUnsupported();
	private  boolean shareAllowed = true;

	private  boolean captionsDefault = true;
	/**
	 * Overwritten in onCreate and onRestoreInstanceState from the "CaptionState" saved value.
	 */
	private boolean captionsShown = captionsDefault;

	PhotoPagerAdapter adapter;
	PhotoViewPager pager;

	int currentPage = -1;

	/**
	 * Assigned in onCreate before the adapter exists, so every fragment built by getItem receives
	 * it.
	 */
	private ImageCache imageCache = null;

	public  final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
		/**
		 * Maps page position to its live fragment; entries are cleared but never removed, so a
		 * lookup may yield a reference whose get() is null.
		 */
		Map<Integer, WeakReference<Fragment>> fragmentCache;
		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
			fragmentCache = new HashMap<Integer, WeakReference<Fragment>>();
		}

		@Override
		public Fragment getItem(int position) {

			// The three arrays are re-read on each call and indexed by the same position, so
			// titles and captions need at least as many entries as the file array that sets
			// getCount.
			Resources res = getResources();
			if (res == null) { return null; }

			String[] photoFiles = res.getStringArray(R.array.Gallery215494_photo_files);
			String[] fileTitles = res.getStringArray(R.array.Gallery215494_photo_titles);
			String[] fileCaptions = res.getStringArray(R.array.Gallery215494_photo_captions);
			if (photoFiles != null && fileTitles != null && fileCaptions != null) {
				// The asset path is the fixed gallery folder plus the file name, and the current
				// caption flag is copied into the new page.
				return PhotoViewerFragment.newInstance(
				"Gallery215494/gallery_1025106_585582_215494/" + photoFiles[position],
				fileTitles[position],
				fileCaptions[position],
				captionsShown,
				imageCache);
			}
			return null;
		}

		@Override
		public int getCount() {
			// Only the file array decides the page count.
			return getResources().getStringArray(R.array.Gallery215494_photo_files).length;
		}


		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The base class hands back the fragment it already holds for this position, or one
			// made by getItem, so this is also how updateFragment looks up a page.
			Object item = super.instantiateItem(container, position);

			if (item != null) {
				PhotoViewerFragment pf = (PhotoViewerFragment)item;

				//Store a reference to the fragment instance at the current position
				WeakReference<Fragment> ref = fragmentCache.get(position);
				// Drops the previous reference before storing the new one for this position.
				if (ref != null) { ref.clear(); }
				fragmentCache.put(position, new WeakReference<Fragment>(pf));
			}

			return item;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);

			// Release reference to the fragment instance at the current position
			WeakReference<Fragment> ref = fragmentCache.get(position);
			if (ref != null) { ref.clear(); }
		}

	}


	@Override
	public final void onPageScrollStateChanged(int state) {
	}


	@Override
	public final void onPageScrolled(int index, float positionOffset, int positionOffsetPixels) {
		// Both pages visible during a drag get the current caption state; index + 1 past the last
		// page is ignored by updateFragment's range check.
		updateFragment(index, captionsShown, false);
		updateFragment(index + 1, captionsShown, false);
	}


	@Override
	public final void onPageSelected(int position) {
		// Clears the pager's activeView before the newly selected page is updated.
		pager.activeView = null;
		updateFragment(position, captionsShown, false);
	}

	/**
	 * Fetches the page through instantiateItem, which also refreshes fragmentCache; indices below
	 * 0 or at getCount or above do nothing.
	 */
	private void updateFragment(int index, boolean show, boolean forceFontUpdate) {
		if (index >= 0 && index < adapter.getCount()) {

			PhotoViewerFragment pf = (PhotoViewerFragment)adapter.instantiateItem(pager, index);
			if (pf != null) {
				pf.setCaptionVisible(show, forceFontUpdate);
			}
		}
	}
	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery215494_activity_title);
	}

	/**
	 * Streams the asset into dest in 8192-byte chunks; an IOException is printed and rethrown, and
	 * both streams are closed in the finally block.
	 */
	private static void copyAssetToFile(AssetFileDescriptor src, File dest) throws IOException {
		InputStream inputStream = null;
		OutputStream outputStream = null;

		try {
			byte[] buffer = new byte[8192];

			inputStream = new BufferedInputStream(src.createInputStream());
			outputStream = new BufferedOutputStream(new FileOutputStream(dest));

			int bytesRead = 0;
			while ((bytesRead = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, bytesRead);
			}
        } catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				if (outputStream != null) {
					outputStream.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
				throw ex;
			}
		}


	}

	private static String uniqueFileUri(String directory, String name, String extension) {
		int attempt = 0;

		String fn = name + extension;

		File f = new File(directory, fn);

		while (f.exists()) {
			attempt++;
			fn = name + attempt + extension;
			f = new File(directory, fn);
		}

		return "file://" + directory + File.separator + fn;
	}

	/**
	 * Returns null when sharing is off or the position has no file; otherwise wraps an ACTION_SEND
	 * in a chooser whose stream is a content URI made of the provider authority plus the asset
	 * path, always typed image/jpeg.
	 */
	private Intent createShareIntent(int position) {
		if (!shareAllowed) { return null; }

		Intent shareIntent = null;

		if (shareAllowed) {
			shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/jpeg");

			String photoPath = getPhotoPath(position);

			// The empty check compares references; it matches because getPhotoPath returns the
			// literal "", which Java interns.
			if (photoPath != "") {
				shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev585582.app1025106.provider.FileAssetProvider/" + photoPath));
			} else {
				shareIntent = null;
			}
		}

		if (shareIntent != null) {
			shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
		}

		return shareIntent;
	}

	/**
	 * Returns "" for a position outside the array or an empty entry; otherwise, for example, entry
	 * a.jpg becomes "Gallery215494/gallery_1025106_585582_215494/a.jpg".
	 */
	private String getPhotoPath(int position) {
		String[] photoFiles = getResources().getStringArray(R.array.Gallery215494_photo_files);
		String selectedPhotoPath = "";
		if (position >= 0 && position < photoFiles.length && !"".equals(photoFiles[position])) {
			selectedPhotoPath = "Gallery215494/gallery_1025106_585582_215494/" + photoFiles[position];
		}
		return selectedPhotoPath;
	}

	/**
	 * Copies the asset into a folder under the public Pictures directory with a name that does not
	 * collide. A wallpaper export is named "wallpaper" plus the asset's extension, for example
	 * wallpaper.png and then wallpaper1.png. Returns null for an empty path or when the copy fails;
	 * the partial copy is then deleted.
	 */
	private Uri exportPhoto(final int position, final boolean wallpaper) {
		String photoPath = getPhotoPath(position);
		Uri targetUri = null;

		if (photoPath != "") {
			Uri src = Uri.parse(photoPath);

			if (src != null) {
				// The last segment is the bare file name, such as a.png; it must contain a dot,
				// because substring with the -1 from lastIndexOf throws.
				String basePath = src.getLastPathSegment();
				String ext = "";
				String base = "";

				//pick the target file name and extension

				ext = basePath.substring(basePath.lastIndexOf("."));
				// With the wallpaper flag, a.png is exported as wallpaper.png, or wallpaper1.png
				// and so on when taken.
				if (wallpaper) {
					base = "wallpaper";

					if (basePath == null || "".equals(basePath)) {
						ext = ".jpg";
					} else {
						ext = basePath.substring(basePath.lastIndexOf("."));
					}
				} else {
					base = basePath;

					if (basePath == null || "".equals(basePath)) {
						base = "image";
						ext = ".jpg";
					}
				}

				//get target directory and build target URI
				File destDirFile = null;
				// Both branches build the same target: a fixed folder inside the shared Pictures
				// directory, found through the public-directory API when the platform has it.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					destDirFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
					, File.separator + "\u0414\u043e\u0431\u0440\u044b\u0439 \u0432\u0435\u0447\u0435\u0440!");
				} else {
					destDirFile = new File(Environment
										   .getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "\u0414\u043e\u0431\u0440\u044b\u0439 \u0432\u0435\u0447\u0435\u0440!");
				}

				// The mkdirs result is not checked; if the folder is missing, opening the output
				// stream throws, and the catch below returns null.
				if (!destDirFile.exists()) {
					destDirFile.mkdirs();
				}

				String uriPath = destDirFile.getAbsolutePath();
				if (uriPath != null) { uriPath = 	uniqueFileUri(uriPath, base, ext); }

				if (uriPath != null) {
					// The file URI string is parsed back so getPath gives the plain absolute path
					// to write to.
					targetUri = Uri.parse(uriPath);

					File destinationFile = null;

					if (targetUri != null) {
						destinationFile = new File(targetUri.getPath());
					}

					if (destinationFile != null) {
						try {
							AssetManager assetManager = getResources().getAssets();
							// openFd throws for an asset stored compressed in the package; that
							// IOException also lands in the catch and yields null.
							AssetFileDescriptor afd = assetManager.openFd(photoPath);

							copyAssetToFile(afd, destinationFile);

							//ask the media scanner to index the new file
							sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, targetUri));
						} catch (IOException e) {
							e.printStackTrace();
							// Removes any partial copy so a later export does not see a stale
							// file.
							destinationFile.delete();
							targetUri = null;
						}
					}
				}
			}
		}
		return targetUri;
	}


	/**
	 * Does nothing if wallpapers are disabled or the position has no file; export failure shows a
	 * toast, and each path that reaches WallpaperManager sets wallpaperPending for the receiver.
	 */
	private void setAsWallpaper(final int position) {
		if (!wallpaperAllowed) return;

		// Newer platforms, or when WallpaperHelper asks for it, go through an exported copy and a
		// system chooser; otherwise the else branch streams the asset directly.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.requiresChooser()) {
			final String photoPath = getPhotoPath(position);

			if (wallpaperAllowed) {
				if (photoPath != "") {
					// wallpaperAllowed is true here, so the export always uses the wallpaper
					// naming.
					Uri targetUri = exportPhoto(position, wallpaperAllowed);
					if (targetUri == null) {
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
						return;
					}

					Uri photoUri = null;
					File wallpaperFile = null;

					wallpaperFile = new File(targetUri.getPath());

					String filePath =  wallpaperFile.getAbsolutePath();
					String[] projection = { MediaStore.Images.Media._ID };

					ContentResolver cr = getContentResolver();

					// Match on the file path
					String selection = MediaStore.Images.Media.DATA + "=? ";

					String[] selectionArgs = new String[] { filePath };

					// Query for the ID of the media matching the file path
					Cursor c = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
										projection, selection, selectionArgs, null);

					// A matching row gives a content URI such as EXTERNAL_CONTENT_URI/42 built
					// from its _ID.
					if (c != null && c.moveToFirst()) {
						// We found the ID.
						int id = c.getInt(c.getColumnIndex(MediaStore.Images.Media._ID));
						photoUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
					} else {
						// File not found in media store DB
						if (wallpaperFile.exists()) {
							// Try adding it to media store
							ContentValues values = new ContentValues();
							// Registers the new file with only its path; if insert returns null,
							// photoUri stays null and the method ends without a chooser or a
							// message.
							values.put(MediaStore.Images.Media.DATA, filePath);
							photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
						}
					}
					if (c != null) c.close();

					if (photoUri != null) {
						Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);

						intent.setDataAndType(photoUri, "image/*");
						intent.putExtra("mimeType", "image/*");
						// Lets whichever app the user picks read and write the MediaStore item.
						intent.addFlags( Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION );

						Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
						// Required when the chooser may be started outside the normal task stack.
						chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						getActivityTitleForAnalytics();


						// Without any handler for ACTION_ATTACH_DATA, WallpaperHelper's fallback
						// runs if it has one; otherwise the asset is streamed to WallpaperManager.
						try {
							startActivity(chooserIntent);
						} catch (ActivityNotFoundException e) {
							// Default to old method
							// Unable to set as wallpaper so set it as wallpaper ourselves.
							if (WallpaperHelper.hasFallbackHandler()) {
								WallpaperHelper.handleFallback(this);
							} else {
								try {
									if (photoPath != "") {
										try {
											// Set before setStream so the wallpaper-changed
											// broadcast triggers the success toast; reset on
											// failure so a later unrelated change shows nothing.
											wallpaperPending = true;
											AssetManager assetManager = getResources().getAssets();
											InputStream is = assetManager.open(photoPath);

											WallpaperManager wm = WallpaperManager.getInstance(this);
											try {
												wm.setStream(is);
											} finally {
												is.close();
											}
											getActivityTitleForAnalytics();
										} catch (IOException ioe) {
											wallpaperPending = false;
											Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
										}
									}
								} catch (NullPointerException npe) {
									// A NullPointerException in the direct fallback ends the
									// method with no message.
									return;
								}
							}
						}
					}
				}
			}
		} else {
			// Set the wallpaper directly from the asset
			final String photoPath = getPhotoPath(position);

			// Older platforms set the wallpaper straight from the asset stream, with no export and
			// no storage use.
			if (photoPath != "") {
				try {
					wallpaperPending = true;
					AssetManager assetManager = getResources().getAssets();
					InputStream is = assetManager.open(photoPath);

					WallpaperManager wm = WallpaperManager.getInstance(this);
					try {
						wm.setStream(is);
					} finally {
						is.close();
					}
					getActivityTitleForAnalytics();
				} catch (IOException e) {
					wallpaperPending = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	/**
	 * Shared by setAsWallpaper and WallpaperSetReceiver; the receiver is registered without a
	 * handler, so both run on the main thread.
	 */
	private boolean wallpaperPending = false;
	/**
	 * Only the granted branch uses the position read here; after a permission prompt,
	 * onRequestPermissionsResult reads the pager again, so a page changed in between is the one
	 * used.
	 */
	private void checkPermissionThenSetWallpaper() {
		int position = pager.getCurrentItem();

		permissionRequestCode = REQUEST_STORAGE_PERMISSION_SET_WALLPAPER;

		int hasStoragePermission = ContextCompat.checkSelfPermission(this,
		Manifest.permission.WRITE_EXTERNAL_STORAGE);

		if (hasStoragePermission != PackageManager.PERMISSION_GRANTED) {
			// Should we show an explanation?
			if (ActivityCompat.shouldShowRequestPermissionRationale(this,
			Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

				String message = getString(R.string.file_save_permission_request);
				DialogInterface.OnClickListener listenerPrompt = new
				DialogInterface.OnClickListener() {
					@Override
					public final void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case DialogInterface.BUTTON_POSITIVE:

							ActivityCompat.requestPermissions(Gallery215494_Content.this,
							new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
							permissionRequestCode);

							break;

						case DialogInterface.BUTTON_NEGATIVE:
							break;
						}
					}
				};

				AlertDialog.Builder builder = new AlertDialog.Builder(Gallery215494_Content.this);

				builder.setMessage(message)
				.setPositiveButton(android.R.string.ok, listenerPrompt)
				.setNegativeButton(android.R.string.cancel, listenerPrompt).create().show();

			} else {
				// No explanation needed, we can request the permission.
				ActivityCompat.requestPermissions(this,
				new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
				permissionRequestCode);
			}
		} else {
			setAsWallpaper(position);
		}

	}



	/**
	 * Reacts to every ACTION_WALLPAPER_CHANGED broadcast but toasts only while this activity has a
	 * wallpaper change pending.
	 */
	private final class WallpaperSetReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}

		}
	}

	/**
	 * Registered in onCreate and unregistered in onDestroy, so it lives as long as the activity.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();

	private boolean useIntentIndex = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setToolbarTitle(R.string.Gallery215494_activity_title);

		// A saved state without the key counts as captions shown.
		captionsShown = (savedInstanceState != null) ? savedInstanceState.getBoolean("CaptionState", true) : captionsDefault;

		imageCache = ImageCache.getInstance(this);

		IntentFilter wallpaperSetIntentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, wallpaperSetIntentFilter);

		adapter = new PhotoPagerAdapter(getSupportFragmentManager());

		pager = (PhotoViewPager)findViewById(R.id.pager);

		// Converts 16 dp to pixels, truncated: at density 2.0 this is 32 px between pages.
		int margin = (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));

		pager.setPageMargin(margin);

		pager.setAdapter(adapter);
		// Routes page events to this activity so captions follow drags and selections.
		pager.setOnPageChangeListener(this);

		if (useIntentIndex) {
			Intent i = getIntent();
			int picIndex = -1;

			Bundle b = i.getExtras();
			if (b != null) {
				// A missing extra or -1 keeps the first page; ViewPager clamps other out-of-range
				// values to a valid page, and false skips the scroll animation.
				picIndex = b.getInt("index_position", -1);
			}

			if (picIndex != -1) {
				pager.setCurrentItem(picIndex, false);
			}
		}

		LinearLayout adContainer = (LinearLayout)findViewById(R.id.contentAdLayout);
		// Loads the content ad placement into its container; onDelayedAdLoad repeats the same
		// call.
		AdLoader.loadAd(this, adContainer, AdSettings.Placement.CONTENT);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(R.string.photo_context_menu_title);

		if (wallpaperAllowed) {
			// The menu group ID carries the action, and onContextItemSelected switches on it;
			// every item ID is 0.
			menu.add(REQUEST_SET_WALLPAPER, 0, 0, R.string.photo_context_menu_wallpaper);
		}
		if (shareAllowed) {
			menu.add(REQUEST_SHARE, 0, 0, R.string.photo_context_menu_share);
		}
	}

	@Override
	protected boolean getHandleCustomWindowColor() { return false; }

	@Override
	protected boolean isParentReachable() {
		return helper.isReachable(this, "material");
	}

	@Override
	protected int getDetailOverridesResId() {
		int baseValue = super.getDetailOverridesResId();

		// Maps each unpinned detail style to its pinned form and leaves other styles as they are.
		if (baseValue == R.style.DetailOverrides_UnpinnedNoImage) {
			return R.style.DetailOverrides_PinnedNoImage;
		} else if (baseValue == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
			return R.style.DetailOverrides_PinnedWithBackgroundImage;
		} else {
			return baseValue;
		}
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_main);
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}


	@Override
	protected boolean isDetailActivity() {
		return true;
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo";
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Share and wallpaper both act on the page the pager shows when the item is chosen.
		int currentItem = pager.getCurrentItem();

		if (currentItem != -1) {

			int groupId = item.getGroupId();

			switch (groupId) {
			case REQUEST_SET_WALLPAPER:
				if (wallpaperAllowed) {
					checkPermissionThenSetWallpaper();
				}
				return true;
			// Group 2 is consumed with no action; no context menu item here uses it.
			case 2:
				return true;
			case REQUEST_SHARE:
				if (shareAllowed) {
					Intent shareIntent = createShareIntent(currentItem);

					if (shareIntent != null) {
						startActivity(shareIntent);
					}
				}
				return true;
			default:
				return super.onContextItemSelected(item);
			}
		}

		return super.onContextItemSelected(item);

	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.photo_viewer_options_menu, menu);

		if (menu != null) {

			// The caption toggle appears only when captions start shown by default.
			if (!captionsDefault) {
				menu.removeItem(R.id.captions);
			}

			if (!wallpaperAllowed) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}

		if (shareAllowed) {
			// The share item is added in code rather than from the menu resource, and is always
			// shown in the toolbar with its icon.
			MenuItem shareItem = menu.add (Menu.NONE,
			R.id.share, Menu.NONE, R.string.options_menu_share);

			if (shareItem != null) {
				shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

				if (shareItem != null) {
					shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

					shareItem.setIcon(R.drawable.ic_share_black_24dp);
				}
			}
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// This local hides the currentPage field for the rest of the method.
		int currentPage = pager.getCurrentItem();

		switch (item.getItemId()) {
		case R.id.set_as_wallpaper:
			checkPermissionThenSetWallpaper();
			return true;
		case R.id.captions:
			// The current page gets a forced font update; other live pages are updated without it,
			// and pages made later read captionsShown in getItem.
			captionsShown = !captionsShown;
			updateFragment(currentPage, captionsShown, true);

			for (int i = 0; i < adapter.getCount(); i++) {
				// A missing or cleared reference gives null, and that page is skipped.
				Fragment f = adapter.fragmentCache.get(i) == null ? null : adapter.fragmentCache.get(i).get();
				PhotoViewerFragment pf = (PhotoViewerFragment)f;
				if (i != currentPage && pf != null) { pf.setCaptionVisible(captionsShown, false); }
			}

			return true;
		case R.id.share:
			currentPage = pager.getCurrentItem();
			Intent shareIntent = createShareIntent(currentPage);
			if (shareIntent != null) {
				startActivity(shareIntent);
			}
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}


	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}


	@Override
	protected void onPause() {
		super.onPause();
	}


	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// Restored before super so fragments restored by it see the saved flag.
			captionsShown = savedInstanceState.getBoolean("CaptionState", true);
		}

		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState != null) {
			// Same key that onCreate and onRestoreInstanceState read.
			outState.putBoolean("CaptionState", captionsShown);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();

		LinearLayout adContainer = (LinearLayout)findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, adContainer, AdSettings.Placement.CONTENT);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
	String permissions[], int[] grantResults) {
		// The page is read when the result arrives, not when permission was requested.
		int position = pager.getCurrentItem();

		switch (requestCode) {
		case REQUEST_STORAGE_PERMISSION_SET_WALLPAPER:
			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0
			&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// The requested permission is granted.
				setAsWallpaper(position);
			} else {
				// Don't set wallpaper
			}
			break;
		default:
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
}
