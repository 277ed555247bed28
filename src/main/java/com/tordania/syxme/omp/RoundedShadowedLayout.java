/*
 * Gives a FrameLayout rounded corners through its outline and an elevation shadow; all three
 * constructors run the same setup.
 */
package com.tordania.syxme.omp;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

/**
 * A frame whose children are clipped to rounded corners and which casts a small shadow.
 */
public class RoundedShadowedLayout extends FrameLayout {

    public RoundedShadowedLayout(Context context) {
        super(context);
        init();
    }

    public RoundedShadowedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundedShadowedLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // 3 dp in pixels, for example 6 px at density 2; the same value serves as corner radius
        // and elevation.
        final float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The outline is built from the view's current size each time it is requested, so
                // it follows resizes.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        // Without this, children would draw over the rounded corners.
        setClipToOutline(true);
        setElevation(radius);
    }
}
