/*
 * Draws a thin white line across the full width of its bounds, centered vertically, as the track
 * behind a seek bar.
 */
package com.tordania.syxme.omp.skinner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class SeekBarBackgroundDrawable extends Drawable {
    private Paint mPaint = new Paint();

    /**
     * Line thickness in pixels, fixed at 1.
     */
    private float dy;

    public SeekBarBackgroundDrawable(Context c){
        super();
        mPaint.setColor(Color.WHITE);
        dy = 1.0F;
    }

    public void draw(Canvas canvas){
        float left = getBounds().left;
        // With bounds top 0 and bottom 20, centerY is 10, so the line spans 9.5 to 10.5.
        float top = getBounds().centerY() - (dy / 2);
        float right = getBounds().right;
        float bottom = getBounds().centerY() + (dy / 2);
        canvas.drawRect(left, top, right, bottom, mPaint);
    }


    public void setAlpha(int alpha){
        mPaint.setAlpha(alpha);
    }

    public void setColorFilter(ColorFilter cf){

    }

    @Override
    public int getOpacity(){
        // Reported as translucent because most of the bounds stays undrawn.
        return PixelFormat.TRANSLUCENT;
    }
}
