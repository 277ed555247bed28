package com.tordania.syxme.omp.skinner.controls.swipe; // SCAFFOLD
public class ViewBinderHelper {
    public void closeLayout(String id) {}
    public void lockSwipe(String... id) {}
    public void setOpenOnlyOne(boolean b) {}
    public void bind(SwipeRevealLayout l, String id) {}
}
