/*
 * Callback that passes an adapter's tapped row position to its owner.
 */
package com.tordania.syxme.omp.adapters;

public interface ClickListenerPl
{
	void cb(int id);
}
