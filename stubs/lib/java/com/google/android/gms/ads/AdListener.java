package com.google.android.gms.ads; // SCAFFOLD
public class AdListener {
    public void onAdLoaded() {}
}
