package com.belvalix.wallpaper.red.backgroundwallpaper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.Gallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: launches WallpaperPickerActivity as the launcher does, renders its window to
 * target/screen.png and prints the gallery's item count and selected position.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        WallpaperPickerActivity activity = Robolectric.setupActivity(WallpaperPickerActivity.class);
        ImageView preview = activity.findViewById(R.id.reprinted);
        // The preview is decoded off the main thread; wait for it to be posted back.
        for (int i = 0; i < 100 && preview.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View root = activity.getWindow().getDecorView();
        // This needs the decor view laid out, since createBitmap throws on a zero width or height.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Real pixels are drawn only because the class sets GraphicsMode NATIVE.
        root.draw(new Canvas(screen));
        // The target directory must already exist, or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Gallery gallery = activity.findViewById(R.id.wiley);
        System.out.println("gallery items: " + gallery.getCount() + ", selected: " + gallery.getSelectedItemPosition());
    }
}
