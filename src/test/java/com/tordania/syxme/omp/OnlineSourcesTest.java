/*
 * Exercises the network-facing classes against local HTTP endpoints: a search that finds nothing,
 * cover art fetched for the playing track, a 404 read by both sync clients, and redirects on plain
 * http. StubServer.start() runs before every test, so each test can call the source URLs directly.
 * The cover test builds a MainActivity without running its lifecycle and fills its fields by hand,
 * because ItunesAudioApi reads them from the activity. It then waits on the worker thread and the
 * main looper in turn, since the image is written off the main thread and finished through posted
 * work.
 */
package com.tordania.syxme.omp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.tordania.syxme.omp.skinner.ActivityController;
import com.tordania.syxme.omp.space.Cookie;
import com.tordania.syxme.omp.space.Headers;
import com.tordania.syxme.omp.space.ThumbBigSpace;
import com.tordania.syxme.omp.space.VPlayList;
import com.tordania.syxme.omp.space.appConfig;
import com.tordania.syxme.omp.space.httpResponse;

import java.io.File;
import java.net.InetSocketAddress;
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
        // Runs before each test, so every test starts with the servers answering.
        StubServer.start();
    }

    @Test
    public void searchForAWordInNoTrackGivesNoTracks() throws Exception {
        // The search must return an empty array, not null, for a word that matches no track.
        assertEquals(0, new muzofond().search("xylophone").getArray().size());
    }

    @Test
    public void coverArtIsStoredForACatalogueTrackOnly() throws Exception {
        // Each lookup uses its own hash, because the hash names the output file and the two
        // results must not overwrite each other.
        File catalogued = lookUpCover("Paper Lanterns", "Open Roads", "h1");
        File unknown = lookUpCover("Nobody Known", "No Such Song", "h2");
        // A track found in the catalogue leaves a non-empty jpg behind.
        assertTrue(catalogued.length() > 0);
        // An unknown track must not create the file at all, not even an empty one.
        assertFalse(unknown.exists());
    }

    @Test
    public void aMissingPageComesBackWithItsStatusAndBody() {
        // Both clients are given the same missing page, so their handling of a 404 can be
        // compared.
        httpResponse sync = new httpSync().get("https://muzofond.fm/popular/no-such", "GET", "", "", "{}");
        httpResponse follow = new httpSyncFolow().get("https://muzofond.fm/popular/no-such", "GET", "", "", "{}");
        assertEquals(404, sync.code);
        assertTrue(sync.body.contains("Страница не найдена"));
        assertEquals(404, follow.code);
        assertTrue(follow.body.contains("Страница не найдена"));
        // Besides returning the status and the body, each client flags the answer as an error.
        assertTrue(sync.error && follow.error);
    }

    @Test
    public void plainHttpPagesNamingHttpsAreReadAndTheirRedirectsFollowed() throws Exception {
        // The stub.ip system property can move the server to another address; port 0 lets the
        // system pick a free port.
        String ip = System.getProperty("stub.ip", "127.0.0.1");
        HttpServer server = HttpServer.create(new InetSocketAddress(ip, 0), 0);
        server.createContext("/", ex -> {
            // Only /moved redirects; every other path returns the plain page.
            boolean moved = ex.getRequestURI().getPath().equals("/moved");
            byte[] body = (moved ? "moved" : "page").getBytes();
            // The Location target is relative and contains the text https in its query, so a
            // client must not switch scheme because the word appears in the URL.
            if (moved) ex.getResponseHeaders().add("Location", "/page?from=https");
            ex.sendResponseHeaders(moved ? 302 : 200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        try {
            String base = "http://" + ip + ":" + server.getAddress().getPort();
            // A direct GET on the plain http URL must return the body unchanged.
            assertEquals("page", new httpSyncFolow().get(base + "/page?from=https", "GET", "", "").body);
            // The 302 from /moved must be followed to /page, so the body is page rather than
            // moved.
            assertEquals("page", new request().get(base + "/moved", "GET", "", "", new Headers(), "", true, false, new Cookie()).body);
        } finally {
            // The server is stopped in finally, so a failed assertion does not leave the port
            // bound.
            server.stop(0);
        }
    }

    /**
     * Puts one track into the MAIN list as the current audio, runs the cover lookup, and returns
     * the path where the big thumbnail for that hash would be stored.
     */
    private static File lookUpCover(String artist, String title, String hash) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // get() without setup() gives an activity whose lifecycle never ran, so every field the
        // cover lookup reads is assigned below.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).get();
        main.AppConfig = new appConfig();
        main.Playlist = new VPlayList(app);
        main.Playlist.item("MAIN").list.push(artist, title, hash, "https://muzofond.fm/track/1.wav", false);
        // Makes the pushed track, at index 0, the one whose cover is looked up.
        main.Playlist.setAudioPosition(0);
        main.thumbBigSpace = new ThumbBigSpace(app, 60);
        main.main_handler = new Handler(Looper.getMainLooper());
        main.AC = new ActivityController(app);
        ItunesAudioApi api = new ItunesAudioApi(main);
        api.updateAlbumImageFromIT();
        // First idle lets posted main-thread work run before the worker is awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Waits up to 10 s for the download thread; the call returns either way, and the file
        // check then decides.
        api.worker.join(10000);
        // Runs whatever the worker posted back to the main looper before the file is checked.
        shadowOf(Looper.getMainLooper()).idle();
        return new File(Environment.getExternalStorageDirectory(), ".omp/big_thumbs/" + hash + ".jpg");
    }
}
