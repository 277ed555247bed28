/*
 * Static helpers that turn skin attribute strings into Android values. Space-separated integer
 * lists become colors, rects and points through IntegerArrayParser. Semicolon-separated lists
 * become arrays of borders, colors, floats or ints. '#' hex colors and '@colors/' or '@draws/'
 * references are resolved through the given Skin. The color, rect, point and border parsers
 * swallow exceptions and fall back to zero. parseFloats, parseInts and parseDrawable let errors
 * propagate. The class also formats seconds as clock text and parses integers leniently with a
 * default.
 */
package com.tordania.syxme.omp.skinner.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.provider.Settings;

import com.tordania.syxme.omp.R;
import com.tordania.syxme.omp.auth;
import com.tordania.syxme.omp.skinner.Skin;

public class StrUtils {
    /**
     * This is a mutable static that is also part of the string hashed by mdhj, so reassigning it
     * changes that result.
     */
    public static String defaultCodePage = "Cp1251";

    public static String getTimeFormatted(final double d) {
        return getTimeFormatted(d, false);
    }

    /**
     * Minutes and seconds are always two digits, and hours appear unpadded only when nonzero. For
     * 3725.5, n is 3725, giving hour 1, minute 2 and second 5, so the result is "1:02:05", or
     * "1:02:05.500" with showMillis. The cast truncates toward zero, so -5.25 gives n = -5, prints
     * "-00:05", and ms is (5.25 - 5) * 1000 = 250.
     */
    public static String getTimeFormatted(final double d, boolean showMillis) {
        final StringBuilder s = new StringBuilder(12);
        int n = (int) d;
        if (n < 0) {
            s.append('-');
            n = -n;
        }
        final int nSec = n % 60;
        final int nMin = n / 60 % 60;
        final int nHour = n / 3600;
        if (nHour != 0) {
            s.append(nHour);
            s.append(':');
        }
        if (nMin < 10) {
            s.append('0');
        }
        s.append(nMin);
        s.append(':');
        if (nSec < 10) {
            s.append('0');
        }
        s.append(nSec);
        // Math.abs(d) keeps the fraction positive once n has been made non-negative.
        final int ms = (int) ((Math.abs(d) - n) * 1000);
        if (showMillis) {
            // A zero fraction prints no millisecond part even when showMillis is true.
            if (ms > 0) {
                s.append(".");
                if (ms < 100) {
                    s.append('0');
                }
                if (ms < 10) {
                    s.append('0');
                }
                s.append(ms);
            }
        }
        return s.toString();
    }

    public static boolean isEmpty(String str) {
        return str == null || str.equals("");
    }

    /**
     * The string must have at least two characters and start and end with the same quote mark. A
     * lone quote or an empty string comes back unchanged. A null str throws NullPointerException.
     */
    public static String unquote(String str) {
        int cLast = str.length() - 1;
        if ((cLast >= 1 && str.charAt(0) == str.charAt(cLast)) && (str.charAt(0) == '"' || str.charAt(0) == '\'')) {
            return str.substring(1, cLast);
        }
        return str;
    }

    public static boolean isWhiteSpace(char c) {
        return (c == '\n' || c == '\r' || c == ' ' || c == '\t');
    }

    public static int StrToIntDef(String str) {
        return StrToIntDef(str, 0);
    }

    // Device-bound key: md5 of an app string, the android id, the code page and the default number
    public static String mdhj(Context ctx) {
        String android_id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        String _defnum = DimensionConverter.getDefNumber();
        return auth.md5(ctx.getString(R.string.title_activity_settings) + android_id + defaultCodePage + _defnum);
    }

