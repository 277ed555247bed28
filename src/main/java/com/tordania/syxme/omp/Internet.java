package com.tordania.syxme.omp;

/**
 * Two-outcome callback: good on success, failed otherwise.
 */
interface Internet {
    void good();
    void failed();
}
