/*
 * Callback type with one no-argument method, changeEvent, for listeners.
 */
package com.tordania.syxme.omp;

public interface onPlayListChanged {
    void changeEvent();
}
