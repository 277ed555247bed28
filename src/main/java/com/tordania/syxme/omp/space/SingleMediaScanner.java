package com.tordania.syxme.omp.space; // SCAFFOLD
import android.content.Context;
import java.io.File;
public class SingleMediaScanner {
    public SingleMediaScanner(Context c, File f) {}
}
