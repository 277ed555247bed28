/*
 * Checks that ImageLoader finds track art by the track hash in the file name "_vk_" plus hash
 * under .omp/thumbs on external storage. It checks this first through getBitmapFromCache and then
 * through DisplayImage on two ImageViews. The art file is written before any loader is created, so
 * each loader sees it on disk. For the DisplayImage half, the test waits for the loader's static
 * executor to finish its tasks, then drains the main looper before reading the views.
 */
package com.tordania.syxme.omp.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Base64;
import java.util.concurrent.ThreadPoolExecutor;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageLoaderTest {
    /**
     * Image bytes written as the cached art; the assertions below expect a width and a height of 1
     * from them.
     */
    private static final String PNG_1x1 = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";

    @Test
    public void cachedTrackArtIsFoundByTheTrackHash() throws Exception {
        File thumbs = new File(Environment.getExternalStorageDirectory(), ".omp/thumbs");
        thumbs.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(thumbs, "_vk_123_456"))) {
            out.write(Base64.getDecoder().decode(PNG_1x1));
        }
        ImageLoader il = new ImageLoader(RuntimeEnvironment.getApplication());

        // A hash with no file behind it gives null. Asking for "cover.jpg" under hash "123_456"
        // still finds the "_vk_123_456" file, so the URL does not decide the lookup.
        assertNull(il.getBitmapFromCache("http://127.0.0.1/none.jpg", "999_1"));
        assertEquals(1, il.getBitmapFromCache("http://127.0.0.1/cover.jpg", "123_456").getWidth());

        // a fresh loader reads the files: a cached track's row asks by hash alone; a row without art keeps the placeholder
        ImageLoader rows = new ImageLoader(RuntimeEnvironment.getApplication());
        ImageView row = new ImageView(RuntimeEnvironment.getApplication());
        ImageView other = new ImageView(RuntimeEnvironment.getApplication());
        Drawable placeholder = new ColorDrawable(0xFFFF0000);
        // The executor is a private static field, so tasks from every loader in the process count
        // toward it. That is why the wait compares against the count taken before the two calls.
        ThreadPoolExecutor pool = ReflectionHelpers.getStaticField(ImageLoader.class, "executor");
        long before = pool.getCompletedTaskCount();
        rows.DisplayImage(placeholder, "123_456", row, null);
        rows.DisplayImage(placeholder, "999_1", other, null);
        long end = System.currentTimeMillis() + 5000;
        // Waits until both new tasks have completed and nothing queued is still running, or until
        // 5 seconds pass. A stuck task then fails the assertions instead of hanging the run.
        while ((pool.getCompletedTaskCount() < before + 2 || pool.getCompletedTaskCount() < pool.getTaskCount()) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // Work the loader posts to the main thread stays queued under Robolectric's paused main
        // looper until it is idled here.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((BitmapDrawable) row.getDrawable()).getBitmap().getHeight());
        // assertSame checks that the row without art still holds the very placeholder instance it
        // was given.
        assertSame(placeholder, other.getDrawable());
    }
}
