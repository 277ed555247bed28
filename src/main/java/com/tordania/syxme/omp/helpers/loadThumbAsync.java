/*
 * Downloading and decoding run on AsyncTask's background thread, and the bitmap is handed to
 * onPostExecute on the UI thread, the only place the ImageView is touched.
 */
package com.tordania.syxme.omp.helpers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * Downloads one picture and shows it in the given ImageView.
 */
public class loadThumbAsync extends AsyncTask<String, Void, Bitmap> {
    private final ImageView imageView;

    public loadThumbAsync(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        // Only urls[0] is read. A failed open or read is caught and yields null, as does data
        // BitmapFactory can't decode.
        try (InputStream in = new URL(urls[0]).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // A null result leaves whatever the view already shows.
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
