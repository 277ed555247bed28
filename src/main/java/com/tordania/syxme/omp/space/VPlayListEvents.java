/*
 * Declares four no-argument callbacks for playlist change notifications.
 */
package com.tordania.syxme.omp.space;

public interface VPlayListEvents {
    void onPlayListChange();
    void onDestroyNextPlaylist();
    void onItemPlayListChange();
    void onPlayListChangePlaying();
}
