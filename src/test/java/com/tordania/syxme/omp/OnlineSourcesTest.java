package com.tordania.syxme.omp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.tordania.syxme.omp.skinner.ActivityController;
import com.tordania.syxme.omp.space.IcyStreamMeta;
import com.tordania.syxme.omp.space.PlayListField;
import com.tordania.syxme.omp.space.RadioList;
import com.tordania.syxme.omp.space.ThumbBigSpace;
import com.tordania.syxme.omp.space.VPlayList;
import com.tordania.syxme.omp.space.appConfig;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.StubServer;

/** The outside music sources, each reached through the stand-in servers of stubs/server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OnlineSourcesTest {

    @Before
    public void startServers() {
        StubServer.start();
    }

    private static List<String> rows(List<PlayListField> list) {
        List<String> rows = new ArrayList<>();
        for (PlayListField t : list) rows.add(t.artist + " | " + t.title + " | " + t.time);
        return rows;
    }

    @Test
    public void catalogueCollectionLoadsItsTracks() throws Exception {
        VPlayList playlists = new VPlayList(RuntimeEnvironment.getApplication());
        CountDownLatch listed = new CountDownLatch(1), loaded = new CountDownLatch(1);
        new muzofond().getList(list -> {
            playlists.push(list);
            listed.countDown();
        });
        assertTrue(listed.await(10, TimeUnit.SECONDS));
        assertEquals(55, playlists.getArray().size());
        playlists.loadPlaylist(null, null, playlists.itemIndex("Русский рок"), shown -> { }, done -> loaded.countDown());
        assertTrue(loaded.await(10, TimeUnit.SECONDS));
        assertEquals(Arrays.asList("Северный Ветер | Дорога домой | 3:50", "Северный Ветер | Старый двор | 4:12",
                "Городские Огни | Последний трамвай | 3:27", "Городские Огни | Туман над рекой | 5:01"),
                rows(playlists.item("Русский рок").list.getArray()));
    }

    @Test
    public void searchGivesOnlyMatchingCatalogueTracks() throws Exception {
        VPlayList playlists = new VPlayList(RuntimeEnvironment.getApplication());
        CountDownLatch found = new CountDownLatch(1);
        playlists.searchinVk("Iron Meadow", true, shown -> { }, done -> found.countDown());
        assertTrue(found.await(10, TimeUnit.SECONDS));
        assertEquals(Arrays.asList("Iron Meadow | Stone Heart | ", "Iron Meadow | Electric Night | "),
                rows(playlists.item("SEARCH").list.getArray()));

        assertEquals(0, new muzofond().search("xylophone").getArray().size());
    }

    @Test
    public void coverArtIsStoredForACatalogueTrackOnly() throws Exception {
        File catalogued = lookUpCover("Paper Lanterns", "Open Roads", "h1");
        File unknown = lookUpCover("Nobody Known", "No Such Song", "h2");
        assertTrue(catalogued.length() > 0);
        assertFalse(unknown.exists());
    }

    private static File lookUpCover(String artist, String title, String hash) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).get();
        main.AppConfig = new appConfig();
        main.Playlist = new VPlayList(app);
        main.Playlist.item("MAIN").list.push(artist, title, hash, "https://muzofond.fm/track/1.wav", false);
        main.Playlist.setAudioPosition(0);
        main.thumbBigSpace = new ThumbBigSpace(app, 60);
        main.main_handler = new Handler(Looper.getMainLooper());
        main.AC = new ActivityController(app);
        ItunesAudioApi api = new ItunesAudioApi(main);
        api.updateAlbumImageFromIT();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        api.thrrd.join(10000);
        shadowOf(Looper.getMainLooper()).idle();
        return new File(Environment.getExternalStorageDirectory(), ".omp/big_thumbs/" + hash + ".jpg");
    }

    @Test
    public void radioStationGivesTheArtistAndTitleOnAir() {
        String url = null;
        for (PlayListField station : RadioList.getRadioPlaylist().getArray())
            if (station.title.equals("ВИА")) url = station.getUrl();
        IcyStreamMeta meta = new IcyStreamMeta(url);
        meta.refreshMeta();
        assertTrue(meta.isValid());
        assertTrue(meta.Artist() + " - " + meta.Title(), Arrays.asList("Северный Ветер - Дорога домой", "Северный Ветер - Старый двор",
                "Городские Огни - Последний трамвай", "Городские Огни - Туман над рекой").contains(meta.Artist() + " - " + meta.Title()));
    }
}
