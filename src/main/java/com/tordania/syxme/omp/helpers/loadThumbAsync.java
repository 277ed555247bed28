package com.tordania.syxme.omp.helpers; // SCAFFOLD
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;
public class loadThumbAsync extends AsyncTask<String, Void, Bitmap> {
    public loadThumbAsync(ImageView v) {}
    protected Bitmap doInBackground(String... s) { return null; }
}
