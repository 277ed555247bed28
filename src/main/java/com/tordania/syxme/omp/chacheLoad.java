/*
 * Callback interface with a single cb method that takes no arguments.
 */
package com.tordania.syxme.omp;

interface chacheLoad {
    void cb();
}
