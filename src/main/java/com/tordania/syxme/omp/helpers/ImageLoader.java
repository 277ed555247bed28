package com.tordania.syxme.omp.helpers; // SCAFFOLD
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
public class ImageLoader {
    public ImageLoader(Context c) {}
    public ImageLoader(Context c, int size) {}
    public void DisplayImage(android.graphics.drawable.Drawable def, String url, ImageView v) {}
    public void DisplayImage(android.graphics.drawable.Drawable def, String url, ImageView v, String key) {}
    public void DisplayImage(int def, String url, ImageView v) {}
    public void DisplayImage(int def, String url, ImageView v, String key) {}
    public Bitmap getBitmapFromCache(String url, String key) { return null; }
}
