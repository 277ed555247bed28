/*
 * Draws one source rectangle of the skin bitmap as a grid of tiles that fills the drawable's
 * bounds, with each tile scaled to its dp size converted to pixels. setY scrolls the grid
 * vertically by accumulating offset changes. onBoundsChange sizes the grid, and until it runs the
 * counts are zero and draw paints nothing.
 */
package com.tordania.syxme.omp.skinner.utils;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.tordania.syxme.omp.skinner.Skin;

/**
 * A drawable that draws a region of the skin bitmap tiled within its bounds.
 */
public class TileDrawable extends Drawable {


    private Paint background_color;
    private Rect rect_position;
    private Rect size;
    private int max_count_width=0;
    private final int MAX_TILE=50; //защита
    private int width, height;

    private Rect MainRect;
    private Skin fSkin;
    private int max_count_height=0;
    private int rect_height=0;
    private int offset_y=0;
    private int pre_y=0;
    public TileDrawable(Skin skin,Rect rect,float density) {
        super();
        fSkin=skin;
        MainRect=rect;
        // Tile size in pixels, treating the source rectangle's size as dp.
        width=fSkin.dpToPixels(MainRect.width(),density);
        height=fSkin.dpToPixels(MainRect.height(), density);

    }

    public void setY(int y) {
        // Applies the change since the last y, then wraps around. Example with tile height 100, 5
        // rows and bounds height 300: the limit is 200, so an offset of 250 becomes 100, and an
        // offset of -5 also becomes 100.
        offset_y=offset_y+(y-pre_y);
        pre_y=y;
        if (offset_y>(height*max_count_height)-rect_height) {
            offset_y=(height*(max_count_height-1))-rect_height;
        } else if ( offset_y<0) {
            offset_y=height;
        }
        invalidateSelf();

    }


    @Override
    public void draw(Canvas canvas) {
        int x=0;
        int y;
        for(int i = 0; i < max_count_width; i++) {
            // Each column restarts at minus the offset, which shifts the grid up.
            y=offset_y * -1;
            for (int j=0;j < max_count_height ;j++) {
                canvas.drawBitmap(fSkin.map, MainRect, new Rect(x, y, x+width, y+height), fSkin.paint);
                 y= y + (height -1); // -1 for cupping border
            }
            // Columns overlap by one pixel, as rows do.
            x=x + (width -1);
        }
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

    @Override
    public void onBoundsChange(Rect bounds) {
        rect_height=bounds.height();

         // The extra tile covers the strip exposed by the offset. Example: a width of 300 with
         // 128-pixel tiles gives ceil(2.34) = 3, plus 1, so 4 columns.
         max_count_width= (int) Math.ceil((float)bounds.width() / (float)width) + 1 ;
         max_count_height= (int) Math.ceil((float)bounds.height() / (float)height) + 1 ;
        max_count_width=max_count_width>MAX_TILE?MAX_TILE:max_count_width;
        max_count_height=max_count_height>MAX_TILE?MAX_TILE:max_count_height;
        super.onBoundsChange(bounds);

    }



}
