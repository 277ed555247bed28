/*
 * Single-method callback type that receives an httpResponse through processFinish.
 */
package com.tordania.syxme.omp;

import com.tordania.syxme.omp.space.httpResponse;

interface res {
    void processFinish(httpResponse output);
}
