/*
 * A custom Android View that paints its background, borders, corner masks and overlay from skin
 * settings given as strings. The settings come either from styled XML attributes or from a DOM
 * attribute map. The constructors only store the raw strings. Once the view has a size, makeStates
 * parses them through StrUtils and the Skin into per-state arrays and per-side border lines. The
 * integer state picks one entry from each array: setState re-applies border, radius and background
 * for that entry, and dispatchDraw paints the borders, masks and overlay on top of the children.
 */
package com.tordania.syxme.omp.skinner.controls;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.tordania.syxme.omp.R;
import com.tordania.syxme.omp.skinner.Skin;
import com.tordania.syxme.omp.skinner.Texture;
import com.tordania.syxme.omp.skinner.utils.StrUtils;

import java.util.ArrayList;

import org.w3c.dom.NamedNodeMap;

public class designView  extends View {

    /**
     * Stroke paint for the rounded border around the whole view; its color and width are set from
     * the current state's entry in BorderStates.
     */
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint imagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Gets a DST_IN xfermode in makeStates, so a bitmap drawn with it keeps already-drawn pixels
     * only where that bitmap has alpha.
     */
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint blackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * One paint per side line; each takes its width and color from that side's own border string,
     * independent of state.
     */
    private final Paint pBorderL = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pBorderT = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pBorderR = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pBorderB = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap over;
    /**
     * Skin rectangle list; each rectangle becomes one Texture in DrawableStates, so its order
     * matches the state index.
     */
    private String rect;
    private RectF borderRect = new RectF();
    private RectF maskRect;
    private Bitmap maskBitmap;
    private RectF rBorder_left;
    private RectF rBorder_top;
    private RectF rBorder_right;
    private RectF rBorder_bottom;
    /**
     * Index into every per-state array; an index past an array's end makes that feature fall back
     * (no border, zero radius, no state background).
     */
    private int state = 0;
    private int border_color = 0;
    private float radius_size = 0;
    private float border_width = 0;
    private float border_margin = 0;
    private float[] RadiusStates;
    private int[][] BorderStates;
    private int[] BackgroundColorStates;
    /**
     * When true, the rounded mask is stored in the Skin under a size- and radius-based key instead
     * of in maskBitmap, so views of equal size and radius share one bitmap.
     */
    private Boolean cacheMask = false;
    private Skin skin;
    private Context ctx;
    /**
     * Textures built from rect, followed by the optional background_draws drawable; rebuilt from
     * scratch on every makeStates call.
     */
    private ArrayList<Drawable> DrawableStates= new ArrayList();

    private String maskCacheKey = "";

    private String scale;
    private String margins;
    private String borders;
    private String border_left;
    private String border_top;
    private String border_right;
    private String border_bottom;
    private String radius;
    private String background_color;
    private String background_draws;
    private String padding;
    private String image_over;
    private String image_mask;

    public designView(Context context) {
        super(context);

        init(context, null);
    }

