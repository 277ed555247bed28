/*
 * Binds the tracks of one playlist field to RecyclerView rows built from a skin XML layout, marks
 * the playing row and routes button taps to callbacks set from outside. The constructor starts on
 * field 0 of the VPlayList, and setList or setListSubList later repoint FIELD (and code_name) to
 * another playlist or to one album of a sub playlist, then rebind every row and toggle the empty
 * view. Every row's ActivityController is kept in AC_LIST so updateSkin can restyle them. Drag
 * reordering arrives through onItemMove from the touch helper, swaps entries step by step and
 * reports the move to onCacheChangePosition. The callback setters must run before the matching
 * buttons are tapped, since the listeners call them without a null check.
 */
package com.tordania.syxme.omp.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;

import com.tordania.syxme.omp.helpers.ImageLoader;
import com.tordania.syxme.omp.skinner.ActivityController;
import com.tordania.syxme.omp.skinner.Skin;
import com.tordania.syxme.omp.skinner.controls.swipe.SwipeRevealLayout;
import com.tordania.syxme.omp.skinner.controls.swipe.ViewBinderHelper;
import com.tordania.syxme.omp.skinner.utils.DynamicLayoutInflator;
import com.tordania.syxme.omp.space.PlayList;
import com.tordania.syxme.omp.space.VPlayList;
import com.tordania.syxme.omp.space.VPlayListField;

import java.util.ArrayList;
import java.util.List;

public class  PlayListItemAdapter extends RecyclerView.Adapter<PlayListItemAdapter.ViewHolder> implements ItemTouchHelperAdapter {

	private VPlayListField Vlist;
	private Bitmap background_texture;

	private ClickListenerPl cacheListen;
	private ClickListenerPl clickListen;
	private ClickListenerPl downloadMp3Listen;
	private ClickListenerPl onEditClick;
	private SwapItemsPlaylist onCacheChangePosition;

	/**
	 * Position of the row marked as playing; -1 until setPosition first marks a row.
	 */
	private int row_index = -1;

	/**
	 * Index of the playlist being shown, compared with the playing position to decide Current.
	 */
	public int playlist = 0;

	public int current_xd = 0;

	/**
	 * True when the shown list is the one playing; only then does onBindViewHolder mark row_index
	 * as playing.
	 */
	public Boolean Current = true;
	/**
	 * Chooses the play state drawn on the playing row: state 1 when false, 0 when true.
	 */
	private Boolean Playing = false;

	/**
	 * Keeps the swipe open state per position key; setList(int,int) replaces it so open states
	 * from the previous list are dropped.
	 */
	private ViewBinderHelper viewBinderHelper = new ViewBinderHelper();

	/**
	 * Key passed to PlayList.item to find the playlist being shown or reordered.
	 */
	private String code_name = "MAIN";
	private int default_text_color = 0;

	private ClickListenerPl pushPlaylist;

	private ClickListenerPl addToMainPlaylist;
	private ClickListenerPl addNextPlayListen;

	public ClickListenerPl onInsidePlaylistOpenAlbum;

	static {
		AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
	}

	/**
	 * Holds every ActivityController created by onCreateViewHolder so updateSkin can restyle all
	 * rows; entries are never removed.
	 */
	private List<ActivityController> AC_LIST;
	/**
	 * The field whose tracks are shown; getItemCount and onBindViewHolder read only this.
	 */
	private VPlayListField FIELD;
	private final VPlayList PlayList;
	private final View emptyView;
	private final RecyclerView recyclerView;
	private StateListDrawable states;
	private Drawable default_image;
	private ImageLoader il;

	private Skin skin;

