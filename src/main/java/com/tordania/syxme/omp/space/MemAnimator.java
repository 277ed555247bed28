/*
 * Holds two package-visible view references and has no behavior of its own.
 */
package com.tordania.syxme.omp.space;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class MemAnimator {
    ViewGroup hi_img;
    RelativeLayout hello;
}
