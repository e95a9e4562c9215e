/*
 * Stand-in, for the tests' host only: Robolectric 4.18.1's wallpaper shadow names this Android 16
 * class, which the Android 15 (SDK 35) runtime lacks, so WallpaperManager cannot load without it.
 * Nothing calls it; it only has to exist. It is on the test classpath, not in the app.
 */
package android.app.wallpaper;

/**
 * Empty, unlike the Android class, which has members.
 */
public final class WallpaperDescription {
}
