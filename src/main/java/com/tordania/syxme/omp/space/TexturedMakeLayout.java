/*
 * A RelativeLayout that can paint a nine-part frame behind its children. init reads the tm_
 * attributes and decodes a bitmap for each corner, edge and the center, putting a one-pixel bitmap
 * in place of any that fails. On a size change, createTextureHolder stretches the parts into one
 * bitmap of the view's size and then recycles and nulls the parts. The finished frame is either
 * kept through setGenImage or passed to resize_callback, depending on the once flag. dispatchDraw
 * paints the kept frame first and then the children.
 */
package com.tordania.syxme.omp.space;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import com.tordania.syxme.omp.R;

import java.lang.ref.WeakReference;

public class TexturedMakeLayout extends RelativeLayout {

    /**
     * Receives the generated frame when once is false. If it is null in that mode, no frame is
     * built.
     */
    public onCreateImage resize_callback;
    /**
     * Multiplies every part's edge size; init sets it to 1.
     */
    private float scale = 1;
    /**
     * Read from tm_once only when tm_enabled is true; otherwise it keeps its default of true.
     */
    Boolean once = true;
    /**
     * While false, onSizeChanged builds nothing and dispatchDraw only draws the children.
     */
    Boolean enabled = false;
    Bitmap bottom_left;
    Bitmap top_left;
    Bitmap bottom_right;
    Bitmap top_right;
    Bitmap bottom_middle;
    Bitmap top_middle;
    Bitmap center;
    Bitmap middle_left;
    Bitmap middle_right;
    Bitmap texture_background;
    private Context ctx;

    public void setBorderColor(String level) {

    }

    public void setRborderWidth(int w) {

    }

    public void setBorderColor(int color) {

    }

    public void setBorderColorDefault() {

    }

    public void progressHide() {

    }

    public void progressShow() {

    }

    public void progressSet(int t) {

    }

    public void itemSelect() {

    }

    public void itemUnselect() {

    }


    /**
     * Does nothing without attrs or a context, so a layout created in code stays disabled. Parts
     * are decoded only when tm_enabled is true.
     */
    private void init(Context context, AttributeSet attrs) {
        ctx = context;
        if (attrs != null) {
            if (ctx != null) {
                TypedArray typedArray = ctx.getTheme().obtainStyledAttributes(attrs,
                        R.styleable.TexturedMakeLayout, 0, 0);
                enabled = typedArray.getBoolean(R.styleable.TexturedMakeLayout_tm_enabled, false);
                if (enabled) {
                    once = typedArray.getBoolean(R.styleable.TexturedMakeLayout_tm_once, true);
                    scale = 1;

                    top_left = BitmapFactory.decodeResource(getContext().getResources(), typedArray.getResourceId(R.styleable.TexturedMakeLayout_tm_part_top_left, 0));
                    top_right = BitmapFactory.decodeResource(getContext().getResources(), typedArray.getResourceId(R.styleable.TexturedMakeLayout_tm_part_top_right, 0));
                    top_middle = BitmapFactory.decodeResource(getContext().getResources(), typedArray.getResourceId(R.styleable.TexturedMakeLayout_tm_part_top_middle, 0));
                    middle_left = BitmapFactory.decodeResource(getContext().getResources(), typedArray.getResourceId(R.styleable.TexturedMakeLayout_tm_part_middle_left, 0));
                    middle_right = BitmapFactory.decodeResource(getContext().getResources(), typedArray.getResourceId(R.styleable.TexturedMakeLayout_tm_part_middle_right, 0));
                    bottom_left = BitmapFactory.decodeResource(getContext().getResources(), typedArray.getResourceId(R.styleable.TexturedMakeLayout_tm_part_bottom_left, 0));
                    bottom_right = BitmapFactory.decodeResource(getContext().getResources(), typedArray.getResourceId(R.styleable.TexturedMakeLayout_tm_part_bottom_right, 0));
                    bottom_middle = BitmapFactory.decodeResource(getContext().getResources(), typedArray.getResourceId(R.styleable.TexturedMakeLayout_tm_part_bottom_middle, 0));
                    center = BitmapFactory.decodeResource(getContext().getResources(), typedArray.getResourceId(R.styleable.TexturedMakeLayout_tm_part_center, 0));

                    // Any part that could not be decoded as a bitmap comes back null. It is
                    // replaced by a transparent pixel so createTextureHolder can read sizes and
                    // draw without null checks; a stretched transparent pixel paints nothing.
                    if (top_left==null){
                        top_left = pixel();
                    }

                    if (top_right==null){
                        top_right = pixel();
                    }

                    if (top_middle==null){
                        top_middle = pixel();
                    }

                    if (middle_left==null){
                        middle_left = pixel();
                    }

                    if (middle_right==null){
                        middle_right = pixel();
                    }

                    if (bottom_left==null){
                        bottom_left = pixel();
                    }

                    if (bottom_right==null){
                        bottom_right = pixel();
                    }
                    if (bottom_middle==null){
                        bottom_middle = pixel();
                    }

                    if (center==null){
                        center = pixel();
                    }
                }
            }
        }
    }

