package com.tordania.syxme.omp.skinner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.tordania.syxme.omp.R;
import com.tordania.syxme.omp.skinner.controls.designGroup;
import com.tordania.syxme.omp.skinner.controls.designText;
import com.tordania.syxme.omp.skinner.controls.swipe.SwipeRevealLayout;
import com.tordania.syxme.omp.skinner.utils.DynamicLayoutInflator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SkinInflaterTest {

    /** Builds its screen as MainActivity does: main_draw, then the skin's main.xml into content. */
    public static class SkinActivity extends AppCompatActivity implements Skin.ISkin {
        Skin skin;
        ActivityController AC;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.night);
            super.onCreate(savedInstanceState);
            skin = new Skin(getApplicationContext());
            setContentView(R.layout.main_draw);
            AC = new ActivityController(getApplicationContext());
            DynamicLayoutInflator.inflate(this, skin.getXmlIps("main.xml"), (FrameLayout) findViewById(R.id.content), AC, true);
        }

        @Override
        public Skin getSkin() {
            return skin;
        }

        @Override
        public String getVKID() {
            return "";
        }
    }

    private SkinActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(SkinActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void mainScreenHoldsEveryNameMainActivityUses() {
        ActivityController AC = activity.AC;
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

        assertTrue(activity.findViewById(R.id.drawer_layout) instanceof DrawerLayout);
        assertTrue(activity.findViewById(R.id.loadingPanel) instanceof LinearLayout);
        NavigationView nav = activity.findViewById(R.id.nav_view);
        View header = nav.getHeaderView(0);
        assertTrue(header.findViewById(R.id.accaunt_type) instanceof TextView);
        assertTrue(header.findViewById(R.id.version) instanceof TextView);
        assertTrue(activity.findViewById(R.id.openUpdates) instanceof ImageView);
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
        AC.getViewBinder("btnNext").performClick();
        assertEquals(1, clicks[0]);

        View playPause = AC.getViewBinder("playAudioState");
        int paused = ((android.graphics.drawable.ColorDrawable) playPause.getBackground()).getColor();
        AC.updateLinkParamsState("playAudioState", 1);
        assertNotEquals(paused, ((android.graphics.drawable.ColorDrawable) playPause.getBackground()).getColor());
    }

    @Test
    public void elementRowsHoldTheNamesTheirAdaptersUse() {
        RecyclerView list = (RecyclerView) activity.AC.getViewBinder("trackPlaylist");

        ActivityController row = new ActivityController();
        View item = DynamicLayoutInflator.inflate(list.getContext(), activity.skin.getXmlIps("playlist_audio_element.xml"), list, row, false);
        assertNull(item.getParent());
        assertSame(item, row.getViewBinder("SwipeRevealLayout"));
        assertTrue(item instanceof SwipeRevealLayout);
        for (String name : new String[]{"labelTitle", "labelArtist", "labelTime"}) {
            assertTrue(name, row.getViewBinder(name) instanceof TextView);
        }
        assertTrue(row.getViewBinder("imageAudioSmall") instanceof ImageView);
        for (String name : new String[]{"btnShowMenu", "btnPlayPauseCurrent", "btnDownload", "btnRemove", "btnDownloadMp3",
                "btnAddToMain", "btnSetNextPlay", "btnPushPlaylist", "currentAudioPlayState", "isAudioCached", "isAudioCanRemove",
                "isAudioCanCached", "isAudioCanPushPlaylist", "isDetectArtistCard", "isAudioCanNextPlay", "isThisAudioPlaying",
                "isAudioCanAddToMain", "isAudioCanDownloadmp3"}) {
            assertNotNull(name, row.getViewBinder(name));
        }
        row.updateLinkText("labelTitle", "Song");
        assertEquals("Song", ((TextView) row.getViewBinder("labelTitle")).getText().toString());
        row.updateLinkParamsVisibility("isAudioCanRemove", false);
        assertEquals(View.GONE, row.getViewBinder("btnRemove").getVisibility());

        for (String layout : new String[]{"playlist_element.xml", "artist_albums_element.xml"}) {
            ActivityController card = new ActivityController();
            DynamicLayoutInflator.inflate(list.getContext(), activity.skin.getXmlIps(layout), list, card, false);
            assertTrue(layout, card.getViewBinder("labelTitle") instanceof TextView);
            assertTrue(layout, card.getViewBinder("imageAudioBig") instanceof ImageView);
            assertNotNull(layout, card.getViewBinder("btnSelectPlaylist"));
        }
        ActivityController card = new ActivityController();
        DynamicLayoutInflator.inflate(list.getContext(), activity.skin.getXmlIps("playlist_element.xml"), list, card, false);
        assertTrue(card.getViewBinder("labelSoundCount") instanceof TextView);
    }

    @Test
    public void switchingTheSchemeRecoloursTheControls() {
        designText title = (designText) activity.AC.getViewBinder("currentOpenPlaylist");
        int day = title.getCurrentTextColor();

        activity.skin.switchTheme();
        activity.AC.updateSkin();
        int night = title.getCurrentTextColor();
        assertNotEquals(day, night);
        assertEquals(activity.skin.getColor("text"), night);

        activity.skin.switchTheme();
        activity.AC.updateSkin();
        assertEquals(day, title.getCurrentTextColor());
    }
}
