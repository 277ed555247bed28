/*
 * Declares no fields or methods, so it carries no state or behaviour of its own.
 */
package com.tordania.syxme.omp.space;

public class StreamProxy {
}
