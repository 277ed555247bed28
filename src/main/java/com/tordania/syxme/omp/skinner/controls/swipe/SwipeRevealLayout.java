/*
 * ViewDragHelper does the dragging. Its callback lets only the main view be captured and clamps it
 * between the closed and fully open positions. On release it picks a state and settles there, and
 * computeScroll steps that animation each frame. The open state lives in the opened flag, which is
 * set through setOpened so the listener hears each change, and onLayout reapplies it after the
 * frame layout resets child positions. open and close move the main view the same way, with or
 * without animation.
 */
package com.tordania.syxme.omp.skinner.controls.swipe;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * A row whose last child (the main view) slides aside to reveal the first child (the menu).
 * The menu lies on the drag edge: DRAG_EDGE_LEFT is revealed by a swipe to the right.
 */
public class SwipeRevealLayout extends FrameLayout {
    public static final int DRAG_EDGE_LEFT = 1;
    public static final int DRAG_EDGE_RIGHT = 2;

    interface StateListener {
        void onStateChanged(boolean opened);
    }

    /**
     * ViewBinderHelper sets this listener; every setOpened calls it, even when the state does not
     * change.
     */
    StateListener listener;
    private final ViewDragHelper dragHelper;
    private int dragEdge = DRAG_EDGE_LEFT;
    private boolean lockDrag = false;
    private boolean opened = false;

    public SwipeRevealLayout(Context context) {
        super(context);
        dragHelper = ViewDragHelper.create(this, 1.0f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Only the last child can be grabbed, and nothing can be grabbed while locked.
                return !lockDrag && child == mainView();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                int open = getPaddingLeft() + openOffset();
                // Keeps left between the closed and open positions, whichever is lower. With no
                // padding and a 200 px menu, the range is 0..200 for the left edge and -200..0 for
                // the right, so a drag to 250 stops at 200.
                return Math.max(Math.min(getPaddingLeft(), open), Math.min(left, Math.max(getPaddingLeft(), open)));
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                // Vertical moves are cancelled by keeping the current top.
                return child.getTop();
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                // A nonzero range lets ViewDragHelper take over a horizontal drag that starts on
                // clickable content.
                return getChildAt(0).getWidth();
            }

            @Override
            public void onViewReleased(View child, float xvel, float yvel) {
                // towards is positive for motion toward the open side. A fling that way opens the
                // row, and so does a still release past half the menu: a 200 px menu released 120
                // px out opens. A fling back closes it even at 190.
                float towards = dragEdge == DRAG_EDGE_LEFT ? xvel : -xvel;
                int shifted = Math.abs(child.getLeft() - getPaddingLeft());
                setOpened(towards > 0 || (towards == 0 && shifted > getChildAt(0).getWidth() / 2));
                dragHelper.settleCapturedViewAt(getPaddingLeft() + (opened ? openOffset() : 0), child.getTop());
                ViewCompat.postInvalidateOnAnimation(SwipeRevealLayout.this);
            }

            @Override
            public void onViewDragStateChanged(int state) {
                // Once dragging starts the parent may no longer intercept, so a scrolling list
                // can't take the gesture away.
                if (state == ViewDragHelper.STATE_DRAGGING) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
            }
        });
    }

    public void setDragEdge(int dragEdge) {
        this.dragEdge = dragEdge;
    }

    public void setLockDrag(boolean lock) {
        lockDrag = lock;
    }

    public void open(boolean animate) {
        moveTo(true, animate);
    }

    public void close(boolean animate) {
        moveTo(false, animate);
    }

    private View mainView() {
        return getChildAt(getChildCount() - 1);
    }

    /**
     * The menu width is 0 before the first layout, so open(false) then moves nothing; onLayout
     * applies the offset once widths are known.
     */
    private int openOffset() {
        int width = getChildAt(0).getWidth();
        return dragEdge == DRAG_EDGE_LEFT ? width : -width;
    }

    private void setOpened(boolean opened) {
        this.opened = opened;
        if (listener != null) {
            listener.onStateChanged(opened);
        }
    }

    private void moveTo(boolean open, boolean animate) {
        setOpened(open);
        View main = mainView();
        int left = getPaddingLeft() + (open ? openOffset() : 0);
        if (animate) {
            // smoothSlideViewTo returns true when there is distance to cover, and the invalidate
            // starts the computeScroll steps.
            if (dragHelper.smoothSlideViewTo(main, left, main.getTop())) {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        } else {
            // A running settle is stopped first so it can't move the view on after the jump. The
            // jump shifts by the remaining distance, e.g. from 0 to 200 by 200.
            dragHelper.abort();
            main.offsetLeftAndRight(left - main.getLeft());
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // super.onLayout puts the main view back at its closed place, so an open row is pushed out
        // again.
        if (opened) {
            mainView().offsetLeftAndRight(openOffset());
        }
    }

    @Override
    public void computeScroll() {
        // continueSettling moves the view one step and stays true while the settle goes on, so
        // each step asks for another frame.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        dragHelper.processTouchEvent(ev);
        // Returning true keeps the rest of the gesture coming here after ACTION_DOWN.
        return true;
    }
}
