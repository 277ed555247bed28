/*
 * A designView that the skin-markup constructor makes focusable and clickable so it takes touches
 * and key focus; the other constructors only delegate to designView.
 */
package com.tordania.syxme.omp.skinner.controls;

import android.content.Context;
import android.util.AttributeSet;

import org.w3c.dom.NamedNodeMap;

public class designButton extends designView {
    public designButton(Context context, NamedNodeMap attr) {
        super (context,attr);
        setFocusable(true);
        setClickable(true);

    }

    public designButton(Context context) {
        super(context);
    }
    public designButton(Context context, AttributeSet attrs) {
        super(context,attrs);
    }
    public designButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


}
