/*
 * Asks the listener to start dragging the given row's view holder.
 */
package com.tordania.syxme.omp.adapters;

import androidx.recyclerview.widget.RecyclerView;

public interface OnStartDragListener {
	void onStartDrag(RecyclerView.ViewHolder holder);
}
