/*
 * RelativeLayout that reshapes its children when drawing, in one of three modes chosen in init
 * from styleable attributes. In mask mode the children are drawn, an alpha mask is applied with
 * DST_IN, and an overlay image is drawn on top. The other two modes clip to a rounded rectangle,
 * one also stroking a border. onSizeChanged builds the bitmaps for the current size and
 * dispatchDraw uses them, checking mask mode first. A hardware layer is set so that DST_IN
 * composites against the view's own layer.
 */
package com.tordania.syxme.omp;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

///////////////////////////////////  MASK LAYOUT //////////////////////////^  MASK LAYOUT ^///////////////////////////////////////////////////
public class MaskLayout extends RelativeLayout {
    /**
     * Bitmaps given through CacheBitmaps for memory-linked mode; the references are weak, so the
     * caller must keep strong references or get() may return null at draw time.
     */
    private WeakReference<Bitmap> linkedImage;
    private WeakReference<Bitmap>  linkedMask;
    /**
     * Drawable resource ids read from ml_over and ml_mask in init; 0 means none was set.
     */
    private int res_over_image=0;
    private int res_mask_image=0;
    Paint maskImagePaint;
    private Boolean memoryLinked=false, maskEnabled=false;

    /**
     * maskImage is the alpha-only mask and overImage the overlay, decoded from resources when the
     * layout is not memory-linked.
     */
    Bitmap maskImage, overImage;
    public MaskLayout(Context context) {
        super(context);
        init(context,null);
    }

    public MaskLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MaskLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(21)
    public MaskLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * The border paint is stroked only in rshl_enabled mode, so the new color shows only there.
     */
    public void setBorderColor(int color){
        border.setColor(color);
        invalidate();
    }

    public void setBorderColorDefault(){
        border.setColor(border_color);
        invalidate();
    }

    public void setMaskEnabled(Boolean status) {
        maskEnabled = status;
    }

    public boolean isMaskEnabled(){
        return maskEnabled;
    }

    public int getMaskBitmap(){
        return res_mask_image;
    }

    public int getImageBitmap(){
        return res_over_image;
    }


    /**
     * With memoryLinked true, dispatchDraw reads these two references on every draw, so this must
     * be called before the first draw.
     */
    public void CacheBitmaps(Bitmap b_mask, Bitmap img){
        linkedMask = new WeakReference<>(b_mask);
        linkedImage = new WeakReference<>(img);
    }

    /**
     * A view built in code without attributes returns here with every mode off and draws like a
     * plain RelativeLayout. Attributes are read from R.styleable.MaskLayout. Sizes given
     * in dp go through applyDimension, so a radius of 3 at density 2 becomes 6 px.
     */
    private void init(Context context, AttributeSet attrs) {
        if(attrs == null || context == null) return;
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.MaskLayout,
                0, 0);

        maskEnabled = a.getBoolean(R.styleable.MaskLayout_ml_use_mask, false);
        if(maskEnabled) {
            res_over_image = a.getResourceId(R.styleable.MaskLayout_ml_over, 0);
            res_mask_image = a.getResourceId(R.styleable.MaskLayout_ml_mask, 0);
            memoryLinked = a.getBoolean(R.styleable.MaskLayout_ml_memory_linked, false);
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
            maskImagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            maskImagePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        }

