/*
 * Callback with one call per position update and one with a final Boolean state.
 */
package com.tordania.syxme.omp.space;

public interface cacheOut {

    void progress(int position);
    void endprogress(Boolean state);
}
