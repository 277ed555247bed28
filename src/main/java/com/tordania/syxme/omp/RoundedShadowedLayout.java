package com.tordania.syxme.omp; // SCAFFOLD
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
public class RoundedShadowedLayout extends FrameLayout {
    public RoundedShadowedLayout(Context c, AttributeSet a) { super(c, a); }
}
