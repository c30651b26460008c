package android.app.wallpaper;

/**
 * An Android 16 (SDK 36) class that Robolectric 4.18.1's ShadowWallpaperManager names in its
 * signatures; SDK 35 lacks it, so WallpaperManager can't be shadowed without it. Present only for
 * that reflection: on SDK 35 nothing calls it.
 */
public final class WallpaperDescription {
}
