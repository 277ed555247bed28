/*
 * Holds a permission name as a constant so code can refer to it.
 */
package com.tordania.syxme.omp;

public final class Manifest {
    public static final class permission {
        public static final String MEDIA_CONTENT_CONTROL = "android.permission.MEDIA_CONTENT_CONTROL";
    }
}
