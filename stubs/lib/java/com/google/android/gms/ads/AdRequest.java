package com.google.android.gms.ads; // SCAFFOLD
public class AdRequest {
    public static class Builder {
        public AdRequest build() { return new AdRequest(); }
    }
}
