package com.google.android.gms.ads; // SCAFFOLD
import android.content.Context;
public class MobileAds {
    public static void initialize(Context c, String id) {}
}
