/*
 * inflate makes the root view and gives it layout params. build then walks the DOM depth first:
 * for each element it applies the android: and app: attributes, registers the view with the
 * ActivityController, and creates, adds and builds each element child in document order. create
 * resolves an element name to a class and constructs it by reflection. Each child is added to its
 * parent before its attributes are applied, because applyAttributes edits the layout params the
 * parent hands out and casts them to the type an attribute needs.
 */
package com.tordania.syxme.omp.skinner.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.tordania.syxme.omp.skinner.ActivityController;
import com.tordania.syxme.omp.skinner.BindMap;
import com.tordania.syxme.omp.skinner.controls.designButton;
import com.tordania.syxme.omp.skinner.controls.designGroup;
import com.tordania.syxme.omp.skinner.controls.designImageView;
import com.tordania.syxme.omp.skinner.controls.designPlace;
import com.tordania.syxme.omp.skinner.controls.designSlider;
import com.tordania.syxme.omp.skinner.controls.designText;
import com.tordania.syxme.omp.skinner.controls.designView;
import com.tordania.syxme.omp.skinner.controls.swipe.SwipeRevealLayout;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Builds views from a skin layout. An element names a skin control, one of the views below, an
 * android.widget class or a full class name. Skin controls read their own app: attributes; the
 * usual android: ones are applied here. app:bind="name;name" registers the view under each name,
 * app:visible="link;!link" links its visibility (! inverts), both by the names BindMap knows.
 */
public class DynamicLayoutInflator {
    private static final String TAG = "DynamicLayoutInflator";
    private static final List<String> SIDES = Arrays.asList("Left", "Top", "Right", "Bottom");
    /**
     * Maps a simple name to its class for names outside android.widget; View is listed because
     * android.widget.View does not exist.
     */
    private static final Map<String, Class<?>> VIEWS = new HashMap<>();

    static {
        for (Class<?> c : new Class<?>[]{designView.class, designButton.class, designGroup.class, designText.class,
                designSlider.class, designImageView.class, designPlace.class, SwipeRevealLayout.class,
                RecyclerView.class, AppBarLayout.class, CoordinatorLayout.class, View.class}) {
            VIEWS.put(c.getSimpleName(), c);
        }
    }

    public static View inflate(Context ctx, Node node, ViewGroup parent, ActivityController AC, boolean attach) {
        if (node == null) {
            throw new IllegalArgumentException("The skin has no such layout");
        }
        View root = create(ctx, node);
        // applyAttributes needs layout params already on the view. Attaching gets the parent's
        // defaults; otherwise a MarginLayoutParams is set, and its 0x0 size is then replaced by
        // WRAP_CONTENT or the skin's values.
        if (attach) {
            parent.addView(root);
        } else {
            root.setLayoutParams(new ViewGroup.MarginLayoutParams(0, 0));
        }
        build(ctx, node, root, AC);
        return root;
    }

