/*
 * Shows a gallery of thumbnails with a large preview of the selected image, and lets the user
 * save, share or set the full-size image as wallpaper. onCreate reads settings from the
 * "doingpray" preferences, resolves thumbnail and full-size resource ids into two parallel lists,
 * and wires the gallery and three buttons to this activity. Selecting an item starts a background
 * ImageLoadTask that decodes the full image into the preview, cancelling any earlier task that has
 * not finished. Each button works from the full-size resource at the gallery's selected position;
 * after the wallpaper step or a successful save, values are written to the same preferences and
 * merged is started. The adapter's getView counts views and, past a threshold, calls
 * AdManager.requestAd.
 */
package com.belvalix.wallpaper.red.backgroundwallpaper;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class WallpaperPickerActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener,
        View.OnClickListener {

    /**
     * Holds this activity, set in onCreate, so the anonymous permission listeners and the adapter
     * can reach it.
     */
    AppCompatActivity activity;
    Activity active_activity;
    /**
     * Resource type name read from the "manu" preference and passed to getIdentifier, so names in
     * the arrays resolve only within this type.
     */
    String defType;
    /**
     * Number of ad requests made by the adapter; while it is 0 the view threshold is 32,
     * afterwards 25.
     */
    long adCounter;
    /**
     * Counts onResume calls since onCreate, so the resume that follows creation can be told apart
     * from later ones.
     */
    long resumeCount;
    /**
     * Keeps its default of false here; onItemSelected starts a preview load only while it is
     * false.
     */
    boolean collapse;
    private ImageView previewView;
    private Gallery gallery;
    /**
     * thumbIds and fullIds are read by the same gallery position, so entry n of each must describe
     * the same picture.
     */
    private ArrayList<Integer> thumbIds;
    private ArrayList<Integer> fullIds;
    /**
     * Bitmap currently shown in the preview, recycled by ImageLoadTask when a newer one replaces
     * it.
     */
    private Bitmap currentBitmap;
    SharedPreferences.Editor editor;
    SharedPreferences prefs;
    String emptyString;
    String publisher;
    String adMarker;
    String pickerMarker;
    /**
     * getView calls since the last ad request or resume; reset to 0 in both places.
     */
    int viewCount;
    String placementKey3;
    String placementKey2;
    String placementKey1;
    String appname;
    String fileNamePrefix;
    String afterActionMarker;
    /**
     * Most recent preview task; set back to null once it has shown its bitmap, or when onDestroy
     * cancels it.
     */
    private ImageLoadTask loadTask;
    /**
     * JPEG quality used by saveImage and shareImage, parsed in onCreate; Bitmap.compress accepts 0
     * to 100.
     */
    int jpegQuality;

    @Override
    protected void onResume() {
        super.onResume();
        viewCount = 0;
        resumeCount++;
        if (resumeCount > 1) {
            SharedPreferences prefs = getSharedPreferences("doingpray", Context.MODE_PRIVATE);
            prefs.getString("teachers", "");
            Gson gson = new Gson();
            String json = prefs.getString("materials", "");
            AdConfig config;
            // If "materials" is missing, the JSON is empty and config is null, so the next line
            // throws.
            config = gson.fromJson(json, AdConfig.class);
            AdManager.preloadAd(activity, placementKey1, config.netbsd11, placementKey2, config.netbsd12, placementKey3, config.netbsd13, false);
        }
    }

    /**
     * Turns each name in the two string arrays into a resource id of type defType in package pkg
     * and appends it in array order. getIdentifier returns 0 for a name it cannot find and such
     * names are dropped, so the two lists stay aligned by position only when every name in both
     * arrays resolves. The lists are appended to, not cleared, and onCreate calls this once.
     */
    private void loadImageIds(Resources res, String pkg, int fullArray, int thumbArray) {
        String[] thumbNames = res.getStringArray(thumbArray);
        for (String str : thumbNames) {
            int id = res.getIdentifier(str, defType, pkg);
            if (id != 0)
                thumbIds.add(id);
        }
        String[] fullNames = res.getStringArray(fullArray);
        for (String str : fullNames) {
            int id = res.getIdentifier(str, defType, pkg);
            if (id != 0)
                fullIds.add(id);
        }

    }

    /**
     * Writes src as a JPEG named fileName into the public Downloads directory, or into a subfolder
     * when subdir has non-blank text, and returns true only when compress reported success and
     * nothing threw.
     */
    private boolean saveImage(Bitmap src, String fileName, String subdir) {
        String root = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        // A blank subdir, such as the "" passed by the save button, keeps the file directly in
        // Downloads.
        if (subdir != null && !subdir.equals("") && !subdir.trim().equals(""))
            root = root + "/" + subdir;
        File myDir = new File(root);
        try {
            // The mkdirs result is not checked; if the folder is still missing, opening the stream
            // below throws and the method returns false.
            if (!myDir.exists())
                myDir.mkdirs();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            File file = new File(myDir, fileName);
            // Removes an existing file of the same name so the new image fully replaces it.
            if (file.exists())
                file.delete();
            // A failure is shown and reported to the caller, which then records nothing.
            try (FileOutputStream out = new FileOutputStream(file)) {
                if (!src.compress(Bitmap.CompressFormat.JPEG, jpegQuality, out))
                    throw new IOException("Could not write " + file);
                out.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Inserts a new image row into the shared MediaStore collection, writes bm into it as JPEG and
     * sends the row's content Uri through a chooser. Each call adds another row; the chooser opens
     * only when writing succeeds, and on any failure the message is toasted instead.
     */
    private void shareImage(Bitmap bm) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/jpeg");
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "title");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // insert may return null; openOutputStream then fails, and the error is shown instead of
        // sharing.
        Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream outstream = getContentResolver().openOutputStream(uri)) {
            if (!bm.compress(Bitmap.CompressFormat.JPEG, jpegQuality, outstream))
                throw new IOException("Could not write " + uri);
        } catch (Exception e) {
            System.err.println(e.toString());
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }

        share.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(share, "Share Image"));
    }

    /**
     * Shows a dialog with three targets; each button passes applyWallpaper a key that its switch
     * matches, then closes the dialog, and the close icon only dismisses it.
     */
    private void showWallpaperDialog() {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.spanking);
        dialog.setCanceledOnTouchOutside(true);
        // A transparent window background leaves only the inflated layout visible.
        dialog.getWindow().setBackgroundDrawable(new
                ColorDrawable(getResources().getColor(android.R.color.transparent)));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
        ImageView close = dialog.findViewById(R.id.close);
        Button home = dialog.findViewById(R.id.home_screen);
        Button both = dialog.findViewById(R.id.home_and_lock_screen);
        Button lock = dialog.findViewById(R.id.lock_screen);
        lock.setOnClickListener(v -> {
            applyWallpaper("lock");
            dialog.dismiss();
        });
        both.setOnClickListener(v -> {
            applyWallpaper("home_and_lock");
            dialog.dismiss();
        });
        home.setOnClickListener(v -> {
            applyWallpaper("home");
            dialog.dismiss();
        });
        close.setOnClickListener(v -> dialog.dismiss());
    }

    /**
     * Decodes the full-size image at the gallery's current position and sets it on the lock
     * screen, the home screen or both using the WallpaperManager flags added in API 24, which is
     * why onClick only reaches this on N and later. After a successful set it increments
     * "petitioner" and "timely", copies "monster" into "tuner" and opens merged; an IOException
     * from close or setBitmap shows a toast and skips those steps.
     */
    private void applyWallpaper(String where) {
        WallpaperManager wpm = WallpaperManager.getInstance(this);
        int pos = gallery.getSelectedItemPosition();
        Resources resources = getResources();
        // Uses the gallery position as an index into fullIds, so both lists must have the same
        // order and length.
        InputStream is = resources.openRawResource(fullIds.get(pos));
        Bitmap bmp = BitmapFactory.decodeStream(is);
        try {
            is.close();
            // An unknown key reaches default and does nothing, though the image has already been
            // decoded.
            switch (where) {
                case "lock":
                    wpm.setBitmap(bmp, null, false, WallpaperManager.FLAG_LOCK);
                    editor = prefs.edit();
                    editor.putLong("petitioner", prefs.getLong("petitioner", 0) + 1);
                    editor.putString("tuner", prefs.getString("monster", emptyString));
                    editor.putLong("timely", prefs.getLong("timely", 0) + 1);
                    editor.apply();
                    prefs = getSharedPreferences("doingpray", Context.MODE_PRIVATE);
                    startActivity(new Intent(this, merged.class));
                    break;
                case "home":
                    wpm.setBitmap(bmp, null, false, WallpaperManager.FLAG_SYSTEM);
                    editor = prefs.edit();
                    editor.putLong("petitioner", prefs.getLong("petitioner", 0) + 1);
                    editor.putString("tuner", prefs.getString("monster", emptyString));
                    editor.putLong("timely", prefs.getLong("timely", 0) + 1);
                    editor.apply();
                    prefs = getSharedPreferences("doingpray", Context.MODE_PRIVATE);
                    startActivity(new Intent(this, merged.class));
                    break;
                case "home_and_lock":
                    // Home is set before lock, so if the first call throws the lock screen is left
                    // unchanged.
                    wpm.setBitmap(bmp, null, false, WallpaperManager.FLAG_SYSTEM);
                    wpm.setBitmap(bmp, null, false, WallpaperManager.FLAG_LOCK);
                    editor = prefs.edit();
                    editor.putString("tuner", prefs.getString("monster", emptyString));
                    editor.putLong("timely", prefs.getLong("timely", 0) + 1);
                    editor.putLong("petitioner", prefs.getLong("petitioner", 0) + 1);
                    editor.apply();
                    prefs = getSharedPreferences("doingpray", Context.MODE_PRIVATE);
                    startActivity(new Intent(this, merged.class));
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onItemSelected(AdapterView parent, View v, int position, long id) {
        if (loadTask != null
                && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancelDecode();
        }

        if (!collapse) {
            loadTask = (ImageLoadTask) new ImageLoadTask(this).execute(position);
        }
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
            // Save: decodes the selected full image on the UI thread, builds a file name and saves
            // it once both storage permissions are granted.
            case R.id.grade:
                int pos = gallery.getSelectedItemPosition();
                String topic = prefs.getString("topic", emptyString);
                int resId = fullIds.get(pos);
                String extension = prefs.getString("classy", emptyString);
                InputStream rawStream = activity.getResources().openRawResource(resId);
                final Bitmap bmp = BitmapFactory.decodeStream(rawStream);
                try {
                    rawStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // fullNames is indexed by the same position as fullIds, so the name matches the
                // image only when every name in the array resolved.
                String[] fullNames = getResources().getStringArray(R.array.vipin);
                // For example, prefix RedWalls, an empty "topic", name a1 and a "classy" value of
                // .jpg give RedWallsa1.jpg.
                final String fileName = fileNamePrefix + topic + fullNames[pos] + extension;
                Dexter.withContext(activity)
                        .withPermissions(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                        ).withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // The && keeps saveImage from running unless both permissions are granted;
                        // on denial or a failed save nothing is recorded and merged is not opened.
                        if (report.areAllPermissionsGranted() && saveImage(bmp, fileName, "")) {
                            SharedPreferences prefs = activity.getSharedPreferences("doingpray",
                                    Context.MODE_PRIVATE);
                            // Stores the "shah" value followed by the file name under "tuner"; the
                            // read goes through the activity's prefs field and the write through a
                            // fresh handle, both on the "doingpray" file.
                            prefs.edit().putString("tuner", WallpaperPickerActivity.this.prefs.getString("shah",
                                    WallpaperPickerActivity.this.emptyString) + fileName)
                                    .apply();
                            activity.startActivity(new Intent(activity, merged.class));
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions,
                                                                   PermissionToken token) {
                        // Continues straight to the system permission prompt without showing a
                        // rationale first.
                        token.continuePermissionRequest();
                    }
                }).check();
                break;
            // Share: decodes the selected full image the same way and hands it to shareImage once
            // both storage permissions are granted.
            case R.id.gmbh:
                final int gmpos = gallery.getSelectedItemPosition();
                int gmId = fullIds.get(gmpos);
                InputStream gmStream = activity.getResources().openRawResource(gmId);
                final Bitmap gmBitmap = BitmapFactory.decodeStream(gmStream);
                try {
                    gmStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Dexter.withContext(activity)
                        .withPermissions(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                        ).withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            shareImage(gmBitmap);
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions,
                                                                   PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }).check();
                break;
            case R.id.status:
                // From N on, the dialog lets the user pick lock, home or both; earlier versions
                // pass the raw resource stream straight to Context.setWallpaper without decoding
                // it here.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) showWallpaperDialog();
                else {
                    final int pos1 = gallery.getSelectedItemPosition();
                    try (InputStream wallpaperStream = getResources().openRawResource(fullIds.get(pos1))) {
                        setWallpaper(wallpaperStream);
                        setResult(RESULT_OK);
                    } catch (IOException e) {
                        Log.e("crowded", e.getMessage());
                    }
                    // These writes and the start of merged follow the try block, so they run even
                    // when setWallpaper threw.
                    editor = prefs.edit();
                    editor.putString("tuner", prefs.getString("monster", emptyString));
                    editor.putLong("timely", prefs.getLong("timely", 0) + 1);
                    editor.putLong("petitioner", prefs.getLong("petitioner", 0) + 1);
                    editor.apply();
                    prefs = getSharedPreferences("doingpray", Context.MODE_PRIVATE);
                    startActivity(new Intent(this, merged.class));
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (loadTask != null
                && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            // cancel(true) does not call requestCancelDecode; only cancelDecode does.
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adCounter = 0;
        activity = this;
        resumeCount = 0;
        AdManager.loadSettings(this);
        AdManager.resetSession(this);
        AdManager.syncConfig(this, false);
        prefs = getSharedPreferences("doingpray", Context.MODE_PRIVATE);
        editor = prefs.edit();
        emptyString = "";
        publisher = prefs.getString("publisher", "");
        defType = prefs.getString("manu", emptyString);
        adMarker = prefs.getString("adinath", emptyString);
        pickerMarker = prefs.getString("excited", emptyString);
        viewCount = 0;
        placementKey1 = prefs.getString("chitral", emptyString);
        placementKey3 = prefs.getString("ambassador", emptyString);
        appname = prefs.getString("litter", emptyString);
        // Spaces are removed, so an app name "Red Walls" yields the prefix "RedWalls" used in
        // saved file names.
        fileNamePrefix = appname.replace(" ", "");
        afterActionMarker = prefs.getString("middletown", emptyString);
        placementKey2 = prefs.getString("subversion", emptyString);
        // parseInt throws NumberFormatException when neither "verizon" nor the "publisher"
        // fallback holds a decimal integer.
        jpegQuality = Integer.parseInt(prefs.getString("verizon", publisher));
        editor = prefs.edit();
        editor.putString("teachers", pickerMarker);
        // Counts each creation of this activity under "lesotho".
        editor.putLong("lesotho", prefs.getLong("lesotho", 0) + 1);
        editor.apply();
        prefs = getSharedPreferences("doingpray", Context.MODE_PRIVATE);
        setContentView(R.layout.settled);
        // The capacity of 24 only presizes the list; more resolved names still fit.
        fullIds = new ArrayList<>(24);
        String pkg = getApplication().getPackageName();
        Resources res = getResources();
        thumbIds = new ArrayList<>(24);
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // loadImageIds must run before the adapter is set, because getCount reads thumbIds.
        loadImageIds(res, pkg, R.array.vipin, R.array.reduces);
        gallery = findViewById(R.id.wiley);
        gallery.setAdapter(new ImageAdapter(this));
        gallery.setOnItemSelectedListener(this);
        gallery.setCallbackDuringFling(false);
        findViewById(R.id.status).setOnClickListener(this);
        findViewById(R.id.grade).setOnClickListener(this);
        findViewById(R.id.gmbh).setOnClickListener(this);
        previewView = findViewById(R.id.reprinted);
    }

    /**
     * Supplies one thumbnail ImageView per entry in thumbIds, reusing the passed convertView when
     * there is one, and counts each call toward the ad threshold.
     */
    private class ImageAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        WallpaperPickerActivity activity;

        ImageAdapter(WallpaperPickerActivity activity) {
            this.activity = activity;
            inflater = activity.getLayoutInflater();
        }

        public int getCount() {
            // The item count comes from thumbIds, while the other paths index fullIds by the same
            // position.
            return activity.thumbIds.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // This increments the same field that activity.viewCount reads below, because the
            // adapter is created with the enclosing activity.
            viewCount++;
            // The first request comes on the 33rd call and each later one on the 26th call after
            // the reset, because the counter goes back to 0 whenever a request is made.
            if ((adCounter == 0 && activity.viewCount > 32) || (adCounter != 0 && activity.viewCount > 25)) {
                SharedPreferences prefs = getSharedPreferences("doingpray", Context.MODE_PRIVATE);
                Gson gson = new Gson();
                String json = prefs.getString("materials", "");
                AdConfig config;
                config = gson.fromJson(json, AdConfig.class);
                activity.viewCount = 0;
                AdManager.requestAd(WallpaperPickerActivity.this.activity, placementKey1, config.netbsd11, placementKey2,
                        config.netbsd12, placementKey3, config.netbsd13);
                adCounter++;
            }
            int thumbId = activity.thumbIds.get(position);
            ImageView imageView;
            if (convertView == null) {
                // attachToRoot is false because the Gallery adds the returned view itself.
                imageView = (ImageView) inflater.inflate(R.layout.duplicate, parent, false);
            } else {
                imageView = (ImageView) convertView;
            }
            imageView.setImageResource(thumbId);

            Drawable thumbDrawable = imageView.getDrawable();
            // Dithering on the thumbnail drawable smooths colour banding when it is drawn.
            if (thumbDrawable != null) {
                thumbDrawable.setDither(true);
            } else {
                Log.e("akshan", String.format("dwij", thumbId, position));
            }
            return imageView;
        }
    }

    /**
     * Decodes one full-size image off the UI thread and shows it in the preview only if no cancel
     * arrived before it finished.
     */
    class ImageLoadTask extends AsyncTask<Integer, Void, Bitmap> {
        BitmapFactory.Options options;
        WallpaperPickerActivity activity;

        ImageLoadTask(WallpaperPickerActivity activity) {
            options = new BitmapFactory.Options();
            this.activity = activity;
            options.inDither = false;
            // Decodes at full colour depth without dithering; the drawable is dithered when shown
            // instead.
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }

        /**
         * requestCancelDecode asks BitmapFactory to stop a decode that uses these options, and
         * cancel(true) marks the task cancelled; onPostExecute checks both.
         */
        void cancelDecode() {
            options.requestCancelDecode();
            super.cancel(true);
        }

        @Override
        protected Bitmap doInBackground(Integer... params) {
            // A task cancelled before it started returns at once without decoding.
            if (isCancelled()) return null;
            try {
                return BitmapFactory.decodeResource(activity.getResources(),
                        activity.fullIds.get(params[0]), options);
            } catch (OutOfMemoryError e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap b) {
            if (b == null) return;

            // options.mCancel is set by requestCancelDecode; either signal means a newer selection
            // replaced this task, so its bitmap is recycled instead of shown.
            if (!isCancelled() && !options.mCancel) {
                // The old bitmap is recycled just before the view receives the new one within the
                // same UI-thread call.
                if (activity.currentBitmap != null) activity.currentBitmap.recycle();

                ImageView view = activity.previewView;
                view.setImageBitmap(b);
                activity.currentBitmap = b;

                Drawable drawable = view.getDrawable();
                drawable.setFilterBitmap(true);
                drawable.setDither(true);

                view.postInvalidate();
                // Clearing loadTask lets onItemSelected find no pending task to cancel.
                activity.loadTask = null;
            } else {
                b.recycle();
            }
        }
    }
}
