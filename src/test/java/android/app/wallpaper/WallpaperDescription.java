// Test class path only: Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 class in a
// method signature, so on SDK 35 WallpaperManager can't load without a class of this name.
package android.app.wallpaper;

public final class WallpaperDescription {
}
