package com.tordania.syxme.omp;

/**
 * Single-method callback that receives a Boolean result.
 */
interface CBB {
    void cb(Boolean ok);
}
