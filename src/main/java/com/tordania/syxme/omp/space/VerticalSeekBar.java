/*
 * Shows a standard SeekBar vertically, with its maximum at the top. Measuring and size changes
 * swap width and height, drawing rotates the canvas, and touch input turns the vertical position
 * into progress.
 */
package com.tordania.syxme.omp.space;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class VerticalSeekBar extends SeekBar {
    public VerticalSeekBar(Context context) {
        super(context);
    }
    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(h, w, oldh, oldw);
    }
    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures the base bar with swapped specs, then swaps the result back so the view is
        // tall.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }
    @Override
    protected void onDraw(Canvas c) {
        // Rotating -90° about the origin and shifting by the height places the horizontal bar
        // inside the view, with its start at the bottom.
        c.rotate(-90);
        c.translate(-getHeight(), 0);

        super.onDraw(c);
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled())
            return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN :
            case MotionEvent.ACTION_UP   :
            case MotionEvent.ACTION_MOVE :
                // Top maps to max; e.g. max 100, height 200, y 50 gives 100 - 25 = 75. Touches
                // outside the view go past the range, and ProgressBar clamps them.
                int progress=getMax()-(int)(getMax()*event.getY()/getHeight());

                setProgress(progress);

                Log.i("Progress",""+getProgress());

                // Re-runs the swapped size handling so the base SeekBar recomputes thumb and track
                // bounds for the new progress.
                onSizeChanged(getWidth(), getHeight(), 0, 0);

                break;

            case MotionEvent.ACTION_CANCEL:
                break;
        }
        // Every event is consumed while enabled, including cancel.
        return true;
    }
}
