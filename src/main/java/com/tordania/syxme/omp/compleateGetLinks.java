/*
 * Single-method callback that passes a Boolean completion flag back to the caller.
 */
package com.tordania.syxme.omp;

public interface compleateGetLinks  {
    void cb(Boolean compleate);
}
