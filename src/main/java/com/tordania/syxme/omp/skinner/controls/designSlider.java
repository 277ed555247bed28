/*
 * Implements a seek bar whose track, progress fill and thumb are cut from regions of a shared skin
 * texture, with each region given as a rectangle string. The strings and a scale come either from
 * layout attributes through the designButton styleable or from an XML attribute map under "app:"
 * names, and every constructor clears them to null before reading. The strings only become
 * drawables in startLoad, which runs on every size change and from updateStyle once the view has
 * been measured. The skin is fetched lazily from the context, which outside the layout editor must
 * implement Skin.ISkin.
 */
package com.tordania.syxme.omp.skinner.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.tordania.syxme.omp.R;
import com.tordania.syxme.omp.skinner.SeekBarProgressDrawable;
import com.tordania.syxme.omp.skinner.Skin;
import com.tordania.syxme.omp.skinner.Texture;
import com.tordania.syxme.omp.skinner.utils.StrUtils;

import org.w3c.dom.NamedNodeMap;

public class designSlider extends AppCompatSeekBar {
    /**
     * Number text for the texture scale; only its first parsed value is used, and null gives a
     * scale of 0.5.
     */
    private String scale;
    /**
     * Rectangle strings for the track region and its margin, the progress fill and its margin, and
     * the thumb, each passed to StrUtils.stringToRect on every load.
     */
    String slider;
    String slider_margin;
    String slider_progress;
    String slider_progress_margin;
    String slider_thumb;
    /**
     * Set by init and used to obtain the skin, so when not in edit mode it must be a Skin.ISkin.
     */
    Context ctx = null;
    /**
     * Created on the first load and reused by later rebuilds.
     */
    private Skin skin = null;

    public designSlider(Context context) {
        super(context);
        this.slider = null;
        this.slider_margin = null;
        this.slider_progress = null;
        this.slider_progress_margin = null;
        this.slider_thumb = null;
        this.scale = null;
        init(context, null);
    }

    public designSlider(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.slider = null;
        this.slider_margin = null;
        this.slider_progress = null;
        this.slider_progress_margin = null;
        this.slider_thumb = null;
        this.scale = null;
        init(context, attributeSet);
    }

    public designSlider(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.slider = null;
        this.slider_margin = null;
        this.slider_progress = null;
        this.slider_progress_margin = null;
        this.slider_thumb = null;
        this.scale = null;
        init(context, attributeSet);
    }

    /**
     * Builds the slider from a parsed XML element's attributes rather than an AttributeSet; any
     * missing attribute leaves its field null, and init gets a null set so these values are not
     * overwritten.
     */
    public designSlider(Context context, NamedNodeMap namedNodeMap) {
        super(context);
        this.slider = null;
        this.slider_margin = null;
        this.slider_progress = null;
        this.slider_progress_margin = null;
        this.slider_thumb = null;
        this.scale = null;
        if (namedNodeMap.getNamedItem("app:slider") != null) {
            this.slider = namedNodeMap.getNamedItem("app:slider").getNodeValue();
        }
        if (namedNodeMap.getNamedItem("app:slider_margin") != null) {
            this.slider_margin = namedNodeMap.getNamedItem("app:slider_margin").getNodeValue();
        }
        if (namedNodeMap.getNamedItem("app:slider_progress") != null) {
            this.slider_progress = namedNodeMap.getNamedItem("app:slider_progress").getNodeValue();
        }
        if (namedNodeMap.getNamedItem("app:slider_progress_margin") != null) {
            this.slider_progress_margin = namedNodeMap.getNamedItem("app:slider_progress_margin").getNodeValue();
        }
        if (namedNodeMap.getNamedItem("app:slider_thumb") != null) {
            this.slider_thumb = namedNodeMap.getNamedItem("app:slider_thumb").getNodeValue();
        }
        if (namedNodeMap.getNamedItem("app:scale") != null) {
            this.scale = namedNodeMap.getNamedItem("app:scale").getNodeValue();
        }
        init(context, null);
    }

    /**
     * Reads the slider attributes and scale from the designButton styleable. When an AttributeSet is present these reads overwrite any earlier field values,
     * and an attribute missing from the set comes back as null.
     */
    private void init(Context context, AttributeSet attributeSet) {
        this.ctx = context;
        if (attributeSet != null && context != null) {
            TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(attributeSet, R.styleable.designButton, 0, 0);
            this.slider = styledAttributes.getString(R.styleable.designButton_slider);
            this.slider_margin = styledAttributes.getString(R.styleable.designButton_slider_margin);
            this.slider_progress = styledAttributes.getString(R.styleable.designButton_slider_progress);
            this.slider_progress_margin = styledAttributes.getString(R.styleable.designButton_slider_progress_margin);
            this.slider_thumb = styledAttributes.getString(R.styleable.designButton_slider_thumb);
            this.scale = styledAttributes.getString(R.styleable.designButton_scale);
            styledAttributes.recycle();
        }
        // Progress always runs from 0 to 100, whatever the skin regions are.
        setMax(100);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Drawables are rebuilt here so they match the new size; each size change repeats the
        // whole load.
        startLoad();
    }

    // Builds the track, progress and thumb drawables from the skin texture regions.
    private void startLoad() {
        // Outside edit mode the cast throws ClassCastException if the context does not implement
        // Skin.ISkin.
        if (this.skin == null) {
            if (isInEditMode()) {
                this.skin = new Skin(this.ctx, true);
            } else {
                this.skin = ((Skin.ISkin) this.ctx).getSkin();
            }
        }
        Rect sliderRect = StrUtils.stringToRect(this.slider);
        Rect sliderMarginRect = StrUtils.stringToRect(this.slider_margin);
        Rect progressRect = StrUtils.stringToRect(this.slider_progress);
        Rect progressMarginRect = StrUtils.stringToRect(this.slider_progress_margin);
        Rect thumbRect = StrUtils.stringToRect(this.slider_thumb);
        // A scale of 0.5 is used when no scale was given; a given scale string replaces it with
        // its first parsed value.
        float scaleValue = 0.5f;
        if (this.scale != null) {
            scaleValue = StrUtils.parseFloats(this.scale)[0];
        }
        Texture background = new Texture(this.skin, sliderRect, sliderMarginRect, scaleValue);
        Texture progress = new Texture(this.skin, progressRect, progressMarginRect, scaleValue);
        // The thumb gets an empty margin rectangle, unlike the track and the progress fill.
        Texture thumb = new Texture(this.skin, thumbRect, new Rect(), scaleValue);
        // Layer 0 is the track and layer 1 wraps the progress texture for horizontal clipping from
        // the left; the ids set next tell the seek bar which layer is the background and which to
        // clip by progress.
        Drawable[] drawables = {background, new SeekBarProgressDrawable(progress, Gravity.LEFT, ClipDrawable.HORIZONTAL, this.ctx)};
        LayerDrawable layers = new LayerDrawable(drawables);
        layers.setId(0, android.R.id.background);
        layers.setId(1, android.R.id.progress);
        setThumb(thumb);
        setProgressDrawable(layers);
    }

    public void updateStyle() {
        // Skips the rebuild until the view has been measured, because onSizeChanged will load the
        // drawables then.
        if (getMeasuredWidth() <= 0 || getMeasuredHeight() <= 0) {
            return;
        }
        startLoad();
    }
}
