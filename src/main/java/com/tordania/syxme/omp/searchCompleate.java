/*
 * Single-method callback type that receives a PlayList through cb.
 */
package com.tordania.syxme.omp;

import com.tordania.syxme.omp.space.PlayList;

interface searchCompleate{
    void cb(PlayList output);
}
