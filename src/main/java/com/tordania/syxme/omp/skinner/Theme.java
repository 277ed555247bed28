/*
 * Holds one parsed style: its name, sprite entry, named colors and drawables.
 */
package com.tordania.syxme.omp.skinner;

import android.graphics.drawable.Drawable;

import java.util.HashMap;

public class Theme {
	public HashMap<String, Drawable> textures;
	public HashMap<String, Integer> colors;
	public String name;
	public String sprite;
}
