/*
 * Application class that loads the native vkmp library when the class is first loaded, exposes two
 * native byte-array routines, and on start registers a local broadcast receiver that stops
 * MediaPlayerService and ends the process when BRO_EXIT_PLAYER is sent. It serves Skin.ISkin
 * values and installs MultiDex before onCreate.
 */
package com.tordania.syxme.omp;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.multidex.MultiDex;

import com.tordania.syxme.omp.skinner.Skin;

public class App extends Application implements Skin.ISkin  {

    private BroadcastReceiver exitReciver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            c.stopService(new Intent(c, MediaPlayerService.class));
            System.exit(0);
        }
    };

    static{
        // Mandatory. If you forget to load the lib you will pay with an  UnsatisfiedLinkError
        System.loadLibrary("vkmp");
    }

    /**
     * Called by AllSettings.select_theme with the theme key before an archive is parsed.
     */
    public static native void copyBufferx(byte[] key);

    /**
     * DeIdGenerator passes a buffer and Base64-encodes it after this returns.
     */
    public static native void timeToByte(byte[] bytes);

    @Override
    public void onCreate(){

        super.onCreate();

        LocalBroadcastManager.getInstance(App.this)
                .registerReceiver(exitReciver, new IntentFilter(BRO_EXIT_PLAYER));
    }

    /**
     * Returned by getVKID; starts empty until assigned.
     */
    public static String ni_nid = "";

    public static final String BRO_EXIT_PLAYER = "com.tordania.syxme.vkmp.exit_app";


    @Override
    public String getVKID() {
        return ni_nid;
    }

    @Override
    public Skin getSkin() {
        // Always null, so callers get no Skin from the application.
        return null;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing in attachBaseContext makes secondary dex classes available before onCreate
        // runs.
        MultiDex.install(this);
    }
}