    /**
     * A new ARGB_8888 bitmap starts fully transparent, so this 1×1 part is invisible.
     */
    private Bitmap pixel() {
        return Bitmap.createBitmap(1,1, Bitmap.Config.ARGB_8888);
    }

    public TexturedMakeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TexturedMakeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TexturedMakeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    public TexturedMakeLayout(Context context) {
        super(context);
        init(context, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }


    @Override
    protected void onSizeChanged(int w, int h, int ow, int oh) {
        super.onSizeChanged(w, h, ow, oh);
        // In the layout editor the frame is built on every size change, with a density multiplier
        // of 1.
        if (isInEditMode()){
            if (enabled) {
                texture_background = createTextureHolder(scale, getMeasuredWidth(), getMeasuredHeight());
                setGenImage(texture_background);
            }
        }
        if (enabled) {
            if (!isInEditMode()) {
                // With once set the frame is built only on the first size change, because
                // createTextureHolder recycles and nulls the part bitmaps; a second call would
                // throw on the null parts, so it runs only while they are held.
                if (once) {
                    if (top_left != null) {
                        texture_background = createTextureHolder(scale, getMeasuredWidth(), getMeasuredHeight());
                        setGenImage(texture_background);
                    }
                } else {
                    // When once is false the frame is built while no weak background is set or
                    // after it has been cleared, as long as the parts are held, and then handed to
                    // resize_callback rather than kept here.
                    if (top_left != null && (background==null || background.get()==null)) {
                        if (resize_callback!=null){
                            texture_background = createTextureHolder(scale, getMeasuredWidth(), getMeasuredHeight());
                            resize_callback.compleate(texture_background);
                        }
                    }
                }
            }
        }
    }

    /**
     * The bitmap is allocated at w × h, so both must be positive. The parts must still be held,
     * since this reads their sizes and later recycles them.
     */
    private Bitmap createTextureHolder(float scale, int w, int h) {

        Bitmap visible = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(visible);

        // Pixels per dp on this screen, for example 3 on a 3× display, so a 90 px corner becomes
        // 30 px at scale 1.
        final float densityMultiplier = isInEditMode() ? 1 : TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, this.getResources().getDisplayMetrics());

        RectF border;

        border = new RectF(0, 0, 0, 0);
        // Destination sizes in pixels: bitmap size ÷ density × scale, truncated to int.
        int s_left_up = (int)(top_left.getWidth()/densityMultiplier * scale);
        int s_top_up = (int)(top_left.getHeight()/densityMultiplier * scale);
        int s_right_up = (int)(top_right.getWidth()/densityMultiplier * scale);
        int t_right_up = (int)(top_right.getHeight()/densityMultiplier * scale);
        int im_w_up = top_middle.getWidth();
        int t_mid = (int)(top_middle.getHeight()/densityMultiplier * scale);
        int b_left_down = (int)(bottom_left.getWidth()/densityMultiplier * scale);
        int t_left_down = (int)(bottom_left.getHeight()/densityMultiplier * scale);
        int b_right_down = (int)(bottom_right.getWidth()/densityMultiplier * scale);
        int t_right_down = (int)(bottom_right.getHeight()/densityMultiplier * scale);
        int im_w_down = bottom_middle.getWidth();
        int t_down = (int)(bottom_middle.getHeight()/densityMultiplier * scale);
        int w_left = (int)(middle_left.getWidth()/densityMultiplier * scale);
        int h_left = middle_left.getHeight();
        int w_right = (int)(middle_right.getWidth()/densityMultiplier * scale);
        int h_right = middle_right.getHeight();



        // Corners are drawn at their own size, edges are stretched between the corners, and the
        // center fills what is left. With w=300, h=100 and all parts 30 px, the top edge spans x
        // 30–270 at y 0–30 and the center spans x 30–270 at y 30–70.
        mCanvas.drawBitmap(top_left, null, new RectF(0, 0, s_left_up, s_top_up), null);

        mCanvas.drawBitmap(top_right, null, new RectF(w-s_right_up, 0, w, t_right_up), null);

        mCanvas.drawBitmap(top_middle, null, new RectF(s_left_up, 0, w-s_right_up, t_mid), null);

        mCanvas.drawBitmap(bottom_left, null, new RectF(0, h-t_left_down, b_left_down, h), null);

        mCanvas.drawBitmap(bottom_right, null, new RectF(w-b_right_down,h-t_right_down, w, h), null);

        mCanvas.drawBitmap(bottom_middle, null, new RectF(b_left_down,h-t_down, w-b_right_down, h), null);

        mCanvas.drawBitmap(middle_left, null, new RectF(0, s_top_up, w_left, h-t_left_down), null);

        mCanvas.drawBitmap(middle_right, null, new RectF(w-w_right,t_right_up, w, h-t_right_down), null);

        mCanvas.drawBitmap(center, null, new RectF(w_left, t_mid, w-w_right,h-t_down), null);

        // The frame bitmap now holds the drawing, so the parts are released. Each set of decoded
        // parts yields exactly one frame, and later calls are guarded by top_left != null.
        top_left.recycle();
        top_middle.recycle();
        top_right.recycle();
        middle_left.recycle();
        middle_right.recycle();
        bottom_left.recycle();
        bottom_middle.recycle();
        bottom_right.recycle();
        center.recycle();

        top_left = null;
        top_middle = null;
        top_right = null;
        middle_left = null;
        middle_right = null;
        bottom_left = null;
        bottom_middle = null;
        bottom_right = null;
        center = null;

        return visible;
    }

    /**
     * Weak, so on its own it does not keep the frame alive; texture_background holds the latest
     * generated frame strongly. If the frame is collected, dispatchDraw skips it, and with once
     * false the next size change may build another.
     */
    private WeakReference<Bitmap> background;

    /**
     * Replaces the frame painted behind the children. It can be called with any bitmap, not only
     * one built here.
     */
    public void setGenImage(Bitmap drawable) {
        background = new WeakReference<Bitmap>(drawable);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The frame is stretched to the measured size and painted before super.dispatchDraw, so
        // the children appear on top. save and restoreToCount keep the canvas state unchanged for
        // later drawing.
        if (enabled) {
            int n = canvas.save();
            if (background!=null) {
                if (background.get() != null) {
                    canvas.drawBitmap(background.get(), null, new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight()), null);
                }
            }

            super.dispatchDraw(canvas);

            canvas.restoreToCount(n);
        } else {
            super.dispatchDraw(canvas);
        }
    }

    /**
     * Callback for the frame built when once is false; the bitmap passed is the whole frame sized
     * to the view.
     */
    public interface onCreateImage{
        public void compleate(Bitmap lb);
    }

}
