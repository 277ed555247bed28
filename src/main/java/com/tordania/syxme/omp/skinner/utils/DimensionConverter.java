package com.tordania.syxme.omp.skinner.utils; // SCAFFOLD
public class DimensionConverter {
    public static String getDefNumber() { return ""; }
}
