/*
 * Callback taking the start and end positions of one dragged item's move.
 */
package com.tordania.syxme.omp.adapters;

public interface SwapItemsPlaylist {
    void onSwap(int fromPosition, int toPosition);
}
