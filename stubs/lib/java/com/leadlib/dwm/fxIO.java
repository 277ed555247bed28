package com.leadlib.dwm;

/**
 * Stand-in for the callback interface of the outside download library com.leadlib.dwm, which
 * can't be had. Both calls arrive on the thread of the Handler given to dwm.
 */
public interface fxIO {
    void progress(int percent);

    void endprogress(Boolean ok, String absolutePath);
}
