/*
 * Bit flags for track actions; check reports whether a shares any set bit with b, e.g. check(6, 4)
 * is true.
 */
package com.tordania.syxme.omp.space;

public class AcVis {
    public static final int NEXT_PLAY = 2;
    public static final int ADD_TO_MAIN = 4;
    public static final int DOWNLOAD_CACHE = 8;
    public static final int DOWNLOAD_MP3 = 16;
    public static final int PUSH_TO_PLAYLIST = 32;
    public static Boolean check(int a, int b){
        return (a&b)>0;
    }
}
