/*
 * Fills the whole bounds with a background colour, then draws one region of the skin's shared
 * sprite map centred in the bounds at a fixed pixel size, whatever the bounds' size.
 */
package com.tordania.syxme.omp.skinner;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class fillIcon extends Drawable {

	private Rect MainRect;
	private Rect rect_position;
	
	
	private int width;
	private int height;

	private Skin fSkin;
	private Paint background_paint;

	/**
	 * Width and height are converted once from dp; src is kept by reference and stays in sprite
	 * pixels.
	 */
	public fillIcon(Skin p_Skin, Rect src,int pWidth,int pHeight, float p_Scale,int back_color) {
		fSkin = p_Skin;
		MainRect = src;
		rect_position = new Rect();
		width = fSkin.dpToPixels(pWidth, p_Scale);
		height = fSkin.dpToPixels(pHeight, p_Scale);
		background_paint = new Paint();
		background_paint.setColor(back_color);
		background_paint.setStyle(Paint.Style.FILL);
	}

	public void draw(Canvas canvas) {
		if(background_paint !=null)
				 canvas.drawRect(getBounds(), background_paint);
	     canvas.drawBitmap( fSkin.map, MainRect, rect_position,  fSkin.paint);
	}

	

	/**
	 * Centring halves with integer division, so a width of 25 gives 12 on each side and a 24-pixel
	 * icon.
	 */
	@Override
	public void onBoundsChange(Rect bounds) {
		int w = width / 2;
		int h = height / 2;
		int bw = bounds.centerX();
		int bh = bounds.centerY();

		rect_position.left = bw - w;
		rect_position.top = bh - h;
		rect_position.right = bw + w;
		rect_position.bottom = bh + h;
		super.onBoundsChange(bounds);
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSPARENT;
	}
}
