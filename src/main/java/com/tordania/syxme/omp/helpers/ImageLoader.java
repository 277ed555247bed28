/*
 * display answers from the memory cache on the caller's thread. Otherwise a shared pool decodes
 * the file from disk, or downloads it to disk and then decodes it. The bitmap is posted back to
 * the main thread and set only if the view's latest request is still the same url. Memory and disk
 * use the key as the name when one is given, else the url.
 */
package com.tordania.syxme.omp.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads pictures into ImageViews off the UI thread: memory cache, then disk, then the network.
 * A picture saved under a key (a track hash) lives in .omp/thumbs/_vk_KEY; others in the app cache.
 */
public class ImageLoader {

    /**
     * Static, so every instance shares it: at most three loads run at once and the rest queue.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(3);
    /**
     * LruCache's default sizeOf counts entries, so this holds 60 bitmaps whatever their size.
     */
    private final LruCache<String, Bitmap> memory = new LruCache<>(60);
    // The last url asked for each view, so a recycled row does not get an older picture
    private final Map<ImageView, String> views = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final File cacheDir;
    private final File thumbDir;
    private final int size;

    public ImageLoader(Context context) {
        this(context, 0);
    }

    // size: the smallest side wanted; larger pictures are decoded down to it (0 keeps them whole)
    public ImageLoader(Context context, int size) {
        cacheDir = new File(context.getCacheDir(), "images");
        thumbDir = new File(new File(Environment.getExternalStorageDirectory(), ".omp"), "thumbs");
        this.size = size;
    }

    public void DisplayImage(int placeholder, String url, ImageView imageView) {
        // The placeholder goes in first, so a reused view never shows its previous picture while
        // loading.
        imageView.setImageResource(placeholder);
        display(url, null, imageView);
    }

    public void DisplayImage(Drawable placeholder, String url, ImageView imageView) {
        imageView.setImageDrawable(placeholder);
        display(url, null, imageView);
    }

    // A null key means url is itself the key (a cached track's hash)
    public void DisplayImage(Drawable placeholder, String url, ImageView imageView, String key) {
        imageView.setImageDrawable(placeholder);
        display(url, key == null ? url : key, imageView);
    }

    /**
     * Tries the key's entry first, then the url's own entry. This runs on the caller's thread and
     * may decode from disk there.
     */
    public Bitmap getBitmapFromCache(String url, String key) {
        Bitmap bitmap = fromCache(url, key);
        return bitmap != null ? bitmap : fromCache(url, null);
    }

    private void display(final String url, final String key, final ImageView imageView) {
        // Recorded even for a null url, so a load still pending for an older url is not applied.
        views.put(imageView, url);
        if (url == null) {
            return;
        }
        Bitmap bitmap = memory.get(name(url, key));
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap loaded = load(url, key);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Compared with the view's newest url; a result for a url the view no
                        // longer wants is discarded.
                        if (loaded != null && url.equals(views.get(imageView))) {
                            imageView.setImageBitmap(loaded);
                        }
                    }
                });
            }
        });
    }

    private Bitmap load(String url, String key) {
        Bitmap bitmap = fromCache(url, key);
        // Non-http urls are only looked up in the caches and never downloaded.
        if (bitmap != null || !url.startsWith("http")) {
            return bitmap;
        }
        File file = file(url, key);
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            // Creates the parent folder, .omp/thumbs for keyed files or the images cache folder
            // otherwise.
            file.getParentFile().mkdirs();
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The partial file is deleted so a later call does not decode truncated data.
            file.delete();
            return null;
        }
        // Read back through fromCache so the downscaling and the memory cache apply to new
        // downloads too.
        return fromCache(url, key);
    }

    private Bitmap fromCache(String url, String key) {
        String name = name(url, key);
        Bitmap bitmap = memory.get(name);
        if (bitmap == null) {
            bitmap = decode(file(url, key));
            if (bitmap != null) {
                memory.put(name, bitmap);
            }
        }
        return bitmap;
    }

    private Bitmap decode(File file) {
        if (!file.exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (size > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), options);
            int scale = 1;
            // Halves while both sides stay at least size. For example, 1000×800 with size 200
            // stops at scale 4, since 125 < 200 at scale 8, and decodes at 250×200.
            while (options.outWidth / (scale * 2) >= size && options.outHeight / (scale * 2) >= size) {
                scale *= 2;
            }
            // Fresh options, so inJustDecodeBounds is false for the real decode.
            options = new BitmapFactory.Options();
            options.inSampleSize = scale;
        }
        return BitmapFactory.decodeFile(file.getPath(), options);
    }

    private static String name(String url, String key) {
        return key != null ? key : url;
    }

    private File file(String url, String key) {
        if (key != null) {
            // Characters other than letters, digits, underscore, dot and hyphen become
            // underscores; for example, "12/34" gives _vk_12_34.
            return new File(thumbDir, "_vk_" + key.replaceAll("[^\\w.-]", "_"));
        }
        // Unkeyed files are named by url.hashCode() written as decimal text.
        return new File(cacheDir, String.valueOf(url.hashCode()));
    }
}
