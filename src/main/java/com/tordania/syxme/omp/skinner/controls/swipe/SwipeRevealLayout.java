package com.tordania.syxme.omp.skinner.controls.swipe; // SCAFFOLD
import android.content.Context;
import android.widget.FrameLayout;
public class SwipeRevealLayout extends FrameLayout {
    public SwipeRevealLayout(Context c) { super(c); }
    public void close(boolean a) {}
    public void open(boolean a) {}
    public void setLockDrag(boolean l) {}
}
