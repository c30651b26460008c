/*
 * Robolectric tests of WallpaperPickerActivity: start-up settings and gallery, preview of the
 * selected item, setting the wallpaper on home, lock or both, saving to Downloads under the
 * storage permissions, and sharing through a chooser. start() and prefs() are shared with the
 * other test classes. start() takes the activity through create, start and resume, and prefs()
 * opens the "doingpray" preferences that this start-up fills.
 */
package com.belvalix.wallpaper.red.backgroundwallpaper;

import android.Manifest;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.Gallery;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;
import com.karumi.dexter.DexterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PickerTest {

    static WallpaperPickerActivity start() {
        return Robolectric.setupActivity(WallpaperPickerActivity.class);
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("doingpray", Context.MODE_PRIVATE);
    }

    /** The pixel at the centre of a full-size wallpaper. */
    static int colourOf(WallpaperPickerActivity activity, int position) {
        // Maps a gallery position to its drawable through the vipin name array, decodes it and
        // samples the centre pixel. Tests compare this with pixel (1,1) of a preview or wallpaper,
        // so they only match where the image's colour there equals its centre.
        String name = activity.getResources().getStringArray(R.array.vipin)[position];
        int id = activity.getResources().getIdentifier(name, "drawable", activity.getPackageName());
        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), id);
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    static void waitForPreview(ImageView preview, Bitmap old) throws InterruptedException {
        // Polls up to 200 times, idling the main looper and sleeping 10 ms each time, for about
        // two seconds. It returns as soon as the preview holds a bitmap other than old; on timeout
        // it returns quietly and leaves the next assertion to fail.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (preview.getDrawable() != null && ((BitmapDrawable) preview.getDrawable()).getBitmap() != old) return;
            Thread.sleep(10);
        }
    }

    @Test
    public void startLoadsSettingsFillsGalleryAndRequestsBanner() {
        WallpaperPickerActivity activity = start();
        SharedPreferences prefs = prefs();
        // Every key listed here must hold a non-empty string after a single start.
        for (String key : new String[]{"verizon", "publisher", "temporary", "croatia", "alerts", "budapest", "olds",
                "chitral", "subversion", "ambassador", "gotten11", "gotten21", "nishant", "saxophone", "velvet",
                "litter", "jazz", "decoder", "topic", "classy"}) {
            assertFalse(key, prefs.getString(key, "").isEmpty());
        }
        assertEquals("drawable", prefs.getString("manu", ""));
        assertFalse(prefs.getString("materials", "").isEmpty());
        // A single start leaves lesotho at 1.
        assertEquals(1, prefs.getLong("lesotho", 0));
        Gallery gallery = activity.findViewById(R.id.wiley);
        // Both arrays must match the gallery count, so vipin and reduces have the same length.
        assertEquals(activity.getResources().getStringArray(R.array.vipin).length, gallery.getCount());
        assertEquals(activity.getResources().getStringArray(R.array.reduces).length, gallery.getCount());
        assertNotNull(((AdView) activity.findViewById(R.id.adView)).getBackground());
    }

    @Test
    public void selectingAnItemPreviewsItsFullImage() throws InterruptedException {
        WallpaperPickerActivity activity = start();
        ImageView preview = activity.findViewById(R.id.reprinted);
        // Passing null waits for any bitmap at all.
        waitForPreview(preview, null);
        Bitmap first = ((BitmapDrawable) preview.getDrawable()).getBitmap();
        assertEquals(colourOf(activity, 0), first.getPixel(1, 1));

        Gallery gallery = activity.findViewById(R.id.wiley);
        gallery.setSelection(2);
        waitForPreview(preview, first);
        assertEquals(colourOf(activity, 2), ((BitmapDrawable) preview.getDrawable()).getBitmap().getPixel(1, 1));
    }

    @Test
    public void setWallpaperOnHomeLockOrBothCountsItAndOpensMerged() {
        WallpaperPickerActivity activity = start();
        WallpaperManager wallpapers = WallpaperManager.getInstance(activity);
        // Each row pairs a dialog button with the wallpaper flags it should set.
        int[][] cases = {
                {R.id.home_screen, WallpaperManager.FLAG_SYSTEM},
                {R.id.lock_screen, WallpaperManager.FLAG_LOCK},
                {R.id.home_and_lock_screen, WallpaperManager.FLAG_SYSTEM | WallpaperManager.FLAG_LOCK}};
        for (int i = 0; i < cases.length; i++) {
            ((Gallery) activity.findViewById(R.id.wiley)).setSelection(i);
            activity.findViewById(R.id.status).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(cases[i][0]).performClick();
            assertFalse(dialog.isShowing());
            for (int flag : new int[]{WallpaperManager.FLAG_SYSTEM, WallpaperManager.FLAG_LOCK}) {
                Bitmap set = shadowOf(wallpapers).getBitmap(flag);
                // A flag the case covers must hold the selected colour. A flag it doesn't cover
                // holds either nothing or a bitmap from an earlier case, so the comparison is
                // false.
                assertEquals((cases[i][1] & flag) != 0, set != null && set.getPixel(1, 1) == colourOf(activity, i));
            }
            // petitioner counts every set, reaching 1, 2 and 3 over the three cases.
            assertEquals(i + 1, prefs().getLong("petitioner", 0));
            assertEquals(prefs().getString("monster", "-"), prefs().getString("tuner", ""));
            assertEquals(merged.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    private static File savedFile(WallpaperPickerActivity activity, int position) {
        SharedPreferences prefs = prefs();
        // The name joins litter with its spaces removed, topic, the item's drawable name and
        // classy.
        String name = prefs.getString("litter", "").replace(" ", "") + prefs.getString("topic", "")
                + activity.getResources().getStringArray(R.array.vipin)[position] + prefs.getString("classy", "");
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name);
    }

    /** Without the permissions Dexter asks through its own activity; the user denies them. */
    private static void denyThroughDexter(WallpaperPickerActivity activity) {
        // Without the permission, the click opens Dexter's activity, which is built and then told
        // that every permission was denied.
        Intent dexter = shadowOf(activity).getNextStartedActivity();
        assertEquals(DexterActivity.class.getName(), dexter.getComponent().getClassName());
        DexterActivity asking = Robolectric.buildActivity(DexterActivity.class, dexter).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(asking).getLastRequestedPermission();
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        asking.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void saveWritesTheJpegIntoDownloadsOnlyWithPermission() {
        WallpaperPickerActivity activity = start();
        File file = savedFile(activity, 0);
        activity.findViewById(R.id.grade).performClick();
        denyThroughDexter(activity);
        assertFalse(file.exists());
        // After the denial, none of the queued intents opens merged.
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            assertFalse(started.toString().contains(merged.class.getName()));
        }

        grantStorage();
        activity.findViewById(R.id.grade).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(file.exists());
        Bitmap saved = BitmapFactory.decodeFile(file.getPath());
        // Only the high four bits of each RGB channel are compared, since JPEG compression shifts
        // colours slightly. Alpha is masked out as well.
        assertEquals(colourOf(activity, 0) & 0xF0F0F0, saved.getPixel(1, 1) & 0xF0F0F0);
        // tuner records the shah value followed by the saved file name.
        assertEquals(prefs().getString("shah", "-") + file.getName(), prefs().getString("tuner", ""));
        assertEquals(merged.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareSendsTheStoredImageThroughTheChooser() {
        // Permissions are granted before start so that the share goes through without Dexter.
        grantStorage();
        WallpaperPickerActivity activity = start();
        activity.findViewById(R.id.gmbh).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/jpeg", share.getType());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertNotNull(uri);
        assertTrue(uri.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
        // The shared image is inserted into MediaStore exactly once.
        assertEquals(1, shadowOf(activity.getContentResolver()).getInsertStatements().size());
    }
}