    private static void build(Context ctx, Node node, View view, ActivityController AC) {
        applyAttributes(view, node.getAttributes());
        register(view, node.getAttributes(), AC);
        NodeList children = node.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            if (child.getNodeType() == Node.ELEMENT_NODE) {
                // The child is added before it is built so its params come from this parent, e.g.
                // LinearLayout.LayoutParams inside a LinearLayout, which the weight and gravity
                // cases rely on. A node with element children must therefore make a ViewGroup.
                View childView = create(ctx, child);
                ((ViewGroup) view).addView(childView);
                build(ctx, child, childView, AC);
            }
        }
    }

    private static View create(Context ctx, Node node) {
        String name = node.getNodeName();
        try {
            Class<?> c = VIEWS.get(name);
            if (c == null) {
                // A name without a dot is taken from android.widget, so "TextView" becomes
                // android.widget.TextView; a name with a dot is used as given.
                c = Class.forName(name.contains(".") ? name : "android.widget." + name);
            }
            try {
                // The (Context, NamedNodeMap) constructor is tried first so skin controls can read
                // their own attributes; classes without it get the plain Context constructor.
                return (View) c.getConstructor(Context.class, NamedNodeMap.class).newInstance(ctx, node.getAttributes());
            } catch (NoSuchMethodException e) {
                return (View) c.getConstructor(Context.class).newInstance(ctx);
            }
        } catch (ReflectiveOperationException e) {
            // A missing class or a constructor that throws is reported as IllegalArgumentException
            // naming the element.
            throw new IllegalArgumentException("Cannot make the skin view " + name, e);
        }
    }

    private static void register(View view, NamedNodeMap attrs, ActivityController AC) {
        // Only views of the five design classes tested here go to putSkinView.
        if (view instanceof designView || view instanceof designGroup || view instanceof designText
                || view instanceof designSlider || view instanceof designImageView) {
            AC.putSkinView(view);
        }
        Node bind = attrs.getNamedItem("app:bind");
        if (bind != null) {
            // Each ;-separated name is trimmed and mapped through BindMap.remapBinder. A null
            // result only logs a warning, so the view is not bound under that name.
            for (String name : bind.getNodeValue().split(";")) {
                String key = BindMap.remapBinder(name.trim());
                if (key != null) {
                    AC.putBinder(view, key);
                } else {
                    Log.w(TAG, "Unknown bind name " + name);
                }
            }
        }
        Node visible = attrs.getNamedItem("app:visible");
        if (visible != null) {
            for (String link : visible.getNodeValue().split(";")) {
                link = link.trim();
                // A leading ! is stripped before the lookup and put back on the mapped key: "!x"
                // is registered as "!" plus the key found for "x".
                boolean inverse = link.startsWith("!");
                String key = BindMap.remapBinder(inverse ? link.substring(1) : link);
                if (key != null) {
                    AC.putBinderVisible(view, (inverse ? "!" : "") + key);
                } else {
                    Log.w(TAG, "Unknown link name " + link);
                }
            }
        }
    }

    private static void applyAttributes(View view, NamedNodeMap attrs) {
        DisplayMetrics dm = view.getResources().getDisplayMetrics();
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Width and height start as WRAP_CONTENT so a size the skin leaves out does not keep the
        // 0x0 or parent-default values.
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Margins start at zero, while padding starts from the view's current padding, so a side
        // the constructor set stays unless the skin names it.
        int[] margins = new int[4];
        int[] padding = {view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom()};
        // Attributes apply in NamedNodeMap order, so a plain layout_margin or padding met after a
        // side-specific one overwrites that side.
        for (int i = 0; i < attrs.getLength(); i++) {
            String name = attrs.item(i).getNodeName();
            String value = attrs.item(i).getNodeValue();
            switch (name) {
                case "android:layout_width":
                    lp.width = size(value, dm);
                    break;
                case "android:layout_height":
                    lp.height = size(value, dm);
                    break;
                // Weight is written through LinearLayout params, which a LinearLayout parent
                // provides.
                case "android:layout_weight":
                    ((LinearLayout.LayoutParams) lp).weight = Float.parseFloat(value);
                    break;
                case "android:layout_gravity":
                    // Each params class has its own gravity field, so the params type picks the
                    // cast; params that are neither LinearLayout nor FrameLayout ones are taken as
                    // CoordinatorLayout params.
                    if (lp instanceof LinearLayout.LayoutParams) {
                        ((LinearLayout.LayoutParams) lp).gravity = gravity(value);
                    } else if (lp instanceof FrameLayout.LayoutParams) {
                        ((FrameLayout.LayoutParams) lp).gravity = gravity(value);
                    } else {
                        ((CoordinatorLayout.LayoutParams) lp).gravity = gravity(value);
                    }
                    break;
                case "app:layout_behavior":
                    // The behavior class is made with its no-argument constructor, and a failure
                    // reports the value.
                    try {
                        ((CoordinatorLayout.LayoutParams) lp).setBehavior((CoordinatorLayout.Behavior<?>) Class.forName(value).newInstance());
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalArgumentException("Unknown behavior " + value, e);
                    }
                    break;
                case "app:layout_scrollFlags":
                    ((AppBarLayout.LayoutParams) lp).setScrollFlags(scrollFlags(value));
                    break;
                case "app:dragEdge":
                    ((SwipeRevealLayout) view).setDragEdge(value.equals("right") ? SwipeRevealLayout.DRAG_EDGE_RIGHT : SwipeRevealLayout.DRAG_EDGE_LEFT);
                    break;
                case "android:orientation":
                    ((LinearLayout) view).setOrientation(value.equals("vertical") ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
                    break;
                case "android:gravity":
                    // A view that is not a TextView is taken to be a LinearLayout here.
                    if (view instanceof TextView) {
                        ((TextView) view).setGravity(gravity(value));
                    } else {
                        ((LinearLayout) view).setGravity(gravity(value));
                    }
                    break;
                case "android:visibility":
                    // Values other than gone and invisible make the view visible.
                    view.setVisibility(value.equals("gone") ? View.GONE : value.equals("invisible") ? View.INVISIBLE : View.VISIBLE);
                    break;
                case "android:background":
                    // Color.parseColor takes forms such as #RRGGBB and #AARRGGBB and throws
                    // IllegalArgumentException on anything it can't read.
                    view.setBackgroundColor(Color.parseColor(value));
                    break;
                case "android:text":
                    ((TextView) view).setText(value);
                    break;
                case "android:hint":
                    ((TextView) view).setHint(value);
                    break;
                case "android:textColor":
                    ((TextView) view).setTextColor(Color.parseColor(value));
                    break;
                // The size is converted to pixels first and set in PX units, so the skin's own
                // unit (sp, dp or px) decides the scaling.
                case "android:textSize":
                    ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, DimensionConverter.stringToDimension(value, dm));
                    break;
                // Only "bold" changes the style; every other value, italic included, gives NORMAL.
                case "android:textStyle":
                    ((TextView) view).setTypeface(null, value.equals("bold") ? Typeface.BOLD : Typeface.NORMAL);
                    break;
                case "android:singleLine":
                    ((TextView) view).setSingleLine(Boolean.parseBoolean(value));
                    break;
                // actionSearch and actionGo map to their IME actions; any other value gives
                // IME_ACTION_DONE.
                case "android:imeOptions":
                    ((TextView) view).setImeOptions(value.equals("actionSearch") ? EditorInfo.IME_ACTION_SEARCH
                            : value.equals("actionGo") ? EditorInfo.IME_ACTION_GO : EditorInfo.IME_ACTION_DONE);
                    break;
                // An underscore goes before each capital and the result is upper-cased, so
                // "centerCrop" becomes CENTER_CROP for ScaleType.valueOf, which throws on names it
                // lacks.
                case "android:scaleType":
                    ((ImageView) view).setScaleType(ImageView.ScaleType.valueOf(value.replaceAll("([A-Z])", "_$1").toUpperCase()));
                    break;
                default:
                    // The rest of the name picks the side: layout_marginTop leaves "Top" and plain
                    // layout_margin leaves "". Names matching neither prefix are ignored.
                    if (name.startsWith("android:layout_margin")) {
                        side(margins, name.substring("android:layout_margin".length()), size(value, dm));
                    } else if (name.startsWith("android:padding")) {
                        side(padding, name.substring("android:padding".length()), size(value, dm));
                    }
            }
        }
        // Margins are set whenever the params support them, so a view without margin attributes
        // ends with all four at zero.
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).setMargins(margins[0], margins[1], margins[2], margins[3]);
        }
        view.setPadding(padding[0], padding[1], padding[2], padding[3]);
        view.setLayoutParams(lp);
    }

    private static void side(int[] box, String side, int value) {
        // An empty suffix sets all four sides. Otherwise the suffix is looked up in SIDES, Left 0
        // through Bottom 3; a suffix not listed there, such as Start, gives -1 and the array store
        // throws.
        if (side.isEmpty()) {
            Arrays.fill(box, value);
        } else {
            box[SIDES.indexOf(side)] = value;
        }
    }

    private static int size(String value, DisplayMetrics dm) {
        // match_parent and fill_parent give MATCH_PARENT, and wrap_content gives WRAP_CONTENT.
        // Anything else must be a dimension like "16dp" and is rounded to whole pixels.
        switch (value) {
            case "match_parent":
            case "fill_parent":
                return ViewGroup.LayoutParams.MATCH_PARENT;
            case "wrap_content":
                return ViewGroup.LayoutParams.WRAP_CONTENT;
            default:
                return DimensionConverter.stringToDimensionPixelSize(value, dm);
        }
    }

    private static int gravity(String value) {
        int gravity = 0;
        // Parts split on | are ORed, so "center_vertical|right" gives CENTER_VERTICAL | RIGHT.
        // Unknown parts add nothing, so an unknown value alone gives 0.
        for (String part : value.split("\\|")) {
            switch (part.trim()) {
                case "center": gravity |= Gravity.CENTER; break;
                case "center_vertical": gravity |= Gravity.CENTER_VERTICAL; break;
                case "center_horizontal": gravity |= Gravity.CENTER_HORIZONTAL; break;
                case "top": gravity |= Gravity.TOP; break;
                case "bottom": gravity |= Gravity.BOTTOM; break;
                case "left": gravity |= Gravity.LEFT; break;
                case "right": gravity |= Gravity.RIGHT; break;
                case "start": gravity |= Gravity.START; break;
                case "end": gravity |= Gravity.END; break;
            }
        }
        return gravity;
    }

    private static int scrollFlags(String value) {
        int flags = 0;
        // Same scheme as gravity: "scroll|enterAlways" sets both flags, and unknown parts are
        // dropped.
        for (String part : value.split("\\|")) {
            switch (part.trim()) {
                case "scroll": flags |= AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL; break;
                case "enterAlways": flags |= AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS; break;
                case "exitUntilCollapsed": flags |= AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED; break;
                case "snap": flags |= AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP; break;
            }
        }
        return flags;
    }
}
