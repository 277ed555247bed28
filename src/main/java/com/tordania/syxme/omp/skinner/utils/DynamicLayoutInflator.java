package com.tordania.syxme.omp.skinner.utils; // SCAFFOLD
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import com.tordania.syxme.omp.skinner.ActivityController;
import org.w3c.dom.Node;
public class DynamicLayoutInflator {
    public static View inflate(Context c, Node n, ViewGroup parent, ActivityController ac, boolean attach) { return null; }
}
