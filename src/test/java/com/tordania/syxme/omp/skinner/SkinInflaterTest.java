package com.tordania.syxme.omp.skinner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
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
import com.tordania.syxme.omp.App;
import com.tordania.syxme.omp.MainActivity;
import com.tordania.syxme.omp.MaskLayout;
import com.tordania.syxme.omp.R;
import com.tordania.syxme.omp.skinner.controls.designGroup;
import com.tordania.syxme.omp.skinner.controls.designPlace;
import com.tordania.syxme.omp.skinner.controls.designView;
import com.tordania.syxme.omp.skinner.utils.StrUtils;
import com.tordania.syxme.omp.space.EncoderText;

import java.io.File;
import java.io.FileOutputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.w3c.dom.NamedNodeMap;
import org.xml.sax.InputSource;

/**
 * Robolectric tests of the skin system. They check that the skin's layouts give MainActivity every
 * named view it asks for with the expected type. They check that links, clicks and states reach
 * all views bound to a name, and that skin views draw their borders inside their bounds without
 * drawing recycled bitmaps. They also check that a theme zip using capitalised sprite names loads,
 * and that MaskLayout's border rectangle survives resizes. Most tests use the SkinActivity built
 * in setUp; the first builds a MainActivity of its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SkinInflaterTest {

    /**
     * Rebuilt before every test by setUp, so state set by one test, such as link visibility, does
     * not carry over.
     */
    private SkinActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(SkinActivity.class).setup().get();
        // Runs anything posted to the main looper during creation before a test touches the views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void mainActivityReachesEveryNameItUsesThroughTheSkin() {
        // Only create() is driven, so the lookups below rely only on what onCreate builds.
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
            // These names are only required to be bound to some view; their types are not checked.
            assertNotNull(name, AC.getViewBinder(name));
        }
        for (String name : new String[]{"repeatOnOff", "revertSortOnOff", "shuffleOnOff", "playAudioState"}) {
            assertTrue(name, AC.getViewBinder(name) instanceof designGroup);
        }

        // These views come from the app's own layouts by resource id, not from the skin's names.
        // The header is the navigation view's first header.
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
            // findItem gives null for a missing id, so a missing menu item fails here with an
            // exception rather than an assertion.
            assertFalse(nav.getMenu().findItem(id).getTitle().toString().isEmpty());
        }
    }

    @Test
    public void bigPlayerLinkShowsItAndItsInverseHidesTheSmallOne() {
        ActivityController AC = activity.AC;
        View closeButton = AC.getViewBinder("btnHideBigPlayer");
        View smallPlayer = AC.getViewBinder("btnShowBigPlayer");

        // Setting the link to true must make the close button shown: isShown also needs every
        // ancestor visible. The same link must make the small-player button GONE. Setting it to
        // false reverses both.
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
        // The big player is shown before the test collects the views bound to btnNext.
        AC.updateLinkParamsVisibility("isShowBigPlayer", true);
        Set<View> nexts = new HashSet<>();
        // The name goes through BindMap.remapBinder before the actionBinder lookup. Collecting the
        // views into a Set drops repeated entries, so a size of 2 means two distinct views.
        for (Binder.inBinder next : AC.actionBinder.get(BindMap.remapBinder("btnNext")).getClients()) nexts.add(next.view);
        assertEquals(2, nexts.size());
        // Clicking both views must call the one listener twice, so the count goes from 0 to 2.
        for (View next : nexts) next.performClick();
        assertEquals(2, clicks[0]);

        View playPause = AC.getViewBinder("playAudioState");
        // Reads the background as a ColorDrawable, so this skin must give the state view a plain
        // colour. Moving to state 1 must change that colour.
        int paused = ((android.graphics.drawable.ColorDrawable) playPause.getBackground()).getColor();
        AC.updateLinkParamsState("playAudioState", 1);
        assertNotEquals(paused, ((android.graphics.drawable.ColorDrawable) playPause.getBackground()).getColor());
    }

    /**
     * Parses one element with the given attribute text and returns its attributes. Namespace
     * awareness binds the "app:" prefix to the namespace "a". For example,
     * attrs("app:radius=\"4\"") parses <v xmlns:app="a" app:radius="4"/>. The returned map also
     * holds the xmlns:app declaration as an attribute.
     */
    private static NamedNodeMap attrs(String attrs) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        return factory.newDocumentBuilder().parse(new InputSource(new StringReader("<v xmlns:app=\"a\" " + attrs + "/>")))
                .getDocumentElement().getAttributes();
    }

    // lays the view out at 40 by 40 px and draws it as a device would (no missing or freed
    // bitmap); returns the rounded rectangle it stroked
    private static RectF drawn(View view) {
        // EXACTLY forces 40 px in both directions, whatever size the view would ask for.
        int size = View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY);
        view.measure(size, size);
        view.layout(0, 0, 40, 40);
        final RectF[] border = {null};
        // The canvas records the last rounded rectangle drawn. It fails the test if a recycled
        // bitmap is drawn through the left/top overload of drawBitmap; other overloads are not
        // checked.
        view.draw(new Canvas(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
                // Copied because the caller may reuse and change the rectangle it passed.
                border[0] = new RectF(rect);
            }

            @Override
            public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
                assertFalse(bitmap.isRecycled());
            }
        });
        // Null when the view drew no rounded rectangle; when it drew several, the last one is
        // returned.
        return border[0];
    }

    @Test
    public void skinViewsDrawTheirBorderWithinThemAndTheirMasksAndStates() throws Exception {
        String border = "app:border=\"4px #FFFF0000\"";
        // A stroke is centred on its path, so a 4 px border must be inset by half its width to
        // stay inside the view. That is 4 / 2 = 2 on each side, so a 40 by 40 view gives 2, 2, 38,
        // 38.
        assertEquals(new RectF(2, 2, 38, 38), drawn(new designView(activity, attrs(border))));
        assertEquals(new RectF(2, 2, 38, 38), drawn(new designGroup(activity, attrs(border))));

        // These draws assert nothing themselves; they pass as long as no recycled bitmap reaches
        // drawBitmap and nothing throws.
        drawn(new designView(activity, attrs("app:cache_mask=\"true\"")));
        drawn(new designGroup(activity, attrs("app:cache_mask=\"true\"")));
        designView view = new designView(activity, attrs("app:radius=\"4\""));
        designGroup group = new designGroup(activity, attrs("app:radius=\"4\""));
        drawn(view);
        drawn(group);
        // Switches mask caching on after each view has already drawn once, then restyles and draws
        // again.
        view.setCacheMask(true);
        group.setCacheMask(true);
        view.updateStyle();
        group.updateStyle();
        drawn(view);
        drawn(group);

        designPlace place = new designPlace(activity, attrs("app:skin=\"0 0 32 32\""));
        drawn(place);
        // After setState(0), the place's background must be a Texture.
        place.setState(0);
        assertTrue(place.getBackground() instanceof Texture);
    }

    @Test
    public void aThemeNamingItsSpriteAndImagesInCapitalsLoads() throws Exception {
        Context ctx = activity.getApplicationContext();
        // The same key bytes encode each zip entry below and are passed to App.copyBufferx before
        // Skin reads the theme.
        byte[] key = StrUtils.mdhj(ctx).getBytes();
        App.copyBufferx(key);
        File omp = new File(Environment.getExternalStorageDirectory(), ".omp");
        omp.mkdirs();
        ZipInputStream skin = new ZipInputStream(ctx.getResources().openRawResource(R.raw.skin));
        ZipOutputStream theme = new ZipOutputStream(new FileOutputStream(new File(omp, "Caps.vkmpt")));
        // On a ZipInputStream, readAllBytes reads only to the end of the current entry, so each
        // pass takes exactly one file.
        for (ZipEntry entry; (entry = skin.getNextEntry()) != null; ) {
            byte[] data = skin.readAllBytes();
            if (entry.getName().equals("theme.xml")) {
                // replace changes every occurrence. All "sprite_" references in theme.xml become
                // "Sprite_", and the "disc" image is inserted before each "<gradient" tag.
                data = new String(data, StandardCharsets.UTF_8).replace("sprite_", "Sprite_")
                        .replace("<gradient", "<image name=\"disc\" path=\"Sprite_White.png\"/><gradient").getBytes(StandardCharsets.UTF_8);
            }
            // Entry names get the same renaming as the references in theme.xml, so the names the
            // theme asks for exist in the zip.
            theme.putNextEntry(new ZipEntry(entry.getName().replace("sprite_", "Sprite_")));
            theme.write(EncoderText.encode(data, key));
        }
        // Closing writes the zip's central directory; without it the file could not be read back
        // as a zip.
        theme.close();
        // commit writes synchronously, so the Skin built on the next line already sees Caps.vkmpt
        // as the selected theme.
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString("current_select_theme", "Caps.vkmpt").commit();

        Skin caps = new Skin(ctx);
        assertNotNull(caps.map);
        assertNotNull(caps.getImageBitmap("disc"));
    }

    @Test
    public void aBorderedMaskLayoutKeepsItsBorderInsetOnEveryResize() {
        MaskLayout layout = new MaskLayout(activity, Robolectric.buildAttributeSet().addAttribute(R.attr.rshl_enabled, "true").build());
        layout.layout(0, 0, 100, 100);
        // The rectangle is copied because the field's object may be changed in place on layout.
        // Comparing it with itself would then always pass.
        RectF first = new RectF(ReflectionHelpers.<RectF>getField(layout, "rectBorder"));
        // Growing to 200 and shrinking back to 100 must give the same border as the first 100 by
        // 100 layout, so the inset must not build up across resizes.
        layout.layout(0, 0, 200, 200);
        layout.layout(0, 0, 100, 100);
        assertEquals(first, ReflectionHelpers.getField(layout, "rectBorder"));
    }
}
