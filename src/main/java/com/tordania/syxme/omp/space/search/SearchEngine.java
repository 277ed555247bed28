/*
 * An empty class with no fields and no methods.
 */
package com.tordania.syxme.omp.space.search;

public class SearchEngine {
}
