package com.tordania.syxme.omp;

/**
 * Single-method callback with no arguments.
 */
interface CBN {
    void cb();
}
