package com.leadlib.dwm;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the outside download library com.leadlib.dwm, which can't be had. Each
 * constructor starts one download on its own thread and reports through fxIO on the given
 * Handler: into the cache as .omp/_vk_<hash> (the app's cache dir when .omp can't be written)
 * with the cover in .omp/thumbs/_vk_<hash>, or as an mp3 file "<artist> - <title>.mp3".
 * Clearing enabled_thread stops the download, drops the partial file and reports nothing.
 */
public class dwm {
    public volatile boolean enabled_thread = true;

    public dwm(Handler handler, String url, String hash, long VKID, String json, Context ctx, Boolean urlDecode, String thumb, fxIO cb) {
        File omp = new File(Environment.getExternalStorageDirectory(), ".omp");
        omp.mkdirs();
        File dir = omp.canWrite() ? omp : ctx.getCacheDir();
        File cover = null;
        if (thumb != null) {
            cover = new File(omp, "thumbs");
            cover.mkdirs();
            cover = new File(cover, "_vk_" + hash);
        }
        start(handler, url, new File(dir, "_vk_" + hash), thumb, cover, cb);
    }

    public dwm(String thumb, String tag, String json, String path, Boolean folder, String artist, String title, Handler handler, String url, long VKID, Context ctx, Boolean urlDecode, fxIO cb) {
        File file = mp3File(artist, title, folder, path);
        file.getParentFile().mkdirs();
        start(handler, url, file, null, null, cb);
    }

    public static boolean isMp3Place(String artist, String title, Boolean folder, String path, Context ctx) {
        return mp3File(artist, title, folder, path).exists();
    }

    private static File mp3File(String artist, String title, Boolean folder, String path) {
        File dir = path.equals("0") ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC) : new File(path);
        if (folder) {
            dir = new File(dir, artist);
        }
        return new File(dir, artist + " - " + title + ".mp3");
    }

    private void start(final Handler handler, final String url, final File file, final String thumb, final File cover, final fxIO cb) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (cover != null) {
                    try {
                        load(thumb, cover, null, null);
                    } catch (Exception e) {
                        cover.delete();
                    }
                }
                boolean ok;
                try {
                    ok = load(url, file, handler, cb);
                } catch (Exception e) {
                    e.printStackTrace();
                    ok = false;
                }
                if (!ok) {
                    file.delete();
                }
                if (!enabled_thread) {
                    return;
                }
                final boolean stats = ok;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        cb.endprogress(stats, file.getAbsolutePath());
                    }
                });
            }
        }).start();
    }

    /**
     * Copies url into file; false when stopped. Progress in percent goes to cb when the length is
     * known.
     */
    private boolean load(String url, File file, Handler handler, final fxIO cb) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        long length = conn.getContentLengthLong();
        long done = 0;
        int last = -1;
        try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[16384];
            int n;
            while ((n = in.read(buf)) != -1) {
                if (!enabled_thread) {
                    return false;
                }
                out.write(buf, 0, n);
                done += n;
                final int percent = length > 0 ? (int) (done * 100 / length) : -1;
                if (cb != null && percent > last) {
                    last = percent;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            cb.progress(percent);
                        }
                    });
                }
            }
        } finally {
            conn.disconnect();
        }
        return true;
    }
}
