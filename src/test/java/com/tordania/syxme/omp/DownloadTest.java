/*
 * Checks the download and cache dialogs and the song loader against a local HttpServer that serves
 * one fixed audio body at /a.mp3 and 404 for every other path. Each test fills the MAIN list of a
 * fresh VPlayList with PlayListField rows, opens a DownloadMaster or CacheMaster popup through
 * testDialog(0), clicks its start or stop button and checks the files under a music folder named
 * in the default shared preferences. Transfers run off the main thread, while the popup closes
 * through the main looper, so the waits keep idling that looper. Most dialog tests run once for
 * each master.
 */
package com.tordania.syxme.omp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.sun.net.httpserver.HttpServer;
import com.tordania.syxme.omp.space.PlayList;
import com.tordania.syxme.omp.space.PlayListField;
import com.tordania.syxme.omp.space.VPlayList;
import com.tordania.syxme.omp.space.download.CacheMaster;
import com.tordania.syxme.omp.space.download.DownloadMaster;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.function.IntConsumer;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadTest {
    /**
     * Filled in setUp. Its length, 100000, is what the cancel test polls a written file for to
     * know a track has finished.
     */
    private static final byte[] AUDIO = new byte[100000];
    /**
     * Written into files that already exist. Because it differs from AUDIO, finding it unchanged
     * after a run proves the file was skipped and not overwritten.
     */
    private static final byte[] COVER = {1, 2, 3, 4};
    private HttpServer server;
    private String base;
    private Context ctx;

    @Before
    public void setUp() throws Exception {
        // A fixed seed gives the same bytes in every test, so refilling the shared static array is
        // harmless.
        new Random(1).nextBytes(AUDIO);
        ctx = RuntimeEnvironment.getApplication();
        // Port 0 lets the system pick a free port. The real port is read back when base is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Only /a.mp3 has a body. A path such as /gone.mp3 gets 404, and the length -1 means
            // no body is sent.
            byte[] body = path.equals("/a.mp3") ? AUDIO : null;
            if (body == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Polls for up to 10 seconds, idling the main looper between checks so posted callbacks such
     * as the popup's dismissal can run. The final assertTrue fails the test if the condition still
     * does not hold at the deadline.
     */
    private static void waitUntil(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }

    @Test
    public void playlistGoesToMp3SkippingSavedTracksAndPassingMissingOnes() throws Exception {
        // With mp3_create_folder set, the asserted paths show one subfolder per artist, e.g.
        // Band/Band - two.mp3.
        File music = new File(ctx.getFilesDir(), "music");
        PreferenceManager.getDefaultSharedPreferences(ctx).edit()
                .putString("default_mp3_path", music.getAbsolutePath())
                .putBoolean("mp3_create_folder", true).commit();
        // The name Artist - title.mp3 matches the first track, so the run must leave this file
        // alone.
        File saved = new File(music, "Saved/Saved - one.mp3");
        saved.getParentFile().mkdirs();
        Files.write(saved.toPath(), COVER);
        VPlayList vpl = new VPlayList(ctx);
        PlayList main = vpl.item("MAIN").list;
        main.push(new PlayListField("Saved", "one", "1_1", base + "/a.mp3", false));
        main.push(new PlayListField("Band", "two", "1_2", base + "/a.mp3", false));
        // The server answers 404 here. The run must pass over this track without writing a file
        // and still finish.
        main.push(new PlayListField("Band", "gone", "1_3", base + "/gone.mp3", false));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DownloadMaster master = new DownloadMaster(ctx, activity, activity.getWindow().getDecorView(), vpl);
        master.testDialog(0);
        // testDialog shows a PopupWindow, and the shadow application keeps the latest one so its
        // views can be reached.
        final PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View layout = popup.getContentView();
        // The end field starts at the list size: three tracks give "3".
        assertEquals("3", ((EditText) layout.findViewById(R.id.end_number)).getText().toString());
        layout.findViewById(R.id.start).performClick();
        // The popup closes when the run ends, so this waits for the whole playlist.
        waitUntil(() -> !popup.isShowing());

        File two = new File(music, "Band/Band - two.mp3");
        assertArrayEquals(AUDIO, Files.readAllBytes(two.toPath()));
        // Still the four COVER bytes, so the saved track was skipped rather than downloaded again.
        assertArrayEquals(COVER, Files.readAllBytes(saved.toPath()));
        assertFalse(new File(music, "Band/Band - gone.mp3").exists());
        // Only the newly written file is handed to the media scanner. Neither the skipped file nor
        // the missing one is.
        assertEquals(Collections.singleton(two.getAbsolutePath()), ShadowMediaScannerConnection.getSavedPaths());
    }

    @Test
    public void aSongThatFailsToLoadIsNotReportedAsLoaded() throws Exception {
        StubServer.start();
        boolean[] ended = {false};
        // The second callback flips the flag. The test requires that it has not run once the task
        // has finished with a load that failed.
        httpID3.loadmp3 load = new httpID3.loadmp3(ctx, () -> {}, () -> ended[0] = true);
        load.execute("https://muzofond.fm/track/999.wav");
        // FINISHED is set only after the task's result has been delivered on the main looper,
        // which waitUntil keeps idling.
        waitUntil(() -> load.getStatus() == AsyncTask.Status.FINISHED);
        assertFalse(ended[0]);
    }

    /**
     * Builds a bare Activity as the popup's host and opens the chosen master's dialog. It returns
     * that master's testDialog as a consumer, so a test can open the same master again.
     */
    private IntConsumer openMaster(VPlayList vpl, boolean cache) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View parent = activity.getWindow().getDecorView();
        IntConsumer dialog = cache ? new CacheMaster(ctx, activity, parent, vpl)::testDialog : new DownloadMaster(ctx, activity, parent, vpl)::testDialog;
        dialog.accept(0);
        return dialog;
    }

    /**
     * Does not set mp3_create_folder, and the tests that use this folder expect files directly
     * inside it, e.g. Band - two.mp3.
     */
    private File musicFolder() {
        File music = new File(ctx.getFilesDir(), "music");
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString("default_mp3_path", music.getAbsolutePath()).commit();
        return music;
    }

    @Test
    public void emptyFieldStartsNothingAndARangeAlreadySavedLeavesTheDialogReady() throws Exception {
        // Matches the only track pushed below, so any range over it has nothing left to fetch.
        File saved = new File(musicFolder(), "Saved - one.mp3");
        saved.getParentFile().mkdirs();
        Files.write(saved.toPath(), COVER);
        for (boolean cache : new boolean[] {false, true}) {
            VPlayList vpl = new VPlayList(ctx);
            vpl.item("MAIN").list.push(new PlayListField("Saved", "one", "1_1", base + "/a.mp3", false));
            IntConsumer dialog = openMaster(vpl, cache);
            View layout = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            ((EditText) layout.findViewById(R.id.end_number)).setText("");
            layout.findViewById(R.id.start).performClick();
            assertEquals(View.VISIBLE, layout.findViewById(R.id.selector).getVisibility());
            ((EditText) layout.findViewById(R.id.end_number)).setText("1");
            layout.findViewById(R.id.start).performClick();
            dialog.accept(0);
            assertEquals(View.VISIBLE, layout.findViewById(R.id.selector).getVisibility());
        }
    }

    @Test
    public void trackWithoutALinkIsPassedAndCancelWorksBeforeTheFirstDownload() throws Exception {
        File two = new File(musicFolder(), "Band - two.mp3");
        for (boolean cache : new boolean[] {false, true}) {
            VPlayList vpl = new VPlayList(ctx);
            // An empty link: the run must pass over it and still save the second track.
            vpl.item("MAIN").list.push(new PlayListField("Band", "lost", "1_9", "", false));
            vpl.item("MAIN").list.push(new PlayListField("Band", "two", "1_2", base + "/a.mp3", false));
            openMaster(vpl, cache);
            final PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            popup.getContentView().findViewById(R.id.start).performClick();
            waitUntil(() -> !popup.isShowing());
            assertArrayEquals(AUDIO, Files.readAllBytes(two.toPath()));
            // Deleted so the next round, with the other master, must write the file anew.
            two.delete();

            openMaster(vpl, cache);
            View layout = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            layout.findViewById(R.id.start).performClick();
            // Stop comes right after start, before any file is complete, and must close the popup.
            layout.findViewById(R.id.stop).performClick();
            assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        }
    }

    @Test
    public void cancelAsATrackEndsStopsTheRun() throws Exception {
        File music = musicFolder();
        for (boolean cache : new boolean[] {false, true}) {
            VPlayList vpl = new VPlayList(ctx);
            // The round flag in the titles gives each round its own file names, so files from the
            // first round are not skipped in the second.
            vpl.item("MAIN").list.push(new PlayListField("Band", "one" + cache, "1_1", base + "/a.mp3", false));
            vpl.item("MAIN").list.push(new PlayListField("Band", "two" + cache, "1_2", base + "/a.mp3", false));
            openMaster(vpl, cache);
            View layout = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            layout.findViewById(R.id.start).performClick();
            File one = new File(music, "Band - one" + cache + ".mp3");
            // Waits up to 5 seconds for the first file to reach the full 100000 bytes. The extra
            // 500 ms lets that track end before stop is pressed.
            for (int i = 0; i < 100 && one.length() < AUDIO.length; i++) Thread.sleep(50);
            Thread.sleep(500);
            layout.findViewById(R.id.stop).performClick();
            // About a second of idling lets the cancellation's main-thread work run before the
            // files are checked.
            for (int i = 0; i < 20; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            assertTrue(one.exists());
            // The second track never started, so no file for it exists.
            assertFalse(new File(music, "Band - two" + cache + ".mp3").exists());
        }
    }
}