    public designView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    public designView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs);
    }

    /**
     * Reads the same settings as the styled attributes, but from "app:"-prefixed DOM nodes.
     * app:state goes through Integer.valueOf, so a non-numeric value throws NumberFormatException.
     * app:cache_mask goes through Boolean.valueOf, so any text other than "true" (ignoring case)
     * gives false.
     */
    public designView(Context ctx, NamedNodeMap attrs) {

        super(ctx);

        if (attrs.getNamedItem("app:skin") != null) {
            rect = attrs.getNamedItem("app:skin").getNodeValue();
        }
        if (attrs.getNamedItem("app:state") != null) {
            state = Integer.valueOf(attrs.getNamedItem("app:state").getNodeValue());
        }
        if (attrs.getNamedItem("app:scale") != null) {
            scale = attrs.getNamedItem("app:scale").getNodeValue();
        }
        if (attrs.getNamedItem("app:margins") != null) {
            margins = attrs.getNamedItem("app:margins").getNodeValue();
        }
        if (attrs.getNamedItem("app:border") != null) {
            borders = attrs.getNamedItem("app:border").getNodeValue();
        }
        if (attrs.getNamedItem("app:border_left") != null) {
            border_left = attrs.getNamedItem("app:border_left").getNodeValue();
        }
        if (attrs.getNamedItem("app:border_top") != null) {
            border_top = attrs.getNamedItem("app:border_top").getNodeValue();
        }
        if (attrs.getNamedItem("app:border_right") != null) {
            border_right = attrs.getNamedItem("app:border_right").getNodeValue();
        }
        if (attrs.getNamedItem("app:border_bottom") != null) {
            border_bottom = attrs.getNamedItem("app:border_bottom").getNodeValue();
        }
        if (attrs.getNamedItem("app:radius") != null) {
            radius = attrs.getNamedItem("app:radius").getNodeValue();
        }
        if (attrs.getNamedItem("app:background_color") != null) {
            background_color = attrs.getNamedItem("app:background_color").getNodeValue();
        }
        if (attrs.getNamedItem("app:background_draws") != null) {
            background_draws = attrs.getNamedItem("app:background_draws").getNodeValue();
        }
        if (attrs.getNamedItem("app:skin_padding") != null) {
            padding = attrs.getNamedItem("app:skin_padding").getNodeValue();
        }
        if (attrs.getNamedItem("app:cache_mask") != null) {
            cacheMask = Boolean.valueOf(attrs.getNamedItem("app:cache_mask").getNodeValue());
        }
        if (attrs.getNamedItem("app:image_over") != null) {
            image_over = attrs.getNamedItem("app:image_over").getNodeValue();
        }

        if (attrs.getNamedItem("app:image_mask") != null) {
            image_mask = attrs.getNamedItem("app:image_mask").getNodeValue();
        }
        // Passing null attrs skips the TypedArray branch in init, so the values just read from the
        // DOM are not overwritten.
        init(ctx, null);
    }

    public void setCacheMask(Boolean cacheMask) {
        this.cacheMask = cacheMask;
    }

    /**
     * Because super is not called, this method never changes the view's activated flag.
     */
    @Override
    public void setActivated(boolean activated) {
        // activation state is ignored by this view
    }

    /**
     * Turns on bitmap filtering and dithering for the overlay image, which is scaled to the view
     * size. It also keeps the context for the Skin lookup and, when XML attributes exist, copies
     * the designButton styleable values into the string fields.
     */
    private void init(Context context, AttributeSet attrs) {

        imagePaint.setAntiAlias(true);
        imagePaint.setFilterBitmap(true);
        imagePaint.setDither(true);

        this.ctx = context;

        if (attrs != null && context != null) {
            // Load the styled attributes
            final TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(
                    attrs, R.styleable.designButton, 0, 0);
            // An absent string attribute comes back null, and makeStates treats every null setting
            // as that feature being off.
            rect = styledAttributes.getString(R.styleable.designButton_skin_rect_id);
            margins = styledAttributes.getString(R.styleable.designButton_skin_margins);
            state = styledAttributes.getInt(R.styleable.designButton_skin_state, 0);
            scale = styledAttributes.getString(R.styleable.designButton_skin_scale);
            radius = styledAttributes.getString(R.styleable.designButton_skin_radius);
            padding = styledAttributes.getString(R.styleable.designButton_skin_padding);
            borders = styledAttributes.getString(R.styleable.designButton_skin_border);
            background_color = styledAttributes.getString(R.styleable.designButton_sckin_background_colors);
            background_draws = styledAttributes.getString(R.styleable.designButton_sckin_background_draws);


            border_left = styledAttributes.getString(R.styleable.designButton_skin_border_left);
            border_top = styledAttributes.getString(R.styleable.designButton_skin_border_top);
            border_right = styledAttributes.getString(R.styleable.designButton_skin_border_right);
            border_bottom = styledAttributes.getString(R.styleable.designButton_skin_border_bottom);
            cacheMask = styledAttributes.getBoolean(R.styleable.designButton_skin_cache_mask, false);
            image_mask = styledAttributes.getString(R.styleable.designButton_skin_image_mask);
            image_over = styledAttributes.getString(R.styleable.designButton_skin_image_over);
            styledAttributes.recycle();
        }


    }

    /**
     * Only re-selects entries from arrays already parsed by makeStates, with no animation; before
     * the view has been sized the arrays are null, so every feature falls back.
     */
    public void setState(int state){
        this.state = state;

        updateBorderState();
        updateRadiusState();
        updateBackgroundState();
    }

    /**
     * Re-parses all settings at the current size and animates the background color change; it
     * needs a positive measured size because the masks are bitmaps of that size.
     */
    public void updateStyle(){
        // after layout load set correct data
        if(getMeasuredWidth()>0 && getMeasuredHeight()>0) {
           makeStates(getWidth(), getHeight(), true);
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rebuilds all per-state data for the new size without animation; updateBorderState
        // insets the border rectangle for the new size.
        makeStates(w, h, false);
    }
    /**
     * Builds the shared cache key from the size and radius, e.g. 200 by 80 with radius 8 gives
     * "200-80-8.0pcl".
     */
    private void codeName(int w, int h){
        maskCacheKey = w+"-"+h+"-"+radius_size+"pcl";
    }

    /**
     * Fetches the Skin on the first call; outside edit mode the context must implement Skin.ISkin
     * or the cast throws. It then parses, in order, padding, radius mask, textures, state borders,
     * side borders and background colors, and finally applies the background for the current
     * state.
     */
    private void makeStates(int w, int h, Boolean animate) {

        if(skin==null) {
            // check Skin
            if(isInEditMode()){
                skin = new Skin(ctx,true);
            } else {
                skin = ((Skin.ISkin) ctx).getSkin();
            }
        }


        DrawableStates= new ArrayList();

        // Default horizontal and vertical texture padding when no padding string is given.
        int[] paddings = new int[]{0,0};

        // paddings
        if (padding != null) {
            paddings = StrUtils.parseInts(padding, skin);
        }

        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        // The radius setting both rounds the border stroke and clips the view through a rounded
        // alpha mask.
        if (radius != null) {

            if(maskRect == null) {
                maskRect = new RectF();
            }

            RadiusStates = StrUtils.parseFloats(radius, skin);

            maskRect.set(0,0, w, h);

            if(maskBitmap != null && !maskBitmap.isRecycled()) {
                maskBitmap.recycle();
            }
            maskBitmap = null;
            // A hardware layer makes the DST_IN mask composite against this view's own layer.
            setLayerType(View.LAYER_TYPE_HARDWARE, null);

            blackPaint.setColor(Color.BLACK);
            blackPaint.setStyle(Paint.Style.FILL);

            // Selecting the current radius first makes the mask bitmap use this state's corner
            // size.
            updateRadiusState();
        if(cacheMask) {
            codeName(w,h);
                // Builds the mask only once per size and radius key; later views of the same size
                // and radius reuse it.
                if(!skin.isCachedBitmap(maskCacheKey)){
                    skin.putCachedBitmap(maskCacheKey, makeBitmapMask().extractAlpha());
                }
              } else {
                maskBitmap = makeBitmapMask().extractAlpha();
           }
        } else if (this.image_mask != null) {
            // An image mask alone also needs its own layer for DST_IN to act on.
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }

        // Margins and scales are matched to rectangles by index. For example, with three rects,
        // two margins and scale "1.5", the third rect gets an empty margin and all three use 1.5,
        // because a missing scale falls back to the first one.
        if (rect != null) {
            Rect rects[];
            Rect rects_margins[];
            float[] rects_scale = new float[] {1.0f};

            rects = StrUtils.stringToRects(rect);

            if (margins != null) {
                rects_margins = StrUtils.stringToRects(margins);
            } else {
                rects_margins = new Rect[1];
                rects_margins[0] = new Rect();
            }

            if (scale != null) {
                rects_scale = StrUtils.parseFloats(scale);
            }

            for(int i = 0; i <  rects.length; i++){

                Rect it_margin;
                if (i <= rects_margins.length - 1){
                    it_margin = rects_margins[i];
                } else {
                    it_margin = new Rect();
                }

                float it_scale;
                if (i <= rects_scale.length - 1) {
                    it_scale = rects_scale[i];
                } else {
                    it_scale = rects_scale[0];
                }

                DrawableStates.add(new Texture(skin, rects[i], it_margin, it_scale, paddings[0], paddings[1]));

            }

        }

        /// style border
        if (borders !=null) {
            // Each parsed border entry is a width and a color per state.
            BorderStates = StrUtils.parseBorders(borders,skin);
            // setup border
            borderPaint.setAntiAlias(true);
            // Stroke style draws only the outline of the rounded rectangle.
            borderPaint.setStrokeCap(Paint.Cap.ROUND);
            borderPaint.setStyle(Paint.Style.STROKE);

            updateBorderState();
        }


        // Each side line is inset by half its stroke width so the stroke stays inside the view.
        // For example, width 4 gives x = 2, covering pixels 0 to 4. The shift truncates, so width
        // 5 gives 2.
        if(border_left!=null){
            rBorder_left = new RectF();
            int[] it_border = StrUtils.parseBorder(border_left, skin);
            pBorderL.setStrokeWidth(it_border[0]);
            pBorderL.setColor(it_border[1]);
            float w_border = it_border[0]>>1;
            rBorder_left.left = w_border;
            rBorder_left.top = 0;
            rBorder_left.right = w_border;
            rBorder_left.bottom = h;
        }

        if(border_top!=null){
            rBorder_top = new RectF();
            int[] it_border = StrUtils.parseBorder(border_top, skin);
            pBorderT.setStrokeWidth(it_border[0]);
            pBorderT.setColor(it_border[1]);
            float w_border = it_border[0]>>1;
            rBorder_top.left = 0;
            rBorder_top.top = w_border;
            rBorder_top.right = w;
            rBorder_top.bottom = w_border;

        }
        if(border_right!=null){
            rBorder_right = new RectF();
            int[] it_border = StrUtils.parseBorder(border_right, skin);
            pBorderR.setStrokeWidth(it_border[0]);
            pBorderR.setColor(it_border[1]);
            // The right line sits half a stroke in from the right edge, e.g. w 100 and width 4
            // give x = 98.
            float w_border = w - (it_border[0]>>1);
            rBorder_right.left = w_border;
            rBorder_right.top = 0;
            rBorder_right.right = w_border;
            rBorder_right.bottom = h;

        }
        if(border_bottom!=null){
            rBorder_bottom = new RectF();
            int[] it_border = StrUtils.parseBorder(border_bottom, skin);
            pBorderB.setStrokeWidth(it_border[0]);
            pBorderB.setColor(it_border[1]);
            // The bottom line sits half a stroke above the bottom edge.
            float w_border = h - (it_border[0]>>1);
            rBorder_bottom.left = 0;
            rBorder_bottom.top = w_border;
            rBorder_bottom.right = w;
            rBorder_bottom.bottom = w_border;

        }



        if (background_color != null) {
            // One color per state; these take priority over DrawableStates in
            // updateBackgroundState.
            BackgroundColorStates = StrUtils.parseColors(background_color, skin);
        }
        if (background_draws != null) {
            // Appended after the textures, so this drawable has index rects.length, or index 0
            // when no rect is set.
            DrawableStates.add(StrUtils.parseDrawable(background_draws, skin));
        }
        updateBackgroundState(animate);

    }

    private void updateBorderState() {
        updateBorderState(getWidth(), getHeight());
    }

    /**
     * The width and color come from the state's entry. border_margin is half the width so a stroke
     * inset by it stays inside the view. The rectangle is resized only when a width is passed; the
     * no-argument overload passes the view's size, which is 0 before layout. A width of 0 turns
     * the border off in dispatchDraw.
     */
    private void updateBorderState(int w, int h) {
        if (BorderStates != null  && BorderStates.length > 0 && BorderStates.length - 1 >= state) {
            border_width = BorderStates[state][0];
            border_color = BorderStates[state][1];
            border_margin = border_width / 2;
            if(w>0) {
                borderRect.set(
                        border_margin,
                        border_margin,
                        w - border_margin,
                        h - border_margin);
            }
            borderPaint.setColor(border_color);
            borderPaint.setStrokeWidth(border_width);
        } else {
            border_width = 0;
        }
    }
    private void updateBackgroundState(){
        updateBackgroundState(false);
    }

    /**
     * A state color wins over a state drawable; drawables are used only when no color exists for
     * the current state.
     */
    private void updateBackgroundState(Boolean animate) {

        if (BackgroundColorStates != null  && BackgroundColorStates.length > 0 && BackgroundColorStates.length - 1 >= state) {
            if(animate){
                // animation method
                int c_origin = Color.TRANSPARENT;

                if(getBackground() instanceof ColorDrawable) {
                    c_origin = ((ColorDrawable) getBackground()).getColor();
                }

                int c_target = BackgroundColorStates[state];

                // ValueAnimator.ofArgb needs API 21, so older devices switch color at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ValueAnimator colorAnimation = ValueAnimator.ofArgb(c_origin, c_target);
                    // Each animation frame sets the interpolated ARGB value as the background
                    // color, over 250 ms.
                    colorAnimation.setDuration(250); // milliseconds
                    colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                        @Override
                        public void onAnimationUpdate(ValueAnimator animator) {
                            setBackgroundColor((Integer) animator.getAnimatedValue());
                        }

                    });
                    colorAnimation.start();

                } else {
                setBackgroundColor(BackgroundColorStates[state]);
                }

            } else {
                setBackgroundColor(BackgroundColorStates[state]);
            }
        } else {
            updateDrawableState(animate);
        }
    }

    private void updateDrawableState(Boolean animate) {

        // Uses the drawable whose index matches state.
        if (DrawableStates.size() > 0 && DrawableStates.size() - 1 >= state) {

            setBackground(DrawableStates.get(state));

        } else {
        if(getBackground()==null) {
            if (animate) {
                System.out.println("asdfsa");
            }
            // When any border is configured and the change is animated, a redraw is requested so
            // the borders repaint.
            if (BorderStates != null | border_left != null | border_top != null | border_right != null | border_bottom != null) {
                System.out.println("INVALIDATE");
                if(animate) {
                    invalidate();
                }
            }

        } else{
            // Clears the previous state's drawable when the new state has none.
            setBackground(null);
        }
        }
    }

    private void updateRadiusState() {

        // A radius of 0 gives square corners for both the border stroke and a mask built
        // afterwards.
        if (RadiusStates != null  && RadiusStates.length > 0 && RadiusStates.length - 1 >= state) {
            radius_size = RadiusStates[state];

        } else {
            radius_size = 0;
        }

    }

    /**
     * The order matters. The side lines and rounded border are drawn over the children. Then the
     * image mask and the rounded mask cut everything drawn so far down to their alpha. The overlay
     * is drawn last, so the masks do not clip it.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        if (rBorder_left != null) {
            canvas.drawLine(rBorder_left.left, rBorder_left.top, rBorder_left.right, rBorder_left.bottom, pBorderL);
        }
        if (rBorder_top != null) {
            canvas.drawLine(rBorder_top.left, rBorder_top.top, rBorder_top.right, rBorder_top.bottom, pBorderT);
        }
        if (rBorder_right != null) {
            canvas.drawLine(rBorder_right.left, rBorder_right.top, rBorder_right.right, rBorder_right.bottom, pBorderR);
        }
        if (rBorder_bottom != null) {
            canvas.drawLine(rBorder_bottom.left, rBorder_bottom.top, rBorder_bottom.right, rBorder_bottom.bottom, pBorderB);
        }

        if (border_width != 0) {
            canvas.drawRoundRect(borderRect, radius_size, radius_size, borderPaint);
        }
        // draw mask image
        if (image_mask != null) {
            // The mask image is stretched to the full measured size.
            RectF dst = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
            canvas.drawBitmap(skin.getImageBitmap(image_mask), null, dst, maskPaint);
        }
        // draw rounded corner mask
        if (maskBitmap != null) {
            canvas.drawBitmap(maskBitmap, 0, 0, maskPaint);
        } else if(cacheMask && radius != null) {
            // The shared mask is fetched with the size and radius key set in makeStates.
            canvas.drawBitmap(skin.getCachedBitmap(maskCacheKey), 0, 0, maskPaint);
        }
        // over image
        if (image_over != null) {
            RectF dst = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
            // The overlay is stretched to the view with the filtered imagePaint.
            canvas.drawBitmap(skin.getImageBitmap(image_over), null, dst, imagePaint);
        }



    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }
    /**
     * Fills the current state's rounded rectangle with opaque black on an ALPHA_8 bitmap of the
     * measured size, giving alpha 255 inside the corners and 0 outside. It returns null while the
     * view is unmeasured.
     */
    private Bitmap makeBitmapMask() {

        if (getMeasuredWidth()>0 && getMeasuredHeight()>0){
            Bitmap b = Bitmap.createBitmap(getMeasuredWidth(), getMeasuredHeight(), Bitmap.Config.ALPHA_8);
            Canvas canvas = new Canvas(b);
            canvas.drawRoundRect(maskRect, radius_size, radius_size, blackPaint);
            return b;
        }

        return null;

    }

}
