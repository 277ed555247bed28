/*
 * Renders skin-driven rows inside a real SkinActivity and checks the text, visibility and click
 * callbacks the adapters wire up. Views are looked up by name through an ActivityController,
 * either the activity's AC or the one each view holder carries. Swipe menus settle over time, so
 * frame() moves the clock and then draws the list to let the settle finish. The friend test binds
 * one holder twice to check that a recycled row drops the image from its previous binding.
 */
package com.tordania.syxme.omp.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordania.syxme.omp.helpers.ImageLoader;
import com.tordania.syxme.omp.skinner.ActivityController;
import com.tordania.syxme.omp.skinner.SkinActivity;
import com.tordania.syxme.omp.space.FrendList;
import com.tordania.syxme.omp.space.PlayListField;
import com.tordania.syxme.omp.space.VPlayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SkinRowsTest {

    private static String text(ActivityController AC, String name) {
        // Looks a view up by skin name and reads it as text; a view that is not a TextView throws
        // here.
        return ((TextView) AC.getViewBinder(name)).getText().toString();
    }

    // lets the time pass and draws one frame, in which a settling swipe reaches its end
    private static void frame(View list) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The bitmap takes the list's measured size, so this must run after layout has given the
        // list a non-zero width and height.
        list.draw(new Canvas(Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void trackRowShowsItsTrackAndSwipesOpenItsMenu() {
        SkinActivity activity = Robolectric.buildActivity(SkinActivity.class).setup().get();
        VPlayList playlist = new VPlayList(activity.getApplicationContext());
        // The last argument is the time shown in the row, and the null sits in the slot between
        // the cached flag and that time.
        playlist.item("MAIN").list.push(new PlayListField("Artist", "Song", "1_1", "http://127.0.0.1/a.mp3", false, null, "3:07"));
        RecyclerView tracks = (RecyclerView) activity.AC.getViewBinder("trackPlaylist");
        // The adapter is given the skin's own trackPlaylist and emptyView, so it works with the
        // views the layout inflated.
        PlayListItemAdapter adapter = new PlayListItemAdapter(playlist, activity, new ImageLoader(activity), tracks, activity.AC.getViewBinder("emptyView"));
        // Holds the position reported by the cache click, with -1 as not yet reported.
        final int[] cached = {-1};
        adapter.onCacheClick(new ClickListenerPl() {
            @Override
            public void cb(int position) {
                cached[0] = position;
            }
        });
        tracks.setLayoutManager(new LinearLayoutManager(activity));
        tracks.setAdapter(adapter);
        // Idling runs the layout pass, so the holder at position 0 exists before it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        ActivityController row = ((PlayListItemAdapter.ViewHolder) tracks.findViewHolderForAdapterPosition(0)).AC;

        assertEquals("Song", text(row, "labelTitle"));
        assertEquals("Artist", text(row, "labelArtist"));
        assertEquals("3:07", text(row, "labelTime"));
        // An uncached track shows the download button and hides the remove button.
        assertEquals(View.VISIBLE, row.getViewBinder("btnDownload").getVisibility());
        assertEquals(View.GONE, row.getViewBinder("btnRemove").getVisibility());

        // Child 1 of the swipe layout is the front layer that slides to uncover the menu.
        View main = ((ViewGroup) row.getViewBinder("SwipeRevealLayout")).getChildAt(1);
        row.getViewBinder("btnShowMenu").performClick();
        frame(tracks);
        // After the menu button, the front layer's right edge sits inside its parent, so the menu
        // has opened.
        assertTrue(main.getRight() < ((View) main.getParent()).getWidth());

        row.getViewBinder("btnDownload").performClick();
        frame(tracks);
        // Download reports row 0 through the cache callback and slides the front layer shut, back
        // to left 0.
        assertEquals(0, cached[0]);
        assertEquals(0, main.getLeft());
    }

    @Test
    public void albumCardShowsItsTitleAndReportsItsPosition() {
        SkinActivity activity = Robolectric.buildActivity(SkinActivity.class).setup().get();
        VPlayList playlist = new VPlayList(activity.getApplicationContext());
        final int[] selected = {-1};
        // The album adapter takes the activity's skin, so it can inflate its cards.
        AlbomsPreviewPlaylistAdapter albums = new AlbomsPreviewPlaylistAdapter(activity, activity.skin);
        // The MAIN list alone becomes the single album card.
        albums.setBlockArray(Arrays.asList(playlist.item("MAIN")));
        albums.onClickListener(new ClickListenerPl() {
            @Override
            public void cb(int position) {
                selected[0] = position;
            }
        });
        // Puts the album adapter into the skin's albumList and lays it out.
        RecyclerView albumList = show(activity, "albumList", albums);

        ActivityController album = ((AlbomsPreviewPlaylistAdapter.AlbomsPreviewHolder) albumList.findViewHolderForAdapterPosition(0)).AC;
        assertEquals(playlist.item("MAIN").title, text(album, "labelTitle"));
        album.getViewBinder("btnSelectPlaylist").performClick();
        // The select button reports the card's position to the click listener.
        assertEquals(0, selected[0]);
    }

    @Test
    public void friendRowWithoutAnAvatarDropsThePreviousFriendsOne() {
        SkinActivity activity = Robolectric.buildActivity(SkinActivity.class).setup().get();
        FrendList friends = new FrendList();
        friends.push("Анна Смирнова", "1002", "avatar-1002");
        friends.push("Пётр Козлов", "1003", null);
        FrendListAdapter adapter = new FrendListAdapter(friends, activity);
        // The holder is made by hand, parent and view type 0, so the same one can be bound twice.
        FrendListAdapter.FrendListtHolder row = adapter.onCreateViewHolder(new LinearLayout(activity), 0);
        adapter.onBindViewHolder(row, 0);
        // her avatar has come
        row.getImage().setImageBitmap(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        // The second friend has a null avatar; binding it into the same holder must clear the
        // bitmap left from the first.
        adapter.onBindViewHolder(row, 1);
        // Only a non-bitmap drawable or none passes, so the previous friend's picture is gone.
        assertFalse(row.getImage().getDrawable() instanceof BitmapDrawable);
    }

    private static RecyclerView show(SkinActivity activity, String name, RecyclerView.Adapter<?> adapter) {
        // Turns on the isShowArtistCard setting through the controller before the named list gets
        // its adapter.
        activity.AC.updateLinkParamsVisibility("isShowArtistCard", true);
        RecyclerView list = (RecyclerView) activity.AC.getViewBinder(name);
        // The list scrolls horizontally; idling afterwards runs the layout, so holders exist when
        // the caller looks them up.
        list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(adapter);
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }
}
