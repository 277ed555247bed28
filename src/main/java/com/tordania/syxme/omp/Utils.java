package com.tordania.syxme.omp; // SCAFFOLD
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
public class Utils {
    public static boolean isTablet(Context c) { return false; }
    public static void ImageViewAnimatedChange(Context c, ImageView v, Bitmap b) {}
    public static void ImageViewAnimatedChangeDrawable(Context c, ImageView v, Drawable d) {}
    public static Bitmap makeBigAlbumImage(Bitmap b, int w, int h) { return b; }
    public static Bitmap makeBigAlbumImageBlur(Bitmap b, int w, int h) { return b; }
}