	private View.OnClickListener lineListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag is the row position as a string, set by bindOnClick in onBindViewHolder, so
			// it is parsed back to an int here.
			clickListen.cb(Integer.valueOf((String) v.getTag()));
		}
	};

	private View.OnClickListener cacheListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Shared by btnDownload and btnRemove; the tag is the row's ActivityController, whose
			// swipe layout is closed with animation before its tag_index goes to the callback.
			SwipeRevealLayout swipe_layout=(SwipeRevealLayout) ((ActivityController) v.getTag()).getViewBinder("SwipeRevealLayout");
			if (swipe_layout != null) swipe_layout.close(true);
			cacheListen.cb(((ActivityController) v.getTag()).tag_index);
		}
	};

	private View.OnClickListener onEditListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			onEditClick.cb(Integer.valueOf((String) v.getTag()));
		}
	};


	private View.OnClickListener onDownloadMp3 = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			SwipeRevealLayout swipe_layout=(SwipeRevealLayout) ((ActivityController) v.getTag()).getViewBinder("SwipeRevealLayout");
			if (swipe_layout != null) swipe_layout.close(true);
			downloadMp3Listen.cb(((ActivityController) v.getTag()).tag_index);
		}
	};


	private View.OnClickListener onAddToMain = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			SwipeRevealLayout swipe_layout=(SwipeRevealLayout) ((ActivityController) v.getTag()).getViewBinder("SwipeRevealLayout");
			if (swipe_layout != null) swipe_layout.close(true);
			addToMainPlaylist.cb(((ActivityController) v.getTag()).tag_index);
		}
	};

	private View.OnClickListener onAddNextPlay = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			SwipeRevealLayout swipe_layout=(SwipeRevealLayout) ((ActivityController) v.getTag()).getViewBinder("SwipeRevealLayout");
			if (swipe_layout != null) swipe_layout.close(true);
			addNextPlayListen.cb(((ActivityController) v.getTag()).tag_index);
		}
	};

	private View.OnClickListener onPushPlaylist = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			SwipeRevealLayout swipe_layout=(SwipeRevealLayout) ((ActivityController) v.getTag()).getViewBinder("SwipeRevealLayout");
			if (swipe_layout != null) swipe_layout.close(true);
			pushPlaylist.cb(((ActivityController) v.getTag()).tag_index);
		}
	};

	private View.OnClickListener showMenu = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			SwipeRevealLayout swipe_layout=(SwipeRevealLayout) ((ActivityController) v.getTag()).getViewBinder("SwipeRevealLayout");
			// Reveals the row's hidden actions; this listener is bound only to rows that are not
			// vkblock.
			if (swipe_layout != null) swipe_layout.open(true);
		}
	};

	/**
	 * Carries the ActivityController that maps the inflated row's named views, so binding can
	 * reach them by name.
	 */
	class ViewHolder extends RecyclerView.ViewHolder {
		ActivityController AC;

		ViewHolder(View itemView_, ActivityController AC) {
			super(itemView_);
			this.AC = AC;
		}
	}

	/**
	 * Starts on field 0 and its code so the adapter has data before any setList call; the context
	 * must implement Skin.ISkin or the cast below fails.
	 */
	public PlayListItemAdapter(VPlayList newList, Context new_context, ImageLoader new_loader, RecyclerView new_recycler_view, View new_empty_view)
	{
		PlayList = newList;
		context = new_context;
		recyclerView = new_recycler_view;
		emptyView = new_empty_view;
		il = new_loader;

		states = new StateListDrawable();
		FIELD = PlayList.get(0);

		code_name = PlayList.getCurrent_code(0);
		changeVisibility();

		skin = ((Skin.ISkin) context).getSkin();

		default_image = skin.getDrawable("small_album_cover");
		AC_LIST = new ArrayList<>();

	}

	private Context context;


	/**
	 * Moving from 2 to 5 swaps 2 and 3, 3 and 4, then 4 and 5, so the dragged item lands at 5 and
	 * those between shift up by one; 5 to 2 runs the second loop the other way.
	 */
	@Override
	public boolean onItemMove(int fromPosition, int toPosition) {
		// Shift the dragged item step by step to its new position
		if (fromPosition < toPosition) {
			for (int i = fromPosition; i < toPosition; i++) {
				PlayList.item(code_name).list.swap(i, i + 1);
			}
		} else {
			for (int i = fromPosition; i > toPosition; i--) {
				PlayList.item(code_name).list.swap(i, i - 1);
			}
		}

		// Reports the whole move once, after the list has been reordered.
		onCacheChangePosition.onSwap(fromPosition, toPosition);

		System.out.println("FROM:" + fromPosition + " TO:" + toPosition);

		notifyItemMoved(fromPosition, toPosition);
		// Rebinding both end rows refreshes their position tags, which onBindViewHolder set from
		// the old positions.
		notifyItemChanged(fromPosition);
		notifyItemChanged(toPosition);
		return true;
	}

	@Override
	public void onItemDismiss(int position) {
		//Do nothing
	}


	/**
	 * Rebinds the old and new rows so only the new one shows the playing mark, and returns the new
	 * index; if code_name no longer finds a playlist it falls back to the code of entry 0.
	 */
	public int setPosition(int nPosition) {

		if (PlayList.item(code_name) == null)
			code_name = PlayList.getCurrent_code(0);
		int pos = row_index;
		row_index = nPosition;
		notifyItemChanged(pos);
		notifyItemChanged(nPosition);
		System.out.println("Музыкальный адаптер:setPosition");
		return row_index;

	}

	public void setList(String newCodeName, int newPlaylist, int Position) {
		code_name = newCodeName;
		playlist = newPlaylist;
		System.out.println("cn:" + code_name + " :" + newPlaylist + " :" + Position);


		// Current first follows playlist == Position; for a sub playlist it is then decided by
		// sub_position instead, e.g. newPlaylist 1, Position 1 but sub_position 0 gives false.
		if (playlist == Position)
			Current = true;
		else Current = false;
		if (PlayList.item(code_name).sub_playlist) {

			if (PlayList.item(code_name).sub_position != Position) {
				Current = false;
			} else {
				Current = true;
			}
			FIELD = PlayList.item(code_name).albums.get(PlayList.item(code_name).sub_position);

		} else {
			FIELD = PlayList.item(code_name);
		}
		// Rows are rebound before the empty view is toggled, both from the new FIELD.
		notifyDataSetChanged();
		changeVisibility();
	}

	/**
	 * Unlike setList, picks the album by newPlaylist rather than sub_position and keeps Current
	 * from the plain index comparison.
	 */
	public void setListSubList(String newCodeName, int newPlaylist, int Position) {
		code_name = newCodeName;
		playlist = newPlaylist;
		System.out.println("cn:" + code_name + " :" + newPlaylist + " :" + Position);


		if (playlist == Position)
			Current = true;
		else Current = false;
		if (PlayList.item(code_name).sub_playlist) {
			FIELD = PlayList.item(code_name).albums.get(playlist);

		} else {
			FIELD = PlayList.item(code_name);
		}
		notifyDataSetChanged();
		changeVisibility();
	}

	/**
	 * Called after every change of FIELD so the empty view matches the list now shown.
	 */
	public void changeVisibility() {
		System.out.println("size:" + PlayList.item(code_name).list.size());
		// An empty list shows emptyView in its place.
		if (FIELD.list.size() == 0) {
			emptyView.setVisibility(View.VISIBLE);
			recyclerView.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.GONE);
			recyclerView.setVisibility(View.VISIBLE);
		}
	}


	/**
	 * Same choice as setList(String, int, int) but looks the playlist up by index and leaves
	 * code_name unchanged.
	 */
	public void setList(int newPlaylist, int Position) {
		playlist = newPlaylist;
		if (playlist == Position)
			Current = true;
		else Current = false;
		if (PlayList.item(newPlaylist).sub_playlist) {
			if (PlayList.item(newPlaylist).sub_position != Position) {
				Current = false;
			} else {
				Current = true;
			}
			FIELD = PlayList.item(newPlaylist).albums.get(PlayList.item(newPlaylist).sub_position);

		} else {
			FIELD = PlayList.item(newPlaylist);
		}
		viewBinderHelper = new ViewBinderHelper();
		notifyDataSetChanged();
		changeVisibility();

	}


	/**
	 * Only the playing row is rebound, so its play state follows Playing.
	 */
	public void pause() {
		Playing = false;
		notifyItemChanged(row_index);
	}

	public void play() {
		Playing = true;
		notifyItemChanged(row_index);

	}

	/**
	 * Changes Current without rebinding; rows show it on their next bind.
	 */
	public void setCurrent(int Position) {
		if (playlist == Position)
			Current = true;
		else Current = false;
	}


	public void onPlayPauseSet(ClickListenerPl newlistener) {
		clickListen = newlistener;
	}

	public void setdownloadMp3Listener(ClickListenerPl newlistener) {
		downloadMp3Listen = newlistener;
	}

	public void setOnEditClick(ClickListenerPl newlistener) {
		onEditClick = newlistener;
	}

	public void onCacheClick(ClickListenerPl newlistener) {
		cacheListen = newlistener;
	}

	public void onAddNextPlay(ClickListenerPl newlistener) {
		addNextPlayListen = newlistener;
	}

	public void onPushPlaylist(ClickListenerPl newListener) {
		pushPlaylist = newListener;
	}

	public void onAddToMainPlaylist(ClickListenerPl newListener) {
		addToMainPlaylist = newListener;
	}

	public void setOnCacheChangePosition(SwapItemsPlaylist onCacheChangePosition) {
		this.onCacheChangePosition = onCacheChangePosition;
	}

	/**
	 * Reloads the placeholder cover and restyles every row controller created so far.
	 */
	public void updateSkin() {

		default_image = skin.getDrawable("small_album_cover");
		for (ActivityController AC : AC_LIST) {
			AC.updateSkin();
		}
	}

	/**
	 * Each row is inflated from the skin's playlist_audio_element.xml through a fresh
	 * ActivityController that records its named views; createdHolders only counts calls for the
	 * log.
	 */
	@Override
	@NonNull
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


		createdHolders++;

		System.out.println("onCreateViewHolder:" + createdHolders);
		viewBinderHelper.setOpenOnlyOne(true);
		ActivityController AC = new ActivityController();
		View view = DynamicLayoutInflator.inflate(parent.getContext(), skin.getXmlIps("playlist_audio_element.xml"), parent, AC, false);
		AC_LIST.add(AC);

		return new ViewHolder(view, AC);
	}

	int createdHolders = 0;


	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		holder.AC.setTagPosition(position);

		SwipeRevealLayout swipe_layout=(SwipeRevealLayout) holder.AC.getViewBinder("SwipeRevealLayout");
		if (swipe_layout!=null) {
			// Keying by position and closing without animation keeps a recycled row from showing
			// another row's open swipe state.
			viewBinderHelper.bind(swipe_layout, String.valueOf(position));
			swipe_layout.close(false);
		}

		holder.AC.updateLinkText("labelTitle", FIELD.getField(position).getTitle());
		holder.AC.updateLinkText("labelArtist", FIELD.getField(position).getArtist());

		// Process Label Time On Loading Indicator
		int progress = FIELD.getField(position).getProgress();
		// A positive progress or a loading flag shows e.g. "45%" in place of the duration;
		// progress 0 while loading shows "0%".
		if (progress > 0 || FIELD.getField(position).isLoading())
			holder.AC.updateLinkText("labelTime", progress + "%");
		else
			holder.AC.updateLinkText("labelTime", FIELD.getField(position).getTime());


		// Blocked tracks show a fixed symbol instead of the time, cannot be swiped and get no menu
		// listener.
		if (FIELD.getField(position).vkblock) {
			holder.AC.updateLinkText("labelTime", "\uD83D\uDD12");
			if (swipe_layout!=null)
				swipe_layout.setLockDrag(true);
			holder.AC.bindOnClickAC("btnShowMenu",null,holder.AC);
		} else{
			if (swipe_layout!=null)
			swipe_layout.setLockDrag(false);
			holder.AC.bindOnClickAC("btnShowMenu",showMenu,holder.AC);
		}

		Boolean chache=FIELD.getField(position).chache;
		// Cached tracks show the cached and remove controls, uncached ones the cache control.
		holder.AC.updateLinkParamsVisibility("isAudioCached", chache);
		holder.AC.updateLinkParamsVisibility("isAudioCanRemove", chache);
		holder.AC.updateLinkParamsVisibility("isAudioCanCached", !chache);
		holder.AC.updateLinkParamsVisibility("isAudioCanPushPlaylist", (FIELD.acVisibility & 0x20) > 0);



		// PHONE tracks cannot be removed, overriding the cache rule above.
		if (FIELD.code_name.equals("PHONE"))
			holder.AC.updateLinkParamsVisibility("isAudioCanRemove", false);

		holder.AC.updateLinkParamsVisibility("isDetectArtistCard", (FIELD.getField(position).artist_id != null));

		holder.AC.updateLinkParamsVisibility("isAudioCanNextPlay", !FIELD.code_name.equals("NEXT_PLAYLIST"));

		// A row is marked playing only when this list is Current and the row equals row_index.
		holder.AC.updateLinkParamsVisibility("isThisAudioPlaying", (Current && row_index == position));
		holder.AC.updateLinkParamsState("currentAudioPlayState",!Playing?1:0);
		holder.AC.updateLinkParamsVisibility("isAudioCanAddToMain", (FIELD.acVisibility & 4) > 0);
		// The mp3 download control shows only when I_CHITER is set and bit 0x10 of acVisibility is
		// on.
		if (PlayList.I_CHITER) {
			holder.AC.updateLinkParamsVisibility("isAudioCanDownloadmp3", (FIELD.acVisibility & 0x10) > 0);
		} else holder.AC.updateLinkParamsVisibility("isAudioCanDownloadmp3", false);

		ImageView thumbView = (ImageView) holder.AC.getViewBinder("imageAudioSmall");
		if (thumbView != null) {
			// Cached tracks load the cover by hash, except PHONE tracks which keep the
			// placeholder; others load their thumb when present.
			if (FIELD.getField(position).chache) {
				if (FIELD.code_name.equals("PHONE"))    // Аудиотрек по определению загружен с телефона
					holder.AC.updateImageDrawable("imageAudioSmall", default_image);

				else il.DisplayImage(default_image, FIELD.getField(position).getHash(), thumbView, null);
			} else {
				if (FIELD.getField(position).getThumb() != null)
					il.DisplayImage(default_image, FIELD.getField(position).getThumb(), thumbView);
				else
					holder.AC.updateImageDrawable("imageAudioSmall", default_image);
			}
		}

		// Play and edit buttons are tagged with the position string; the other buttons get the AC
		// so their listeners can close the swipe layout.
		holder.AC.bindOnClick("btnPlayPauseCurrent", lineListener, String.valueOf(position));

		holder.AC.bindOnClickAC("btnDownload", cacheListener, holder.AC);
		holder.AC.bindOnClickAC("btnRemove", cacheListener, holder.AC);
		holder.AC.bindOnClickAC("btnDownloadMp3", onDownloadMp3, holder.AC);

		holder.AC.bindOnClickAC("btnAddToMain", onAddToMain, holder.AC);
		holder.AC.bindOnClickAC("btnSetNextPlay", onAddNextPlay, holder.AC);
		holder.AC.bindOnClickAC("btnPushPlaylist", onPushPlaylist, holder.AC);
		holder.AC.bindOnClick("btnEdit", onEditListener, String.valueOf(position));

	}

	/**
	 * Rebinds one row after its track data changed outside the adapter.
	 */
	public void refresh(int position) {
		notifyItemChanged(position);
	}


	@Override
	public int getItemCount() {
		// Counts FIELD.list, the same list onBindViewHolder indexes.
		return FIELD.list.length();
	}

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
	}


}
