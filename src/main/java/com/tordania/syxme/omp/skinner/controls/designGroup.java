/*
 * A FrameLayout that paints itself from skin description strings, read either from an Android
 * AttributeSet in init or from a skin markup node map, and parsed only in makeStates once the view
 * has a size. makeStates turns them into per-state arrays of colors, borders, radii and drawables.
 * setState indexes those arrays with the current state, using a background color first and a
 * drawable otherwise. dispatchDraw draws the children, the single-side lines and the rounded
 * border, then masks everything with DST_IN and draws an overlay image on top. The Skin is fetched
 * lazily from the context, which must implement Skin.ISkin outside edit mode.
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
import android.widget.FrameLayout;

import com.tordania.syxme.omp.R;
import com.tordania.syxme.omp.skinner.Skin;
import com.tordania.syxme.omp.skinner.Texture;
import com.tordania.syxme.omp.skinner.utils.StrUtils;
import com.tordania.syxme.omp.skinner.utils.TileDrawable;

import java.util.ArrayList;

import org.w3c.dom.NamedNodeMap;

public class designGroup extends FrameLayout {
	/**
	 * Stroke paint for the rounded border; updateBorderState sets its color and width for the
	 * current state.
	 */
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint imagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * makeStates gives it a DST_IN transfer mode, so drawing a mask keeps the already drawn pixels
	 * only where the mask is opaque.
	 */
	private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Fills the rounded rectangle in the ALPHA_8 mask bitmap; only its alpha ends up mattering.
	 */
	private final Paint blackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * One paint per side for the single-edge lines from border_left, border_top, border_right and
	 * border_bottom.
	 */
	private final Paint pBorderL = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint pBorderT = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint pBorderR = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint pBorderB = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * Line endpoints for each single-side border; a null rect means that side is not drawn.
	 */
	private RectF rBorder_left,rBorder_top,rBorder_right,rBorder_bottom;

	private Skin skin;
	private Context ctx;
	private RectF borderRect = new RectF();
	private Bitmap maskBitmap;
	private RectF maskRect;

    /**
     * Index into every per-state array; an index past an array's end falls back to that array's
     * default: no border, zero radius, or the drawable path.
     */
    private int state = 0;
	private int border_color = 0;
	private float radius_size = 0.0f;
	private float border_margin = 0.0f;
	private float border_width = 0.0f;
	/**
	 * When true, the mask is stored in the Skin under a key built from width, height and radius, so
	 * views of equal size and radius share one bitmap instead of each keeping its own maskBitmap.
	 */
	private Boolean cacheMask = false;

	//State
	private int[] BackgroundColorStates;
	/**
	 * One row per state, read as [width, color] by updateBorderState.
	 */
	private int[][] BorderStates;
	private float[] RadiusStates;
	/**
	 * Rebuilt by every makeStates: textures from rect come first in order, then the
	 * background_draws drawable, which takes the index after the last texture.
	 */
	private ArrayList<Drawable> DrawableStates=new ArrayList<Drawable>();
	/**
	 * Holds the last TileDrawable built when skin_tile is set; updateY scrolls it.
	 */
	private TileDrawable tileDraw;

	//Available Attributes
	private String margins,rect,scale,borders,border_left,border_top,border_right,border_bottom,radius,background_color,background_draws,padding,skin_tile,image_mask,image_over;
	private Bitmap over;

	public designGroup(Context context) {
		super(context);
		init(context,null);
	}

	public designGroup(Context context, AttributeSet attrs) {
		super(context,attrs);
		init(context,attrs);
	}
 
	public designGroup(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context,attrs);
	}
	/**
	 * Copies each app:* attribute present on the node and leaves absent ones null, so makeStates
	 * skips them. app:skin fills rect and app:skin_padding fills padding. app:state must be an
	 * integer string, and Boolean.valueOf makes any cache_mask value other than "true" (case
	 * ignored) false.
	 */
	public designGroup(Context context, NamedNodeMap attrs) {
		super(context);

		if (attrs.getNamedItem("app:skin")!=null)
			rect = attrs.getNamedItem("app:skin").getNodeValue();
		if (attrs.getNamedItem("app:state")!=null)
			state = Integer.valueOf(attrs.getNamedItem("app:state").getNodeValue());
		if (attrs.getNamedItem("app:scale")!=null)
			scale = attrs.getNamedItem("app:scale").getNodeValue();
		if (attrs.getNamedItem("app:margins")!=null)
			margins = attrs.getNamedItem("app:margins").getNodeValue();

		if (attrs.getNamedItem("app:border")!=null)
			borders = attrs.getNamedItem("app:border").getNodeValue();
		if (attrs.getNamedItem("app:border_left")!=null)
			border_left = attrs.getNamedItem("app:border_left").getNodeValue();
		if (attrs.getNamedItem("app:border_top")!=null)
			border_top = attrs.getNamedItem("app:border_top").getNodeValue();

		if (attrs.getNamedItem("app:border_right")!=null)
			border_right = attrs.getNamedItem("app:border_right").getNodeValue();
		if (attrs.getNamedItem("app:border_bottom")!=null)
			border_bottom = attrs.getNamedItem("app:border_bottom").getNodeValue();


		if (attrs.getNamedItem("app:radius")!=null)
			radius = attrs.getNamedItem("app:radius").getNodeValue();

		if (attrs.getNamedItem("app:background_color")!=null)
			background_color = attrs.getNamedItem("app:background_color").getNodeValue();
		if (attrs.getNamedItem("app:background_draws")!=null)
			background_draws = attrs.getNamedItem("app:background_draws").getNodeValue();
		if (attrs.getNamedItem("app:skin_padding")!=null)
			padding = attrs.getNamedItem("app:skin_padding").getNodeValue();

		if (attrs.getNamedItem("app:cache_mask")!=null)
			cacheMask = Boolean.valueOf(attrs.getNamedItem("app:cache_mask").getNodeValue());


		if (attrs.getNamedItem("app:image_over")!=null)
			image_over = attrs.getNamedItem("app:image_over").getNodeValue();
		if (attrs.getNamedItem("app:image_mask")!=null)
			image_mask = attrs.getNamedItem("app:image_mask").getNodeValue();
		if (attrs.getNamedItem("app:skin_tile")!=null)
			skin_tile = attrs.getNamedItem("app:skin_tile").getNodeValue();

		// Null attributes make init only set up imagePaint and ctx, so the values read above are
		// kept.
		init (context,null);

	}

	public void setCacheMask(Boolean cacheMask) {
		this.cacheMask = cacheMask;
	}
	/**
	 * Sets the image paint flags and stores the context; with an AttributeSet it reads the same
	 * fields as the node-map constructor from the designButton styleable, with state defaulting to
	 * 0 and cache_mask to false.
	 */
	private void init(Context context, AttributeSet attrs) {
		imagePaint.setAntiAlias(true);
		imagePaint.setFilterBitmap(true);
		imagePaint.setDither(true);
		ctx = context;
		if (attrs!=null && context!=null) {
			TypedArray arr = context.getTheme().obtainStyledAttributes(attrs, R.styleable.designButton, 0, 0);
			rect = arr.getString(R.styleable.designButton_skin);
			margins = arr.getString(R.styleable.designButton_margins);
			state = arr.getInt(R.styleable.designButton_state, 0);
			scale = arr.getString(R.styleable.designButton_scale);
			radius = arr.getString(R.styleable.designButton_radius);
			padding = arr.getString(R.styleable.designButton_skin_padding);
			borders = arr.getString(R.styleable.designButton_border);
			background_color = arr.getString(R.styleable.designButton_background_color);
			background_draws = arr.getString(R.styleable.designButton_background_draws);
			border_left = arr.getString(R.styleable.designButton_border_left);
			border_top = arr.getString(R.styleable.designButton_border_top);
			border_right = arr.getString(R.styleable.designButton_border_right);
			border_bottom = arr.getString(R.styleable.designButton_border_bottom);
			cacheMask = arr.getBoolean(R.styleable.designButton_cache_mask, false);
			skin_tile = arr.getString(R.styleable.designButton_skin_tile);
			image_mask = arr.getString(R.styleable.designButton_image_mask);
			image_over = arr.getString(R.styleable.designButton_image_over);
			arr.recycle();
		}
	}

	/**
	 * Reselects border, radius and background from arrays already built by makeStates, without
	 * parsing again; before the first size change each falls back to its default.
	 */
	public void setState(int state) {
		this.state=state;
		updateBorderState();
		updateRadiusState();
		updateBackgroundState();
	}

	/**
	 * Left empty, so activation changes from outside never reach View.setActivated and have no
	 * effect here.
	 */
	@Override
	public void setActivated(boolean b) {
	}
	/**
	 * Rebuilds all states at the current size with animate true, so a background color change
	 * animates; it does nothing until the view has a non-zero measured size.
	 */
	public void updateStyle() {

		if (getMeasuredWidth()>0 && getMeasuredHeight()>0)
			makeStates(getWidth(),getHeight(),true);
	}

	/**
	 * Scales y down and forwards it only when the scaled integer changes: 140 gives 10 and is
	 * sent, then 145 also gives 10 and is skipped. tileDraw must exist, which needs skin_tile and
	 * rect and a prior makeStates.
	 */
	public void updateY(int y) {
			y=(int) (y * 0.071428575f);
		if (y!=pre_y) {
			pre_y=y;
			tileDraw.setY(y);
		}
	}

	/**
	 * Last scaled y sent to the tile; starting at 0 means a first scaled value of 0 is not sent.
	 */
	private int pre_y=0;
	public TileDrawable getTileDrawable() {
		return tileDraw;
	}

	/**
	 * Rebuilds every state object for the new size with animate false, so the background color is
	 * set without animation; updateBorderState insets borderRect from the view's edges by half the
	 * border width.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		makeStates(w,h,false);
	}
	private String maskCacheKey="";
	/**
	 * Builds the Skin cache key from the size and radius; for example, 200 by 48 with radius 8
	 * gives "200-48-8.0pcl", so every cacheMask view of that size and radius uses the same mask.
	 */
	private void codeName(int w, int h) {
		maskCacheKey = w+"-"+h+"-"+radius_size+"pcl";
		
	}
	/**
	 * Order matters: skin, paddings, mask, textures, borders, side lines, background colors,
	 * background drawable, and finally applying the current state. animate only chooses whether the
	 * color change animates.
	 */
	private void makeStates(int w,int h, Boolean animate) {
		if (skin==null) {
			if (this.isInEditMode())
				skin = new Skin(ctx,true);
			else
				skin = ((Skin.ISkin) ctx).getSkin();
		}
		// A new list on each call, so drawable indices restart at 0 for the new size.
		DrawableStates=new ArrayList<Drawable>();

		// Horizontal and vertical padding passed to each Texture; both are 0 when skin_padding is
		// absent.
		int[] paddings = {0,0};
		if (padding!=null) {
			paddings = StrUtils.parseInts(padding, skin);
		}

		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

		// Mask
		if (radius!=null) {
			if (maskRect==null)
				maskRect=new RectF();

			// One corner radius per state.
			RadiusStates = StrUtils.parseFloats(radius, skin);

			maskRect.set(0, 0, w,h);
			// Frees the mask built for the previous size before a new one is made.
			if (maskBitmap!=null && !maskBitmap.isRecycled())
				maskBitmap.recycle();
			maskBitmap = null;

			// The hardware layer gives the view its own offscreen buffer, so DST_IN masks this
			// view's pixels rather than whatever lies beneath it.
			setLayerType(LAYER_TYPE_HARDWARE, null);
			blackPaint.setColor(Color.BLACK);
			blackPaint.setStyle(Paint.Style.FILL);

			// Must run before makeBitmapMask so the mask uses the current state's radius.
			updateRadiusState();
			// The cached mask is built only if none exists for this size and radius key; maskBitmap
			// stays null in this branch, so dispatchDraw draws the cached one.
			if (cacheMask) {

				codeName(w,h);
				if (!skin.isCachedBitmap(maskCacheKey)) {
					skin.putCachedBitmap(maskCacheKey,makeBitmapMask().extractAlpha());
				}

			} else
				maskBitmap = makeBitmapMask().extractAlpha();

		} else {

			// An image mask without a radius still needs the layer, because dispatchDraw also
			// draws it with maskPaint.
			if (image_mask!=null) {
				setLayerType(LAYER_TYPE_HARDWARE, null);
			}
 
		}

		// Texture
		if (rect!=null) {
			// Each rect in the skin string is one state's texture; margins and scales are matched
			// to it by index.
			Rect[] rects = StrUtils.stringToRects(rect);
			Rect[] rMargins;
			float[] fScales ;
			// Missing margins become one empty Rect, and any state past the given margins also
			// gets an empty Rect.
			if (margins!=null)		rMargins = StrUtils.stringToRects(margins);
			else				rMargins = new Rect[]{new Rect()};
			// Scale defaults to 0.5. With fewer scales than rects, the first scale is reused;
			// "1.0" with three rects gives 1.0 to all three.
			if (scale!=null)		fScales = StrUtils.parseFloats(scale);
			else				fScales = new float[]{0.5f};
			
			float fs=0.5f;
			for (int r=0;r<rects.length;r++) {
				Rect mrg;
				if (r<=rMargins.length-1)
					mrg = rMargins[r];
				else
					mrg = new Rect();

				if (r<=fScales.length-1)
					fs = fScales[r];
				else
					fs = fScales[0];

				// skin_tile turns every state into a tiled drawable, and tileDraw ends up pointing
				// at the last one.
				if (skin_tile!=null) {
					tileDraw = new TileDrawable(skin,rects[r],fs);
					DrawableStates.add(tileDraw);
				} else {
					DrawableStates.add(new Texture(skin,rects[r],mrg, fs,paddings[0],paddings[1]));
				}
			}
		}

		// Per-state border rows; updateBorderState then applies the row for the current state.
		if (borders!=null) {
			BorderStates = StrUtils.parseBorders(borders, skin);
			borderPaint.setAntiAlias(true);
			borderPaint.setStrokeCap(Paint.Cap.ROUND);
			borderPaint.setStyle(Paint.Style.STROKE);
			updateBorderState();
		}
	
		// Each side parses to [width, color]. The line sits half the stroke width in from the edge
		// so the whole stroke lies inside the view; a width of 4 puts the left line at x = 2 from
		// 0 to h, and >> 1 rounds down, so 3 gives 1.
		if (border_left!=null) {
			rBorder_left=new RectF();
			int pbl[] = StrUtils.parseBorder(border_left, skin);
			pBorderL.setStrokeWidth(pbl[0]); // set the Width
			pBorderL.setColor(pbl[1]);
			int pxl = pbl[0] >> 1;
			rBorder_left.left=pxl;
			rBorder_left.top=0;
			rBorder_left.right=pxl;
			rBorder_left.bottom=h;
		}

		if (border_top!=null) {
			rBorder_top=new RectF();
			int pbt[] = StrUtils.parseBorder(border_top, skin);
			pBorderT.setStrokeWidth(pbt[0]); // set the Width
			pBorderT.setColor(pbt[1]);
			int pxt = pbt[0] >> 1;
			rBorder_top.left=0;
			rBorder_top.top=pxt;
			rBorder_top.right=w;
			rBorder_top.bottom=pxt;
		}

		if (border_right!=null) {
			rBorder_right=new RectF();
			int pbr[] = StrUtils.parseBorder(border_right, skin);
			pBorderR.setStrokeWidth(pbr[0]); // set the Width
			pBorderR.setColor(pbr[1]);
			// The right line is measured back from w: with w = 100 and a width of 4 it sits at x =
			// 98.
			int pxr = w - (pbr[0] >> 1);
			rBorder_right.left=pxr;
			rBorder_right.top=0;
			rBorder_right.right=pxr;
			rBorder_right.bottom=h;
		}

		if (border_bottom!=null) {
			rBorder_bottom=new RectF();
			int pbb[] = StrUtils.parseBorder(border_bottom, skin);
			pBorderB.setStrokeWidth(pbb[0]); // set the Width
			pBorderB.setColor(pbb[1]);
			// The bottom line is measured up from h in the same way: with h = 48 and a width of 2
			// it sits at y = 47.
			int pxb = h - (pbb[0] >> 1);
			rBorder_bottom.left=0;
			rBorder_bottom.top=pxb;
			rBorder_bottom.right=w;
			rBorder_bottom.bottom=pxb;
		}

		// When the current state has a color, it wins over any drawable in updateBackgroundState.
		if (background_color!=null) {
			BackgroundColorStates = StrUtils.parseColors(background_color,skin);
		}
		// Appended after the textures, so its state index equals the number of rects.
		if (background_draws!=null) {
			DrawableStates.add(StrUtils.parseDrawable(background_draws,skin));
		}

		updateBackgroundState(animate);
	}
	
	/**
	 * Passes the view's size, so borderRect is inset for the current state's width; before layout
	 * the size is 0 and only the width, color and paint change.
	 */
	private void updateBorderState() {
		updateBorderState(getWidth(), getHeight());
	}
	/**
	 * Takes the current state's [width, color] row, with a margin of half the width, for example 3
	 * giving 1.5. When the state has no row, border_width becomes 0 and dispatchDraw skips the
	 * rounded border.
	 */
	private void updateBorderState(int w,int h) {
		if (BorderStates!=null && BorderStates.length>0 && BorderStates.length-1>=state) {
			border_width = BorderStates[state][0];
			border_color = BorderStates[state][1];
			border_margin = border_width / 2;
			if (w>0)
				borderRect.set(border_margin, border_margin, w - border_margin, h - border_margin);
			borderPaint.setColor(border_color);
			borderPaint.setStrokeWidth(border_width);
		} else {
			border_width =0f;
		}

	}
	
	private void updateBackgroundState() {
		updateBackgroundState(false);
	}
	/**
	 * Uses the state's color if it has one. With animate on Lollipop or later, it animates over 250
	 * ms from the current ColorDrawable color, or from 0 (transparent) if the background is not a
	 * plain color; otherwise it sets the color at once. States without a color go to the drawable
	 * path.
	 */
	private void updateBackgroundState(Boolean animate) {

		if (BackgroundColorStates!=null && BackgroundColorStates.length>0 && BackgroundColorStates.length-1>=state) {

			if (!animate) {
				setBackgroundColor(BackgroundColorStates[state]);
			} else
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					int colorFrom = 0;
					if (getBackground() instanceof ColorDrawable) {
						colorFrom = ((ColorDrawable) (getBackground())).getColor();
					}
					ValueAnimator colorAnimation = ValueAnimator.ofArgb(colorFrom, BackgroundColorStates[state]);

					colorAnimation.setDuration(250L);
					colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

						@Override
						public void onAnimationUpdate(ValueAnimator animator) {
							designGroup.this.setBackgroundColor((Integer) animator.getAnimatedValue());
						}

					});
					colorAnimation.start();
				} else {
					setBackgroundColor(BackgroundColorStates[state]);
				}


		} else {
			updateDrawableState(animate);
		}
	}
	/**
	 * Shows the state's drawable if it has one. Otherwise an existing background is removed, and
	 * when there is none but some border is configured, a resize invalidates so the lines are
	 * redrawn.
	 */
	private void updateDrawableState(Boolean animate) {
		if ( DrawableStates.size()>0 && DrawableStates.size()-1>=state) {
			setBackground(DrawableStates.get(state));
		} else {
			if (getBackground()==null) {
					if (animate) {
						System.out.println("asdfsa");
					}

					if (this.BorderStates!=null || this.border_left!=null || this.border_top!=null || this.border_right!=null || this.border_bottom!=null) {
						System.out.println("INVALIDATE");

						if (animate)
							invalidate();
					}
			} else {
				setBackground(null);
			}
						

		}
	}




	/**
	 * Radius for the current state; 0 gives square corners in both the border and the mask.
	 */
	private void updateRadiusState() {
		if (RadiusStates!=null && RadiusStates.length>0 && RadiusStates.length-1>=state) {

			radius_size = RadiusStates[state];
		} else {
			radius_size = 0f;
		}
	}
	
	/**
	 * Children and side lines draw first, then the rounded border. The DST_IN masks come next and
	 * clip all of that, including the background drawn earlier by View.draw. image_over is drawn
	 * last with imagePaint, so it is not masked.
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);

			if (rBorder_left!=null)
				canvas.drawLine(rBorder_left.left,rBorder_left.top,rBorder_left.right,rBorder_left.bottom, pBorderL);

			if (rBorder_top!=null)
				canvas.drawLine(rBorder_top.left,rBorder_top.top,rBorder_top.right,rBorder_top.bottom, pBorderT);

			if (rBorder_right!=null)
				canvas.drawLine(rBorder_right.left,rBorder_right.top,rBorder_right.right,rBorder_right.bottom, pBorderR);

			if (rBorder_bottom!=null)
				canvas.drawLine(rBorder_bottom.left,rBorder_bottom.top,rBorder_bottom.right,rBorder_bottom.bottom, pBorderB);


		if (border_width != 0f) {
			canvas.drawRoundRect(borderRect, radius_size,
					radius_size, borderPaint);
		}


		// Stretched over the measured size; its alpha decides what stays visible.
		if (image_mask!=null) {
			canvas.drawBitmap(skin.getImageBitmap(image_mask), null, new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight()), maskPaint);
		}

		// The view's own mask takes priority; without it, the shared mask cached under maskCacheKey
		// is used when cacheMask and a radius are set.
		if (maskBitmap != null) {
			canvas.drawBitmap(maskBitmap, 0, 0, maskPaint);
		} else {
			if (cacheMask && radius!=null)
				canvas.drawBitmap(skin.getCachedBitmap(maskCacheKey) , 0, 0, maskPaint);
		}


		if (image_over!=null) {
			canvas.drawBitmap(skin.getImageBitmap(image_over), null, new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight()), imagePaint);
		}

	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}



	/**
	 * Draws the current radius_size rounded rectangle into an ALPHA_8 bitmap the size of the
	 * measured view, and returns null before the view is measured.
	 */
	private Bitmap makeBitmapMask() {
		if (getMeasuredWidth() > 0 && getMeasuredHeight() > 0) {
			Bitmap bm = Bitmap.createBitmap(getMeasuredWidth(),
					getMeasuredHeight(), Bitmap.Config.ALPHA_8);
			Canvas c = new Canvas(bm);

			c.drawRoundRect(maskRect, radius_size, radius_size, blackPaint);
			return bm;
		}
		return null;
	}

}
