package com.tordania.syxme.omp.adapters;

/**
 * Notified after the adapter has reordered its list from one position to another.
 */
public abstract interface SwapItemsPlaylist {
    public abstract void onSwap(int fromPosition, int toPosition);
}
