/*
 * A regex checks the whole string and splits it into number and unit. unit maps the unit to a
 * TypedValue constant, and TypedValue.applyDimension turns the pair into pixels for the given
 * metrics.
 */
package com.tordania.syxme.omp.skinner.utils;

import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads dimensions written as in Android layouts ("12dp", "3.5sp", "40px"...).
 */
public class DimensionConverter {

    // not the original value, which isn't known; it only keys themes made on this device
    private static final String DEF_NUMBER = "0";

    /**
     * Accepts an optional minus sign, digits with an optional fraction, and surrounding spaces: "
     * 3.5 sp " passes, while ".5dp" and a bare "12" don't.
     */
    private static final Pattern DIMENSION = Pattern.compile("^\\s*(-?\\d+(?:\\.\\d+)?)\\s*(px|dp|dip|sp|pt|in|mm)\\s*$");

    public static String getDefNumber() {
        return DEF_NUMBER;
    }

    public static float stringToDimension(String dimension, DisplayMetrics metrics) {
        Matcher m = DIMENSION.matcher(dimension);
        if (!m.matches()) {
            throw new NumberFormatException("Invalid dimension: " + dimension);
        }
        // At density 2.0, "12dp" gives 24.0 pixels.
        return TypedValue.applyDimension(unit(m.group(2)), Float.parseFloat(m.group(1)), metrics);
    }

    public static int stringToDimensionPixelSize(String dimension, DisplayMetrics metrics) {
        // Rounds to the nearest pixel: 1.5dp at density 1.5 is 2.25 px, giving 2.
        return Math.round(stringToDimension(dimension, metrics));
    }

    private static int unit(String unit) {
        switch (unit) {
            case "px":
                return TypedValue.COMPLEX_UNIT_PX;
            case "sp":
                return TypedValue.COMPLEX_UNIT_SP;
            case "pt":
                return TypedValue.COMPLEX_UNIT_PT;
            case "in":
                return TypedValue.COMPLEX_UNIT_IN;
            case "mm":
                return TypedValue.COMPLEX_UNIT_MM;
            default:
                // "dp" and "dip" land here; the regex lets no other unit through.
                return TypedValue.COMPLEX_UNIT_DIP;
        }
    }
}
