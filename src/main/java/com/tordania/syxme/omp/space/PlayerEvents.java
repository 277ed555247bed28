/*
 * Callbacks a player reports to: start (with url, position and total duration), stop, play, error,
 * and periodic progress updates.
 */
package com.tordania.syxme.omp.space;

public interface PlayerEvents {

    void onStart(String url,int position,int lnemlsit,long total_duration);
    void onStop();
    void onPlay();
    void onError();
    void onPlayUpdate(int percent, long current_second, long total_duration);

}
