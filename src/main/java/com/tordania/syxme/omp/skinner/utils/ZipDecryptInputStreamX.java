/*
 * Declares a public class that has no fields or methods.
 */
package com.tordania.syxme.omp.skinner.utils;

public class ZipDecryptInputStreamX {
}
