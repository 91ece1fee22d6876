// Stand-in for a class of Android 16 that Robolectric 4.18.1's ShadowWallpaperManager names in its
// fields and methods: SDK 35's android-all lacks it, and without it WallpaperManager cannot load in
// the tests at all. Nothing calls it.
package android.app.wallpaper;

/**
 * Keep this package and name; the shadow refers to the class by both.
 */
public final class WallpaperDescription {
}
