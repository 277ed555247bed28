/*
 * Called by the paging scroll listener to request the next page of albums.
 */
package com.tordania.syxme.omp.adapters;

public interface LoadMoreAlbums {
    void onLoadMore();
}
