/*
 * Wraps another drawable in ClipDrawable, which shows only the share of it given by the level (0
 * to 10000), with gravity and orientation choosing which side stays visible.
 */
package com.tordania.syxme.omp.skinner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;

public class SeekBarProgressDrawable extends ClipDrawable {
    private Paint mPaint = new Paint();
    private Rect mRect;

    private float dy;

    public SeekBarProgressDrawable(Drawable drawable, int gravity, int orientation, Context c){
        super(drawable, gravity, orientation);
        mPaint.setColor(Color.WHITE);
        dy = 1.0F;
    }

    public void draw(Canvas canvas){
        // Drawing is left to ClipDrawable; at level 5000 with horizontal orientation, half the
        // wrapped drawable's width is drawn.
        super.draw(canvas);
    }

    public void setAlpha(int alpha){
        mPaint.setAlpha(alpha);
    }

    public void setColorFilter(ColorFilter cf){

    }

    @Override
    public int getOpacity(){
        // Reported as translucent because the clipped part leaves the rest of the bounds empty.
        return PixelFormat.TRANSLUCENT;
    }
}
