/*
 * Binds a list of RecomsAlbum items into a RecyclerView, one inflated row per album showing its
 * title and cover, and reports a tap as the row's position through a ClickListenerPl. The first
 * constructor also adds a scroll listener to the given RecyclerView. That listener asks a
 * LoadMoreAlbums listener for another page once the last visible row comes within visibleThreshold
 * of the end. isLoading blocks repeat requests until the caller calls setLoaded after adding to
 * the list and notifying the adapter. The second constructor sets up no paging.
 */
package com.tordania.syxme.omp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordania.syxme.omp.R;
import com.tordania.syxme.omp.RoundedShadowedLayout;
import com.tordania.syxme.omp.helpers.ImageLoader;
import com.tordania.syxme.omp.space.recoms.RecomsAlbum;

import java.util.ArrayList;

public class AlbomsPreviewAdapter
        extends RecyclerView.Adapter<AlbomsPreviewAdapter.AlbomsPreviewHolder>
{

	private ClickListenerPl clickListen;
	private int row_index = -1;
	/**
	 * The caller's list is kept by reference, so items appended to it show up once the adapter is
	 * notified.
	 */
	private final ArrayList<RecomsAlbum> block;
	private Context context;
	private ImageLoader il;
	private int default_image = android.R.color.transparent;

	private int visibleThreshold = 5;
	private int lastVisibleItem, totalItemCount;
	private boolean isLoading;
	private LoadMoreAlbums onLoadMoreListener;
	private int LAYOUT = R.layout.item_playlist_item_small;
	/**
	 * The recycler view must already use a GridLayoutManager, because the cast below throws
	 * ClassCastException for any other manager type; resid replaces the default row layout.
	 */
	public AlbomsPreviewAdapter(final RecyclerView recyclerView, ArrayList<RecomsAlbum> block, Context context, int resid)
	{
		LAYOUT = resid;
		this.block = block;
		this.context = context;
		il = new ImageLoader(context, 100);
		final GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
		{
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy)
			{
				super.onScrolled(recyclerView, dx, dy);

				totalItemCount = layoutManager.getItemCount();
				lastVisibleItem = layoutManager.findLastVisibleItemPosition();
				// Example: with 20 items and the last visible row at 15, 20 <= 15 + 5 requests a
				// page; with the last visible row at 14, 20 > 19, so nothing is requested yet.
				if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
					if (onLoadMoreListener != null) {
						onLoadMoreListener.onLoadMore();
					}
					// isLoading is set even with no listener; setLoaded clears it once the page has
					// come, so a later scroll asks for the next one.
					isLoading = true;
				}
			}
		});
	}

	public AlbomsPreviewAdapter(ArrayList<RecomsAlbum> block, Context context)
	{
		this.block = block;
		this.context = context;
		il = new ImageLoader(context);
	}

	public void setOnLoadMoreListener(LoadMoreAlbums onLoadMoreListener) {
		this.onLoadMoreListener = onLoadMoreListener;
	}

	public void setLoaded() {
		isLoading = false;
	}

	public void onClickListener(ClickListenerPl clickListen)
	{
		this.clickListen = clickListen;
	}

	private View.OnClickListener lineListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// The tag is the Integer position stored when the row was bound; clickListen is called
			// without a null check, so onClickListener must be set before the first tap.
			clickListen.cb((Integer) v.getTag());
		}
	};

	@NonNull
	@Override
	public AlbomsPreviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
	{
		View view = LayoutInflater.from(parent.getContext()).inflate(LAYOUT, parent, false);
		return new AlbomsPreviewHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull final AlbomsPreviewHolder holder, final int position)
	{
		// Non-recyclable holders are not reused for another album, so a row never shows another
		// album's title or cover.
		holder.setIsRecyclable(false);
		holder.title.setText(block.get(position).title);

		holder.item.setTag(position);
		holder.item.setOnClickListener(lineListener);

		// An album without a cover shows the bundled cache drawable and starts no load; one with a
		// cover goes to the loader with a transparent resource as its default.
		if (block.get(position).cover != null)
			il.DisplayImage(default_image, block.get(position).cover, holder.image);
		else
			holder.image.setImageResource(R.drawable.cache);
	}

	@Override
	public int getItemCount()
	{
		return block.size();
	}

	@Override
	public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
	}

	class AlbomsPreviewHolder
			extends RecyclerView.ViewHolder
	{
		TextView title;
		LinearLayout item;
		ImageView image;
		RoundedShadowedLayout imageOut;
		AlbomsPreviewHolder(View v)
		{
			super(v);
			title = v.findViewById(R.id.title);

			imageOut = v.findViewById(R.id.imageOut);
			item = v.findViewById(R.id.item);
			image = v.findViewById(R.id.image);
		}
	}
}
