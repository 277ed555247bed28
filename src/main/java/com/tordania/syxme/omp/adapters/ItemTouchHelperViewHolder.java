/*
 * Row callbacks for when a held item is selected and later released.
 */
package com.tordania.syxme.omp.adapters;

public interface ItemTouchHelperViewHolder
{
	void onItemSelected();

	void onItemClear();
}
