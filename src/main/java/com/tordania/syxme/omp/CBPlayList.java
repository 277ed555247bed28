package com.tordania.syxme.omp;

import com.tordania.syxme.omp.space.PlayList;

/**
 * Single-method callback that receives a PlayList.
 */
interface CBPlayList {
    void cb(PlayList playList);
}
