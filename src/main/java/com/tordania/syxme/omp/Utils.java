/*
 * Static UI helpers: a tablet check, fading image swaps, and album cover bitmaps cropped or
 * blurred to fill a given size.
 */
package com.tordania.syxme.omp;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

public class Utils {

    public static boolean isTablet(Context context) {
        // The size bits of screenLayout are compared, so large and xlarge screens both count.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    // Fades the view out, swaps the bitmap, fades it back in
    public static void ImageViewAnimatedChange(Context c, final ImageView v, final Bitmap new_image) {
        fadeSwap(c, v, new Runnable() {
            @Override
            public void run() {
                v.setImageBitmap(new_image);
            }
        });
    }

    public static void ImageViewAnimatedChangeDrawable(Context c, final ImageView v, final Drawable new_image) {
        fadeSwap(c, v, new Runnable() {
            @Override
            public void run() {
                v.setImageDrawable(new_image);
            }
        });
    }

    /**
     * The image is swapped when the fade-out ends, so the new picture appears only as the view
     * fades back in.
     */
    private static void fadeSwap(Context c, final ImageView v, final Runnable swap) {
        final Animation anim_out = AnimationUtils.loadAnimation(c, android.R.anim.fade_out);
        final Animation anim_in = AnimationUtils.loadAnimation(c, android.R.anim.fade_in);
        anim_out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                swap.run();
                v.startAnimation(anim_in);
            }
        });
        v.startAnimation(anim_out);
    }

    // The cover cropped to the centre and scaled to fill w x h; before layout (no size) the source is kept
    public static Bitmap makeBigAlbumImage(Bitmap src, int w, int h) {
        if (w <= 0 || h <= 0) {
            return src;
        }
        // The larger scale makes the crop cover the whole target. For example, a 400×200 source
        // with w = h = 100 gives scale max(0.25, 0.5) = 0.5 and a 200×200 crop at (100, 0), scaled
        // to 100×100.
        float scale = Math.max((float) w / src.getWidth(), (float) h / src.getHeight());
        // min keeps rounding from asking for more pixels than the source has.
        int cw = Math.min(src.getWidth(), Math.round(w / scale));
        int ch = Math.min(src.getHeight(), Math.round(h / scale));
        Bitmap crop = Bitmap.createBitmap(src, (src.getWidth() - cw) / 2, (src.getHeight() - ch) / 2, cw, ch);
        return Bitmap.createScaledBitmap(crop, w, h, true);
    }

    // Shrunk to a few pixels and stretched back with filtering, which blurs it
    public static Bitmap makeBigAlbumImageBlur(Bitmap src, int w, int h) {
        // An 8×8 copy keeps only coarse colour, and filtered scaling back up smooths it into a
        // blur.
        return makeBigAlbumImage(Bitmap.createScaledBitmap(src, 8, 8, true), w, h);
    }
}
