/*
 * An AppCompatImageView that takes its picture from a skin string (app:set_image or the set_image
 * styleable) and resolves it through the Skin with StrUtils.parseDrawable. Loading happens at
 * construction outside edit mode and on every size change inside it; updateStyle reloads on
 * demand.
 */
package com.tordania.syxme.omp.skinner.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.tordania.syxme.omp.R;
import com.tordania.syxme.omp.skinner.Skin;
import com.tordania.syxme.omp.skinner.utils.StrUtils;

import org.w3c.dom.NamedNodeMap;

public class designImageView extends AppCompatImageView {
	private Skin skin;
	private Context ctx;
	private String image;
	/**
	 * Reads app:set_image before init so init can load it right away.
	 */
	public designImageView(Context context, NamedNodeMap attr) {
		super(context);
		if (attr.getNamedItem("app:set_image")!=null)
			image = attr.getNamedItem("app:set_image").getNodeValue();

		init(context,null);
	}
	public designImageView(Context context) {
		super(context);
		init(context,null);
	}

	public designImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context,attrs);
	}

	public designImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context,attrs, defStyleAttr);
		init(context,attrs);
	}

	public void updateStyle() {
		loading();
	}
    private void init(Context ctx, AttributeSet attrs) {
		this.ctx=ctx;

		if (attrs!=null && ctx!=null) {
			TypedArray arr = ctx.getTheme().obtainStyledAttributes(attrs, R.styleable.designButton, 0, 0);
			image = arr.getString(R.styleable.designButton_set_image);
			arr.recycle();
		}
      	if (!this.isInEditMode()) {
        	loading();
       	}
    }

    /**
     * In edit mode init skips loading, so the image is resolved here once a size is known.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    	    super.onSizeChanged(w, h, oldw, oldh);
            System.out.println("PlaceController:onSizeChanged");
            if (this.isInEditMode()) {
            	loading();
            }
    }

    /**
     * Gets the Skin once, from a context implementing Skin.ISkin or from an edit-mode Skin. It
     * sets the image only while the current drawable is not a BitmapDrawable, so an image that is
     * already set is kept and repeated calls do nothing.
     */
    private void loading() {
    	if (skin==null) {
    		if (this.isInEditMode())
				skin = new Skin(ctx,true);
			else
				skin = ((Skin.ISkin) ctx).getSkin();
		}
		 if (!(getDrawable() instanceof BitmapDrawable)){
            if (image!=null) {
           	setImageDrawable(StrUtils.parseDrawable(image, skin));
            }
        }
	}
	

}
