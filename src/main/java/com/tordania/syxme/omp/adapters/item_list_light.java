/*
 * Empty class with no members or behavior.
 */
package com.tordania.syxme.omp.adapters;

public class item_list_light {
}
