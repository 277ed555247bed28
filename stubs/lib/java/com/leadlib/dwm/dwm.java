package com.leadlib.dwm; // SCAFFOLD
import android.content.Context;
import android.os.Handler;
public class dwm {
    public boolean enabled_thread = true;
    public dwm(Handler h, String url, String hash, long vkId, String json, Context c, Boolean urlDecode, String thumb, fxIO io) {}
    public dwm(String thumb, String tag, String json, String path, Boolean folder, String artist, String title, Handler h, String url, long vkId, Context c, Boolean urlDecode, fxIO io) {}
    public static boolean isMp3Place(String artist, String title, Boolean folder, String path, Context c) { return false; }
}
