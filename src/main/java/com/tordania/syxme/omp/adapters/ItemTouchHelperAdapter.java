/*
 * Adapter callbacks to move an item between positions or dismiss one.
 */
package com.tordania.syxme.omp.adapters;

public interface ItemTouchHelperAdapter {

    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
