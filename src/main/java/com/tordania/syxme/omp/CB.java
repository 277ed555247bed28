/*
 * Single-method callback that receives an authResponse.
 */
package com.tordania.syxme.omp;

import com.tordania.syxme.omp.space.authResponse;

interface CB {
    void cb(authResponse response);
}