    /**
     * Accepts only an optional leading '-' followed by decimal digits. Null, an empty string, a
     * lone "-", a '+' sign or any other character returns defaultValue. For "-42", the first char
     * sets negative, the loop builds 4 and then 42, and the result is -42. Values beyond int range
     * wrap.
     */
    public static int StrToIntDef(String str, int defaultValue) {
        int result = 0;
        int len;

        if (str == null) {
            return defaultValue;
        }

        len = str.length();
        if (len == 0) {
            return defaultValue;
        }

        boolean negative = true;
        int ch = str.charAt(0);
        int index = 1;

        if (ch != '-') {
            ch -= '0';
            if (ch < 0 || ch > 9) {
                return defaultValue;
            }
            result = ch;
            negative = false;
        } else if (len == 1) {
            return defaultValue;
        }

        for (int digit; index < len; ++index) {
            digit = str.charAt(index) - '0';
            if (digit < 0 || digit > 9) {
                return defaultValue;
            }
            result = (result * 10) + digit;
        }

        return negative ? -result : result;
    }

    public static String emptyIfNull(String value) {
        return (value == null) ? "" : value;
    }

    /**
     * Takes four space-separated integers in alpha, red, green, blue order. Java evaluates
     * arguments left to right, so the getValue calls consume them in that order. Fewer than four
     * values, or a bad character, gives 0.
     */
    public static int stringToColor(String color) {
        if (color != null) {
            IntegerArrayParser ap = new IntegerArrayParser(color);
            try {
                return Color.argb(ap.getValue(), ap.getValue(), ap.getValue(), ap.getValue());
            } catch (Exception ignored) {
            }
        }
        return 0;
    }

    /**
     * Fills left, top, right and bottom in that order. On a parse failure, the sides already read
     * keep their values and the rest stay 0, so "4 8" gives left 4, top 8, right 0 and bottom 0.
     */
    public static Rect stringToRect(String padding) {
        Rect p = new Rect();
        if (padding != null) {
            IntegerArrayParser ap = new IntegerArrayParser(padding);
            try {
                p.left = ap.getValue();
                p.top = ap.getValue();
                p.right = ap.getValue();
                p.bottom = ap.getValue();
            } catch (Exception ignored) {
            }
        }
        return p;
    }

    /**
     * Each ';'-separated segment is parsed like stringToRect, with its own fallback. padding must
     * be non-null because split is called directly.
     */
    public static Rect[] stringToRects(String padding) {
        String[] strings = padding.split(";");
        Rect[] p = new Rect[strings.length];
        for (int i = 0; i < strings.length; i++) {
            p[i] = new Rect();
            IntegerArrayParser ap = new IntegerArrayParser(strings[i]);
            try {
                p[i].left = ap.getValue();
                p[i].top = ap.getValue();
                p[i].right = ap.getValue();
                p[i].bottom = ap.getValue();
            } catch (Exception ignored) {
            }
        }
        return p;
    }

    public static Point stringToPoint(String size) {
        Point p = new Point();
        if (size != null) {
            IntegerArrayParser ap = new IntegerArrayParser(size);
            try {
                p.x = ap.getValue();
                p.y = ap.getValue();
            } catch (Exception ignored) {
            }
        }
        return p;
    }

    /**
     * Returns {width in pixels, color}. A "px" width is used as-is, while a "dp" width or a
     * unit-less width ending at the first space is converted via skin.dpToPixels. For "2dp
     * #FF0000", last is 1, width 2 is converted from dp, and the color comes from
     * Color.parseColor("#FF0000"). Any failure leaves the entries not yet set at 0.
     */
    public static int[] parseBorder(String str, Skin skin) {
        int[] border = {0, 0};
        try {
            // The presence of '@' selects a skin color reference; otherwise the text from '#'
            // onward is a hex color.
            boolean color = !str.contains("@");
            int last;
            boolean dp = false;
            if (str.contains("px")) {
                last = str.indexOf("px");
            } else if (str.contains("dp")) {
                last = str.indexOf("dp");
                dp = true;
            } else {
                last = str.indexOf(" ");
                dp = true;
            }
            border[0] = Integer.valueOf(str.substring(0, last));
            if (dp) {
                border[0] = skin.dpToPixels(border[0], 1.0F);
            }
            if (color) {
                border[1] = Color.parseColor(str.substring(str.indexOf("#")));
            } else {
                border[1] = skin.getColor(str.substring(str.indexOf("@colors/") + "@colors/".length()));
            }
        } catch (Exception ignored) {
        }

        return border;
    }

