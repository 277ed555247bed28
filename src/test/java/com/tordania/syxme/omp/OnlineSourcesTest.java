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
import com.tordania.syxme.omp.space.ThumbBigSpace;
import com.tordania.syxme.omp.space.VPlayList;
import com.tordania.syxme.omp.space.appConfig;

import java.io.File;
import java.time.Duration;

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

    @Test
    public void searchForAWordInNoTrackGivesNoTracks() throws Exception {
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
}
