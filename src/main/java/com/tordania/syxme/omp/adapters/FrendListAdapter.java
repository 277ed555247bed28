/*
 * Lists the friends held in a FrendList, one item_frend row each, with the friend's name and
 * avatar. The tapped row's position goes to a ClickListenerPl set through onPlayPauseSet.
 * setPosition stores a selected row in row_index and redraws all rows, and getPosition reads it
 * back. Avatars load through ImageLoader with a transparent default.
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
import androidx.recyclerview.widget.RecyclerView;

import com.tordania.syxme.omp.R;
import com.tordania.syxme.omp.helpers.ImageLoader;
import com.tordania.syxme.omp.space.FrendList;

public class FrendListAdapter
        extends RecyclerView.Adapter<FrendListAdapter.FrendListtHolder>
{

	private ClickListenerPl clickListen;
	private int row_index = -1;
	private FrendList list;
	private Context context;
	private ImageLoader il;

	public FrendListAdapter(FrendList list, Context context)
	{
		this.list = list;
		this.context = context;
		il = new ImageLoader(context);
	}

	/**
	 * Every row is redrawn, not just the old and new selection, and the position given is returned
	 * unchanged.
	 */
	int setPosition(int position)
	{
		row_index = position;
		notifyDataSetChanged();
		return row_index;
	}

	public void onPlayPauseSet(ClickListenerPl clickListen)
	{
		this.clickListen = clickListen;
	}

	public int getPosition()
	{
		return row_index;
	}

	private View.OnClickListener lineListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// The tag is the Integer position set during binding; clickListen must be set through
			// onPlayPauseSet before the first tap.
			clickListen.cb((Integer) v.getTag());
		}
	};



	@NonNull
	@Override
	public FrendListtHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
	{
		System.out.println("onCreateViewHolder");
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_frend, parent, false);
		return new FrendListtHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull FrendListtHolder holder, int position)
	{
		System.out.println("onBindViewHolder");

		holder.name.setText(list.get(position).name);

		// Storing the position as the row's tag lets one shared listener tell which row was
		// tapped.
		holder.item.setTag(position);
		holder.item.setOnClickListener(lineListener);

		// With a null avatar nothing is loaded; the row is cleared, so a recycled holder drops the
		// previous friend's image, and a load still running for it no longer lands.
		if (list.get(position).avatar != null)
			il.DisplayImage(android.R.color.transparent, list.get(position).avatar, holder.getImage());
		else
			il.DisplayImage(android.R.color.transparent, null, holder.getImage());
	}

	class FrendListtHolder
			extends RecyclerView.ViewHolder
	{
		TextView name;
		LinearLayout item;
		private ImageView avatar;

		public ImageView getImage()
		{
			return avatar;
		}

		FrendListtHolder(View v)
		{

			super(v);

			name = v.findViewById(R.id.name);
			item = v.findViewById(R.id.item);
			avatar = v.findViewById(R.id.avatar);
		}

	}

	@Override
	public int getItemCount()
	{
		return list.length();
	}

	@Override
	public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
	}
}
