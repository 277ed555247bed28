/*
 * A FrameLayout whose background is a single skin Texture, cut from the skin image using the rect
 * and margins strings and a scale. Attributes come from an AttributeSet or a skin node map. The
 * texture is rebuilt on every size change, and the Skin is fetched from the context each time.
 */
package com.tordania.syxme.omp.skinner.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tordania.syxme.omp.R;
import com.tordania.syxme.omp.skinner.Skin;
import com.tordania.syxme.omp.skinner.Texture;
import com.tordania.syxme.omp.skinner.utils.StrUtils;

import java.util.ArrayList;

import org.w3c.dom.NamedNodeMap;

public class designPlace extends FrameLayout {
	Context ctx;
	private int state = 0;
	private float scale = 0.5f;
	ArrayList<Drawable> DrawableStates=new ArrayList<Drawable>();
	String rect;
	String margins;

	public designPlace(Context context) {
		super(context);
		init(context,null);
	}

	public designPlace(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context,attrs);
	}
	public designPlace(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context,attrs);
	}
	/**
	 * Reads app:skin, app:state and app:scale, the last parsed with Float.valueOf; margins is not
	 * read here, so it stays null.
	 */
	public designPlace(Context context, NamedNodeMap attrs) {
		super(context);
		if (attrs.getNamedItem("app:skin")!=null)
			rect = attrs.getNamedItem("app:skin").getNodeValue();
		if (attrs.getNamedItem("app:state")!=null)
			state = Integer.valueOf(attrs.getNamedItem("app:state").getNodeValue());
		if (attrs.getNamedItem("app:scale")!=null)
			scale = Float.valueOf(attrs.getNamedItem("app:scale").getNodeValue());
		init(context,null);
	}

	/**
	 * Reads skin, margins, state and scale from the designButton styleable, with scale defaulting
	 * to 0.5.
	 */
	private void init(Context context, AttributeSet attrs) {
		ctx=context;

		if (attrs!=null && context!=null) {
			TypedArray arr = context.getTheme().obtainStyledAttributes(attrs, R.styleable.designButton, 0, 0);
			rect = arr.getString(R.styleable.designButton_skin);
			margins = arr.getString(R.styleable.designButton_margins);
			state = arr.getInt(R.styleable.designButton_state, 0);
			scale = arr.getFloat(R.styleable.designButton_scale, 0.5f);
			arr.recycle();
		}

	}

	/**
	 * Shows the drawable at this index of DrawableStates; the index must be below the list size.
	 */
	public void setState(int state) {
		this.state=state;
		setBackground(DrawableStates.get(this.state));
	}

	/**
	 * Left empty, so activation changes from outside are ignored.
	 */
	@Override
	public void setActivated(boolean b) {
	}
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		makeStates();
	}

	/**
	 * Builds one Texture from a single rect and margin at the current scale, whatever the state
	 * is. Outside edit mode the context must implement Skin.ISkin.
	 */
	private void makeStates() {
		Skin skin;
		if (this.isInEditMode())
			skin = new Skin(ctx,true);
		else
			skin = ((Skin.ISkin) ctx).getSkin();


		Texture texture = new Texture(skin,StrUtils.stringToRect(rect), StrUtils.stringToRect(margins),scale);

		DrawableStates.clear();
		DrawableStates.add(texture);
		setBackground(texture);
	}

	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
	}
	
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
}