        rshl_enabled         =  a.getBoolean(R.styleable.MaskLayout_rshl_enabled, false);
        rshl_rad_enabled     =  a.getBoolean(R.styleable.MaskLayout_rshl_rad_enabled, false);
        // This default of 3 dp replaces the 5 dp field default whenever attributes exist.
        radius               =  TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, a.getFloat(R.styleable.MaskLayout_rshl_radius, 3) , getResources().getDisplayMetrics());

        // The mask bitmap is ALPHA_8, so only the paint's alpha counts; any opaque color gives a
        // solid mask.
        blackPaint.setColor(Color.WHITE);
        blackPaint.setStyle(Paint.Style.FILL);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        if(rshl_rad_enabled){
            shadow_color         =  a.getColor(R.styleable.MaskLayout_rshl_shadow_color,0xFFAAAAAA);
            border_color         =  a.getColor(R.styleable.MaskLayout_rshl_border_color, Color.BLACK);
            border_width         =  TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, a.getFloat(R.styleable.MaskLayout_rshl_border_width, 1) , getResources().getDisplayMetrics());
            border_lw            =  border_width / 2f;
            shadow_size          =  a.getFloat(R.styleable.MaskLayout_rshl_shadow_size, 1f);
            // Converts the pixel radius back to dp, for example 6 px at density 2 gives 3.
            border_radius        =  radius /  density;
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }

        if(rshl_enabled){
            // ViewGroups skip their own drawing by default; this clears that flag.
            setWillNotDraw(false);
            // rshl_border_in_px equal to 1 means the border width is taken in pixels rather than dp.
            boolean measure_in_pixel = a.getInteger(R.styleable.MaskLayout_rshl_border_in_px,0)  == 1;
            shadow_color         =  a.getColor(R.styleable.MaskLayout_rshl_shadow_color,0xFFAAAAAA);
            border_color         =  a.getColor(R.styleable.MaskLayout_rshl_border_color, Color.BLACK);
            border_width         =  TypedValue.applyDimension(measure_in_pixel ? TypedValue.COMPLEX_UNIT_PX : TypedValue.COMPLEX_UNIT_DIP, a.getFloat(R.styleable.MaskLayout_rshl_border_width, 1) , getResources().getDisplayMetrics());
            border_lw            =  border_width / 2f;
            shadow_size          =  a.getFloat(R.styleable.MaskLayout_rshl_shadow_size, 1f);
            border_radius        =  radius /  density;
            border.setAntiAlias(true);
            border.setColor(border_color);
            border.setStrokeWidth(border_width);
            border.setStyle(Paint.Style.STROKE);
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }

        a.recycle();
    }

    /**
     * extractAlpha keeps only the mask's alpha channel, so DST_IN keeps the children only where
     * the mask is opaque.
     */
    private void loadImagesFromResources(){
        maskImage = BitmapFactory.decodeResource(getContext().getResources(), res_mask_image).extractAlpha();
        overImage = BitmapFactory.decodeResource(getContext().getResources(), res_over_image);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (maskEnabled) {
            // In the layout editor no bitmaps are supplied through CacheBitmaps, so it falls back
            // to loading from resources.
            if (isInEditMode()) {
                memoryLinked = false;
            }

            if (!memoryLinked) {
                loadImagesFromResources();
            }
        }
        if (rshl_enabled) {
            rect.set(0, 0, w, h);
            // The stroke is centred on its path, so insetting the rectangle by half the width
            // keeps it inside the view. A 2 px border gives border_lw 1, reduced here to 0.5 on
            // every size change.
            border_lw = border_width / 2f - 0.5f;
            rectBorder.set(border_lw,border_lw,w-border_lw,h-border_lw);
            // The mask for the previous size is recycled before a new one is made at the current
            // measured size.
            if (mask != null && !mask.isRecycled()) {
                mask.recycle();
            }
            mask = makeBitmapMask();
        }else if(rshl_rad_enabled) {
            rect.set(0, 0, w, h);
            if (mask != null && !mask.isRecycled()) {
                mask.recycle();
            }
            mask = makeBitmapMask();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children first; the mask with DST_IN then keeps their pixels only under opaque mask
        // areas, and the overlay is drawn last with no paint, so it is not masked.
        if(maskEnabled) {
            super.dispatchDraw(canvas);
            if (!memoryLinked) {
                canvas.drawBitmap(maskImage, null, new RectF(0, 0,
                        getMeasuredWidth(), getMeasuredHeight()), maskImagePaint);
                canvas.drawBitmap(overImage, null, new RectF(0, 0,
                        getMeasuredWidth(), getMeasuredHeight()), null);
            } else {
                canvas.drawBitmap(linkedMask.get(), null, new RectF(0, 0,
                        getMeasuredWidth(), getMeasuredHeight()), maskImagePaint);
                canvas.drawBitmap(linkedImage.get(), null, new RectF(0, 0,
                        getMeasuredWidth(), getMeasuredHeight()), null);
            }
        }else if (rshl_enabled) {
            super.dispatchDraw(canvas);
            // The rounded mask at the origin cuts the corners with DST_IN, then the border is
            // stroked with the same radius over the clipped content.
            canvas.drawBitmap(mask, 0, 0, maskPaint);
            canvas.drawRoundRect(rectBorder, radius, radius, border);
        }else if (rshl_rad_enabled) {
            super.dispatchDraw(canvas);
            canvas.drawBitmap(mask, 0, 0, maskPaint);
        }else{
            super.dispatchDraw(canvas);
        }
    }

    public void itemSelect(){
    }
    public void itemUnselect(){
    }

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint blackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint border      = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint shadow;
    private Bitmap mask;
    private RectF rect;
    private RectF shadow_rect;
    private RectF rectBorder;
    private float shadow_size=50f;
    private int shadow_color=0xFFAAAAAA;
    private float density = getResources().getDisplayMetrics().density;
    private float radius =  TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f , getResources().getDisplayMetrics());
    private boolean rshl_enabled=false;
    private  boolean rshl_rad_enabled=false;
    private int border_color=Color.BLACK, select_border_color=Color.BLACK;
    private float border_width=1f, border_lw=1f,  border_radius=1f;

    {
        // Field initializers and this block run right after the super constructor and before init,
        // so the rectangles, density and the 5 dp default radius already exist when init reads or
        // overwrites them.
        shadow_rect  = new RectF();
        rectBorder   = new RectF();
        rect         = new RectF();
    }

    @Nullable
    private Bitmap makeBitmapMask() {
        if (getMeasuredWidth() > 0 && getMeasuredHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(getMeasuredWidth(), getMeasuredHeight(),
                    Bitmap.Config.ALPHA_8);
            Canvas maskCanvas = new Canvas(bitmap);
            maskCanvas.drawRoundRect(rect,radius,radius, blackPaint);
            return bitmap;
        }
        Log.e("", "Can't create a mask with height 0 or width 0. Or the layout has no children and is wrap content");
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