    /**
     * Each ';'-separated segment becomes one {width, color} pair, so parse failures affect only
     * their own entry.
     */
    public static int[][] parseBorders(String str, Skin skin) {
        String[] strings = str.split(";");
        int[][] borders = new int[strings.length][2];
        for (int i = 0; i < strings.length; i++) {
            borders[i] = parseBorder(strings[i], skin);
        }
        return borders;
    }

    public static int parseColor(String string, Skin skin) {
        int color = 0;
        try {
            if (string.contains("@")) {
                color = skin.getColor(string.substring(string.indexOf("@colors/") + "@colors/".length()));
            } else {
                color = Color.parseColor(string.substring(string.indexOf("#")));
            }
        } catch (Exception ignored) {
        }
        return color;
    }

    /**
     * Unknown names fall back to TOP_BOTTOM. A null str throws because a switch on a String
     * dereferences it.
     */
    public static GradientDrawable.Orientation parseDrawableOrientation(String str) {
        switch (str) {
            case "TOP_BOTTOM":
                return GradientDrawable.Orientation.TOP_BOTTOM;
            case "LEFT_RIGHT":
                return GradientDrawable.Orientation.LEFT_RIGHT;
            case "BL_TR":
                return GradientDrawable.Orientation.BL_TR;
            case "BR_TL":
                return GradientDrawable.Orientation.BR_TL;
            case "TL_BR":
                return GradientDrawable.Orientation.TL_BR;
            case "TR_BL":
                return GradientDrawable.Orientation.TR_BL;
            default:
                return GradientDrawable.Orientation.TOP_BOTTOM;
        }
    }

    public static Drawable parseDrawable(String string, Skin skin) {
        return skin.getDrawable(string.substring(string.indexOf("@draws/") + "@draws/".length()));
    }

    /**
     * Each entry goes through parseColor, so a bad entry becomes 0 without affecting the others.
     */
    public static int[] parseColors(String string, Skin skin) {
        String[] colorsStr = string.split(";");
        int[] colors = new int[colorsStr.length];
        for (int i = 0; i < colorsStr.length; i++) {
            colors[i] = parseColor(colorsStr[i], skin);
        }
        return colors;
    }

    /**
     * Unlike the color and border parsers, a malformed entry throws NumberFormatException to the
     * caller.
     */
    public static float[] parseFloats(String string) {
        String[] rStr = string.split(";");
        float[] radii = new float[rStr.length];
        for (int i = 0; i < rStr.length; i++) {
            radii[i] = Float.valueOf(rStr[i]);
        }
        return radii;
    }

    /**
     * Each ';'-separated value is read as dp and converted with skin.dpToPixels at factor 1.0F.
     */
    public static float[] parseFloats(String string, Skin skin) {
        String[] rStr = string.split(";");
        float[] radii = new float[rStr.length];
        for (int i = 0; i < rStr.length; i++) {
            radii[i] = skin.dpToPixels(Float.valueOf(rStr[i]), 1.0F);
        }
        return radii;
    }

    public static int[] parseInts(String string) {
        String[] rStr = string.split(";");
        int[] values = new int[rStr.length];
        for (int i = 0; i < rStr.length; i++) {
            values[i] = Integer.valueOf(rStr[i]);
        }
        return values;
    }

    /**
     * Values are parsed as floats before dp conversion, so fractional dp entries such as "1.5" are
     * accepted here, while parseInts(String) would reject them.
     */
    public static int[] parseInts(String string, Skin skin) {
        String[] rStr = string.split(";");
        int[] values = new int[rStr.length];
        for (int i = 0; i < rStr.length; i++) {
            values[i] = skin.dpToPixels(Float.valueOf(rStr[i]), 1.0F);
        }
        return values;
    }
}
