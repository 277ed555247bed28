package com.tordania.syxme.omp.skinner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.RectF;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.tordania.syxme.omp.MainActivity;
import com.tordania.syxme.omp.MaskLayout;
import com.tordania.syxme.omp.R;
import com.tordania.syxme.omp.skinner.controls.designGroup;

import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SkinInflaterTest {

    private SkinActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(SkinActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void mainActivityReachesEveryNameItUsesThroughTheSkin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();
        ActivityController AC = main.AC;
        for (String name : new String[]{"playlists", "trackPlaylist", "albumList"}) {
            assertTrue(name, AC.getViewBinder(name) instanceof RecyclerView);
        }
        assertTrue(AC.getViewBinder("appBarLayout") instanceof AppBarLayout);
        assertTrue(AC.getViewBinder("searchText") instanceof EditText);
        assertTrue(AC.getViewBinder("progress") instanceof SeekBar);
        assertTrue(AC.getViewBinder("tileTrackScroll") instanceof designGroup);
        for (String name : new String[]{"imageArtistBig", "bigAlbumImage", "smallAlbumImage"}) {
            assertTrue(name, AC.getViewBinder(name) instanceof ImageView);
        }
        for (String name : new String[]{"labelTimeStartCurrent", "labelTimeEndCurrent", "labelArtistTitle", "labelArtistCurrent",
                "labelTitleCurrent", "labelNextArtist", "labelNextTitle", "labelPrevArtist", "labelPrevTitle",
                "customArtistTitle", "currentOpenPlaylist"}) {
            assertTrue(name, AC.getViewBinder(name) instanceof TextView);
        }
        for (String name : new String[]{"emptyView", "blurAlbumImage", "btnShowBigPlayer", "btnHideBigPlayer", "btnShuffle",
                "btnRevertSort", "btnShowSearchField", "btnPlayPause", "btnNext", "btnPrev", "btnRepeat", "addToCache",
                "addToMain", "btnOpenCustomEQ", "btnOnOffLight", "findByCurrentArtist", "btnDownloadPlaylist",
                "isShowSearchField", "isShowBtnAddToCache", "isShowBtnAddToMain", "isPlaylistCanDownload", "isShowArtistCard",
                "isShuffleEnabled", "isRevertSortEnabled", "isShowBigPlayer"}) {
            assertNotNull(name, AC.getViewBinder(name));
        }
        for (String name : new String[]{"repeatOnOff", "revertSortOnOff", "shuffleOnOff", "playAudioState"}) {
            assertTrue(name, AC.getViewBinder(name) instanceof designGroup);
        }

        assertTrue(main.findViewById(R.id.drawer_layout) instanceof DrawerLayout);
        assertTrue(main.findViewById(R.id.loadingPanel) instanceof LinearLayout);
        NavigationView nav = main.findViewById(R.id.nav_view);
        View header = nav.getHeaderView(0);
        assertTrue(header.findViewById(R.id.accaunt_type) instanceof TextView);
        assertTrue(header.findViewById(R.id.version) instanceof TextView);
        assertTrue(main.findViewById(R.id.openUpdates) instanceof ImageView);
        assertTrue(header.findViewById(R.id.field_accaunts) instanceof LinearLayout);
        for (int id : new int[]{R.id.reloadApp, R.id.logout, R.id.swithTheme, R.id.setup_timer, R.id.frendMusic,
                R.id.theme_catalog, R.id.recoms, R.id.action_vip, R.id.groupMusic, R.id.settings}) {
            assertFalse(nav.getMenu().findItem(id).getTitle().toString().isEmpty());
        }
    }

    @Test
    public void bigPlayerLinkShowsItAndItsInverseHidesTheSmallOne() {
        ActivityController AC = activity.AC;
        View closeButton = AC.getViewBinder("btnHideBigPlayer");
        View smallPlayer = AC.getViewBinder("btnShowBigPlayer");

        AC.updateLinkParamsVisibility("isShowBigPlayer", true);
        assertTrue(closeButton.isShown());
        assertEquals(View.GONE, smallPlayer.getVisibility());

        AC.updateLinkParamsVisibility("isShowBigPlayer", false);
        assertFalse(closeButton.isShown());
        assertEquals(View.VISIBLE, smallPlayer.getVisibility());
    }

    @Test
    public void clicksAndStatesReachEveryViewSharingAName() {
        ActivityController AC = activity.AC;
        final int[] clicks = {0};
        AC.bindOnClick("btnNext", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks[0]++;
            }
        });
        AC.updateLinkParamsVisibility("isShowBigPlayer", true);
        Set<View> nexts = new HashSet<>();
        for (Binder.inBinder next : AC.actionBinder.get(BindMap.remapBinder("btnNext")).getClients()) nexts.add(next.view);
        assertEquals(2, nexts.size());
        for (View next : nexts) next.performClick();
        assertEquals(2, clicks[0]);

        View playPause = AC.getViewBinder("playAudioState");
        int paused = ((android.graphics.drawable.ColorDrawable) playPause.getBackground()).getColor();
        AC.updateLinkParamsState("playAudioState", 1);
        assertNotEquals(paused, ((android.graphics.drawable.ColorDrawable) playPause.getBackground()).getColor());
    }

    @Test
    public void aBorderedMaskLayoutKeepsItsBorderInsetOnEveryResize() {
        MaskLayout layout = new MaskLayout(activity, Robolectric.buildAttributeSet().addAttribute(R.attr.rshl_enabled, "true").build());
        layout.layout(0, 0, 100, 100);
        RectF first = new RectF(ReflectionHelpers.<RectF>getField(layout, "rectBorder"));
        layout.layout(0, 0, 200, 200);
        layout.layout(0, 0, 100, 100);
        assertEquals(first, ReflectionHelpers.getField(layout, "rectBorder"));
    }
}
