/*
 * A Drawable that draws a region of the skin's sprite (fSkin.map) into its bounds, either
 * stretched whole or, when any margin is non-zero, as nine slices whose corners keep their size.
 * Source slices are computed once from the sprite rectangle; target slices are recomputed on every
 * bounds change after padding is removed, and draw pairs source slice i with target slice i.
 */
package com.tordania.syxme.omp.skinner;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class Texture extends Drawable {

	private Rect[] fSourceRectParts;
	private Rect[] fTargetRectParts;

	private int fWidth;
	private int fHeight;

	private int padding_x;
	private int padding_y;
	private Skin fSkin;
	private float scale;

	private Rect fMargins;

	public Texture(Skin p_Skin, Rect p_SourceRect, Rect margins, float p_Scale) {
		this(p_Skin, p_SourceRect, margins, p_Scale, 0, 0);
	}

	/**
	 * Source margins stay in sprite pixels, while onBoundsChange scales them with dpToPixels for
	 * the target; intrinsic size is the sprite rectangle converted the same way.
	 */
	public Texture(Skin p_Skin, Rect p_SourceRect, Rect margins, float p_Scale, int p_PaddingX, int p_PaddingY) {
		fSkin = p_Skin;
		scale = p_Scale;
		padding_x = p_PaddingX;
		padding_y = p_PaddingY;
		fMargins = margins;
		fWidth = p_Skin.dpToPixels(p_SourceRect.width(), p_Scale);
		fHeight = p_Skin.dpToPixels(p_SourceRect.height(), p_Scale);
		fSourceRectParts = CalculateParts(p_SourceRect);
	}

	/**
	 * Draws nothing until onBoundsChange has set target parts; fSkin.map is read at each draw, so
	 * a scheme switch shows on the next draw.
	 */
	public void draw(Canvas canvas) {
		if (fSourceRectParts == null || fTargetRectParts == null)
			return;

		if (fSourceRectParts.length != fTargetRectParts.length)
			return;
		
		int partsCount = fSourceRectParts.length;
		for (int part = 0; part < partsCount; part++) {
			canvas.drawBitmap(fSkin.map, fSourceRectParts[part], fTargetRectParts[part], fSkin.paint);
		}

	}

	/**
	 * Alpha and colour filters are ignored; drawing always uses fSkin.paint.
	 */
	@Override
	public void setAlpha(int alpha) {
	}

	/**
	 * Padding applies only when positive: bounds (0,0,100,40) with padding_x 8 become (8,0,92,40).
	 * With fDensity 2 and scale 1, a margin of 4 becomes 8 pixels.
	 */
	@Override
	public void onBoundsChange(Rect bounds) {
		
		Rect paddedBounds = new Rect(bounds);
		
		if(padding_x>0){
			paddedBounds.left +=padding_x;
			paddedBounds.right -=padding_x;
		}
		if(padding_y>0){
			paddedBounds.top +=padding_y;
			paddedBounds.bottom -=padding_y;
		}
		
		// The parent receives the unpadded bounds.
		super.onBoundsChange(bounds);
		if (hasMargins() ) {
			Rect r = new Rect();
			r.set(fMargins.left, fMargins.top, fMargins.right, fMargins.bottom);			
			fSkin.dpToPixels(r, scale);
			fTargetRectParts = CalculateParts3x3(paddedBounds, r);
		}
		else
			fTargetRectParts = CalculateParts(paddedBounds);
	}

	/**
	 * Without margins the single part is the given Rect object itself, not a copy.
	 */
	private Rect[] CalculateParts(Rect bounds) {
		if (hasMargins()) {
			return CalculateParts3x3(bounds, fMargins);
		} else {
			  Rect[] parts = new Rect[1];
			  parts[0] = bounds;
			  return parts;
		}
	}

	/**
	 * Parts are row-major, column i%3 and row i/3: bounds (0,0,100,40) with margins 8 on every
	 * edge give centre part 4 as (8,8,92,32).
	 */
	private Rect[] CalculateParts3x3(Rect bounds, Rect margins) {

		int count = 9;

		Rect[] targetRectParts = new Rect[count];

		for (int i = 0; i < count; i++) {
			targetRectParts[i] = new Rect();
			switch (i) {
				case 0:
				case 3:
				case 6:
					targetRectParts[i].left = bounds.left;
					targetRectParts[i].right = bounds.left + margins.left;
				break;
				case 1:
				case 4:
				case 7:
					targetRectParts[i].left = bounds.left + margins.left;
					targetRectParts[i].right = bounds.right - margins.right;
				break;
				case 2:
				case 5:
				case 8:
					targetRectParts[i].left = bounds.right - margins.right;
					targetRectParts[i].right = bounds.right;
				break;
			}
	     	switch (i) {
				case 0:
				case 1:
				case 2:
					targetRectParts[i].top = bounds.top;
					targetRectParts[i].bottom = bounds.top + margins.top;
					break;
				case 3:
				case 4:
				case 5:
					targetRectParts[i].top = bounds.top + margins.top ;
					targetRectParts[i].bottom = bounds.bottom - margins.bottom ;
					break;
				case 6:
				case 7:
				case 8:
					targetRectParts[i].top = bounds.bottom - margins.bottom ;
					targetRectParts[i].bottom = bounds.bottom ;
					break;
			}
		}
		return targetRectParts;
	}

	/**
	 * fMargins must be non-null.
	 */
	private boolean hasMargins() {
		return fMargins.left != 0 || fMargins.top != 0 || fMargins.right != 0 || fMargins.bottom != 0;
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSPARENT;
	}

	@Override
	public int getIntrinsicWidth() {
		return fWidth;
	}

	@Override
	public int getIntrinsicHeight() {
		return fHeight;
	}

	private Paint background_color;
	private Rect bounds;
	private Canvas can;
	private Bitmap out;
}
