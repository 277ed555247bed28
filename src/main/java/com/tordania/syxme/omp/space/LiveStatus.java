/*
 * Mutable live-play state: a status flag that starts false, plus an audio index.
 */
package com.tordania.syxme.omp.space;

public class LiveStatus {
    public Boolean status;
    public int audioIndex;
    public LiveStatus(){
        status = false;
    }
}
