/*
 * Shows a VPlayList as skinned playlist rows. Each row is built from the skin's
 * playlist_element.xml by DynamicLayoutInflator, with an ActivityController that reaches the row's
 * views by name. Binding fills labelTitle and labelSoundCount, picks the cover for imageAudioBig,
 * and ties btnSelectPlaylist to clickListen with the row position. Controllers are collected in
 * AC_LIST so updateSkin can re-skin rows already built. The download listeners close a row's swipe
 * layout through viewBinderHelper, keyed by the tag as text, before calling their callbacks.
 */
package com.tordania.syxme.omp.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tordania.syxme.omp.helpers.ImageLoader;
import com.tordania.syxme.omp.skinner.ActivityController;
import com.tordania.syxme.omp.skinner.Skin;
import com.tordania.syxme.omp.skinner.controls.swipe.SwipeRevealLayout;
import com.tordania.syxme.omp.skinner.controls.swipe.ViewBinderHelper;
import com.tordania.syxme.omp.skinner.utils.DynamicLayoutInflator;
import com.tordania.syxme.omp.space.VPlayList;

import java.util.ArrayList;
import java.util.List;

public class PlayListAdapter   extends RecyclerView.Adapter<PlayListAdapter.PlaylistHolder>
{
	/**
	 * Swipe layouts are tracked by a string id, so closeLayout and lockSwipe act on the row whose
	 * tag text matches.
	 */
	private ViewBinderHelper viewBinderHelper = new ViewBinderHelper();
	private ClickListenerPl clickListen;
	private ClickListenerPl downloadPlaylist;
	private ClickListenerPl downloadPlaylistmp3;
	private int row_index = -1;
	/**
	 * Each bind reads titles, tracks and thumbs straight from this list, so it must stay in step
	 * with what the adapter was last notified about.
	 */
	private final VPlayList list;
	private Context context;
	private ImageLoader il;
	private Drawable default_image;
	private Skin skin;
	private List<ActivityController> AC_LIST;

	public PlayListAdapter(VPlayList list, Context context, Skin skin)
	{
		this.list = list;
		this.context = context;
		il = new ImageLoader(context);
		this.skin = skin;
		AC_LIST = new ArrayList<>();
		default_image = skin.getDrawable("big_album_cover_playlist");
	}

	private Bitmap mask_x, image_x;

	/**
	 * Both bitmaps are decoded from resources and kept in fields for the adapter's life;
	 * extractAlpha keeps only the mask's alpha channel.
	 */
	public void loadMaskInMemory(int mask, int image)
	{
		mask_x = BitmapFactory.decodeResource(context.getResources(), mask).extractAlpha();
		image_x = BitmapFactory.decodeResource(context.getResources(), image);
	}

	/**
	 * Stores the selected row, redraws every row and returns the same position.
	 */
	public int setPosition(int position)
	{
		row_index = position;
		notifyDataSetChanged();
		return row_index;
	}

	public void setList(VPlayList list)
	{
		this.notifyDataSetChanged();
	}

	public void onPlayPauseSet(ClickListenerPl clickListen)
	{
		this.clickListen = clickListen;
	}
	public void onDownloadPlayList(ClickListenerPl downloadPlaylist)
	{
		this.downloadPlaylist = downloadPlaylist;
	}
	public void onDownloadPlayListmp3(ClickListenerPl downloadPlaylistmp3)
	{
		this.downloadPlaylistmp3 = downloadPlaylistmp3;
	}

	int getPosition()
	{
		return row_index;
	}
	/**
	 * The default cover is refreshed first so later binds use the new skin's image, then every
	 * controller created so far re-skins its row.
	 */
	public void updateSkin()
	{
		default_image = skin.getDrawable("big_album_cover_playlist");
		for (ActivityController controller : AC_LIST)
			controller.updateSkin();
	}

	private View.OnClickListener lineListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Parses the position back from the String tag that bindOnClick set.
			clickListen.cb(Integer.valueOf((String) v.getTag()));
		}
	};

	private View.OnClickListener downloadListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			String id = String.valueOf(v.getTag());
			// The row's swipe layout is closed and locked before the download callback runs, so it
			// cannot be swiped open again.
			viewBinderHelper.closeLayout(id);
			viewBinderHelper.lockSwipe(id);

			downloadPlaylist.cb((Integer) v.getTag());
		}
	};

	private View.OnClickListener downloadListenerMp3 = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			String id = String.valueOf(v.getTag());
			// Closes the row's swipe layout but, unlike the other download listener, leaves
			// swiping enabled.
			viewBinderHelper.closeLayout(id);

			downloadPlaylistmp3.cb(Integer.valueOf((String) v.getTag()));
		}
	};

	@NonNull
	@Override
	public PlaylistHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
	{
		ActivityController AC = new ActivityController();

		View view = DynamicLayoutInflator.inflate(parent.getContext(), skin.getXmlIps("playlist_element.xml"), parent, AC, false);

		AC_LIST.add(AC);
		return new PlaylistHolder(view, AC);
	}

	@Override
	public void onBindViewHolder(@NonNull final PlaylistHolder holder, final int position)
	{
		holder.AC.updateLinkText("labelTitle", list.get(position).title);
		// The count comes from the loaded track list, and an empty list falls back to the stored
		// size string: 12 loaded tracks show "12", while 0 loaded with size "30" shows "30".
		String count = String.valueOf(list.get(position).list.length());
		if (count.equals("0"))
			count = list.get(position).size;
		holder.AC.updateLinkText("labelSoundCount", count);

		// A null thumb and the markers "cache" and "phone" all show the skin's default cover; any
		// other value goes to the loader as the image source.
		if (list.get(position).thumb != null) {
			if (list.get(position).thumb.equals("cache"))
			{
				holder.AC.updateImageDrawable("imageAudioBig", default_image);
			}
			else if (list.get(position).thumb.equals("phone"))
			{
				holder.AC.updateImageDrawable("imageAudioBig", default_image);
			}
			else
			{
				il.DisplayImage(default_image, list.get(position).thumb, (ImageView) holder.AC.getViewBinder("imageAudioBig"));
			}
		}
		else
		{
			holder.AC.updateImageDrawable("imageAudioBig", default_image);
		}

		ImageView imageView = (ImageView) holder.AC.getViewBinder("imageAudioBig");

		if (imageView != null)
		{
			if (list.get(position).thumb != null)
				if (list.get(position).thumb.equals("cache"))
				{
					holder.AC.updateImageDrawable("imageAudioBig", default_image);
				}
				else if (list.get(position).thumb.equals("phone"))
				{
					holder.AC.updateImageDrawable("imageAudioBig", default_image);
				}
				else
					il.DisplayImage(default_image, list.get(position).thumb, imageView);
			else
			{
				holder.AC.updateImageDrawable("imageAudioBig", default_image);
			}
		}

		// Only the select button is wired at bind time, and its position goes in as a String tag
		// for lineListener to parse.
		holder.AC.bindOnClick("btnSelectPlaylist", lineListener, String.valueOf(position));
	}

	class PlaylistHolder extends RecyclerView.ViewHolder
	{

		TextView title;
		TextView soung_count;
		LinearLayout item;
		RelativeLayout item_two;
		ImageView image;
		ImageView is_select;
		SwipeRevealLayout swipeRevealLayout;
		Button downdload, downdloadmp3;
		ActivityController AC;
		/**
		 * Views are reached by name through AC rather than through findViewById.
		 */
		PlaylistHolder(View v, ActivityController AC)
		{

			super(v);
			this.AC = AC;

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
