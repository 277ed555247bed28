package com.tordania.syxme.omp;

import com.tordania.syxme.omp.space.FrendList;

/**
 * Single-method callback that receives a FrendList.
 */
interface CBFrendList {
    void cb(FrendList f);
}
