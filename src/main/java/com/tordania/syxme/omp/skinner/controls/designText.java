/*
 * Implements a text view whose color follows an integer state, with one color per state taken from
 * a color list string parsed with the skin. The color string and the state come from the
 * designButton styleable or from an "app:" attribute map. The list is parsed on each size change
 * and by updateStyle after measurement. setState switches colors at any time after that, and
 * before the first parse it only stores the state.
 */
package com.tordania.syxme.omp.skinner.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.tordania.syxme.omp.R;
import com.tordania.syxme.omp.skinner.Skin;
import com.tordania.syxme.omp.skinner.utils.StrUtils;

import org.w3c.dom.NamedNodeMap;

public class designText extends AppCompatTextView {
    /**
     * Colors indexed by state; null until makeStates first runs.
     */
    int[] ColorStates;
    Context ctx;
    String color;
    Skin skin;
    /**
     * Index into ColorStates; a value past the end of the list falls back to index 0.
     */
    int state;

    public designText(Context context) {
        super(context);
        this.ctx = null;
        this.color = null;
        this.state = 0;
        this.ColorStates = null;
        this.skin = null;
        init(context, null);
    }

    public designText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.ctx = null;
        this.color = null;
        this.state = 0;
        this.ColorStates = null;
        this.skin = null;
        init(context, attributeSet);
    }

    public designText(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.ctx = null;
        this.color = null;
        this.state = 0;
        this.ColorStates = null;
        this.skin = null;
        init(context, attributeSet);
    }

    public designText(Context context, NamedNodeMap namedNodeMap) {
        super(context);
        this.ctx = null;
        this.color = null;
        this.state = 0;
        this.ColorStates = null;
        this.skin = null;
        if (namedNodeMap.getNamedItem("app:state") != null) {
            // Integer.valueOf throws NumberFormatException if the attribute is not a decimal
            // integer.
            this.state = Integer.valueOf(namedNodeMap.getNamedItem("app:state").getNodeValue());
        }
        if (namedNodeMap.getNamedItem("app:text_colors") != null) {
            this.color = namedNodeMap.getNamedItem("app:text_colors").getNodeValue();
        }
        init(context, null);
    }

    /**
     * Uses the designButton styleable, with the colors from text_colors and the state from state,
     * defaulting to 0.
     */
    private void init(Context context, AttributeSet attributeSet) {
        this.ctx = context;
        if (attributeSet != null && context != null) {
            TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(attributeSet, R.styleable.designButton, 0, 0);
            this.color = styledAttributes.getString(R.styleable.designButton_text_colors);
            this.state = styledAttributes.getInt(R.styleable.designButton_state, 0);
            styledAttributes.recycle();
        }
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
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        makeStates();
    }

    private void makeStates() {
        // Outside edit mode the cast throws ClassCastException if the context does not implement
        // Skin.ISkin.
        if (this.skin == null) {
            if (isInEditMode()) {
                this.skin = new Skin(this.ctx, true);
            } else {
                this.skin = ((Skin.ISkin) this.ctx).getSkin();
            }
        }
        if (this.color != null) {
            // The color string is parsed again on every call, so changes made through updateStyle
            // take effect.
            this.ColorStates = StrUtils.parseColors(this.color, this.skin);
        } else {
            // opaque black
            this.ColorStates = new int[]{Color.BLACK};
        }
        updateColorState();
    }

    // Falls back to the first color when the state has no color of its own.
    private void updateColorState() {
        if (this.ColorStates == null) {
            return;
        }
        // With three colors, state 2 gives 2 >= 2 and picks index 2, while state 3 fails the test
        // and picks index 0.
        if (this.ColorStates.length - 1 >= this.state) {
            setTextColor(this.ColorStates[this.state]);
        } else {
            setTextColor(this.ColorStates[0]);
        }
    }

    public void setState(int state) {
        // If makeStates has not run yet, ColorStates is null, so the state is only stored and
        // applied on the first parse.
        this.state = state;
        updateColorState();
    }

    public void updateStyle() {
        // Skips reparsing until the view has been measured, because onSizeChanged will parse the
        // colors then.
        if (getMeasuredWidth() <= 0 || getMeasuredHeight() <= 0) {
            return;
        }
        makeStates();
    }
}
