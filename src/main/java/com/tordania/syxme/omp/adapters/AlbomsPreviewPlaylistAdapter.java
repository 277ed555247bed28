/*
 * Shows a list of VPlayListField items as skinned album tiles. Each row is built at runtime from
 * the skin's artist_albums_element.xml by DynamicLayoutInflator, together with an
 * ActivityController that reaches the row's views by name. Binding writes the title to labelTitle,
 * loads the thumbnail into imageAudioBig or falls back to the skin's default cover, and wires
 * btnSelectPlaylist to report the row position. Every controller is kept in AC_LIST so updateSkin
 * can re-skin rows already built, and setBlockArray swaps in a whole new list.
 */
package com.tordania.syxme.omp.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tordania.syxme.omp.R;
import com.tordania.syxme.omp.helpers.ImageLoader;
import com.tordania.syxme.omp.skinner.ActivityController;
import com.tordania.syxme.omp.skinner.Skin;
import com.tordania.syxme.omp.skinner.utils.DynamicLayoutInflator;
import com.tordania.syxme.omp.space.VPlayListField;

import java.util.ArrayList;
import java.util.List;

public class AlbomsPreviewPlaylistAdapter
        extends RecyclerView.Adapter<AlbomsPreviewPlaylistAdapter.AlbomsPreviewHolder>
{

	private ClickListenerPl clickListen;
	private int row_index = -1;
	/**
	 * The list starts empty, so getItemCount returns 0 until setBlockArray supplies data.
	 */
	private List<VPlayListField> block;
	private Context context;
	private ImageLoader il;
	private boolean isLoading;
	public Drawable default_image;

	private int LAYOUT = R.layout.artist_albums_recucle_item;
	private Skin skin;
	private List<ActivityController> AC_LIST;
	public AlbomsPreviewPlaylistAdapter(Context context, Skin skin)
	{
		this.context = context;
		block = new ArrayList<>();
		il = new ImageLoader(context);
		AC_LIST = new ArrayList<>();
		this.skin = skin;
		default_image = skin.getDrawable("big_album_cover_artist_card");
	}

	/**
	 * The default cover is re-read first, so rows bound after a skin change fall back to the new
	 * image; then each controller created so far re-skins its own row.
	 */
	public void updateSkin()
	{
		default_image = skin.getDrawable("big_album_cover_artist_card");
		for (ActivityController controller : AC_LIST)
			controller.updateSkin();
	}


	/**
	 * Replaces the list reference and redraws every row, since any row may now hold a different
	 * album.
	 */
	public void setBlockArray(List<VPlayListField> data)
	{
		block = data;
		this.notifyDataSetChanged();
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
			// bindOnClick stores the position as a String, so it is parsed back to an int here;
			// clickListen must be set before the first tap.
			clickListen.cb(Integer.valueOf((String) v.getTag()));
		}
	};

	@NonNull
	@Override
	public AlbomsPreviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
	{
		ActivityController AC = new ActivityController();

		View view = DynamicLayoutInflator.inflate(parent.getContext(), skin.getXmlIps("artist_albums_element.xml"), parent, AC, false);

		// The list only grows, by one controller per holder created, so updateSkin reaches every
		// row ever inflated.
		AC_LIST.add(AC);
		return new AlbomsPreviewHolder(view, AC);
	}

	@Override
	public void onBindViewHolder(@NonNull final AlbomsPreviewHolder holder, final int position)
	{
		holder.AC.updateLinkText("labelTitle", block.get(position).title);

		// A null thumb skips the loader and puts the skin's default cover straight into
		// imageAudioBig.
		if (block.get(position).thumb != null)
			il.DisplayImage(default_image, block.get(position).thumb, (ImageView) holder.AC.getViewBinder("imageAudioBig"));
		else
		{
			holder.AC.updateImageDrawable("imageAudioBig", default_image);
		}
		holder.AC.bindOnClick("btnSelectPlaylist", lineListener, String.valueOf(position));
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
		ActivityController AC;
		AlbomsPreviewHolder(View v, ActivityController AC)
		{
			super(v);
			this.AC = AC;
		}
	}
}
