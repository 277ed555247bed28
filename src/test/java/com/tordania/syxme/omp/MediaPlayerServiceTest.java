/*
 * Robolectric tests drive MediaPlayerService through the broadcasts and media-button intents the
 * app sends, and check what it reports back on local broadcasts. setUp registers collectors for
 * the data and error channels, starts the service, and hands it a two-track playlist whose URLs
 * ShadowMediaPlayer knows as 60 s and 90 s sources. Each test then sends a command, idles the main
 * looper so queued work runs, and reads the newest reported value. Other tests cover the sleep
 * timer and equalizer screens, IcyStreamMeta against a local HTTP server, and the service's
 * foreground lifecycle.
 */
package com.tordania.syxme.omp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.NumberPicker;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sun.net.httpserver.HttpServer;
import com.tordania.syxme.omp.space.IcyStreamMeta;
import com.tordania.syxme.omp.space.PlayListField;
import com.tordania.syxme.omp.space.RadioList;
import com.tordania.syxme.omp.space.VPlayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import stubs.StubServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MediaPlayerServiceTest {
    /**
     * setUp registers these sources as 60000 ms and 90000 ms long, so the value getAudioDuration
     * returns shows which one the service loaded.
     */
    private static final String URL1 = "http://tracks.example/one.mp3", URL2 = "http://tracks.example/two.mp3";

    private Context ctx;
    private MediaPlayerService service;
    private VPlayList playlist;
    /**
     * Every Broadcast_DATA intent the service sends, in the order it arrives; last() searches it.
     */
    private final List<Intent> data = new ArrayList<>();
    /**
     * Intents from Broadcast_ERROR_PLAYER, checked by the failing-source test for their "code"
     * extra.
     */
    private final List<Intent> errors = new ArrayList<>();

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        // the singleton outlives a test, and with it the receivers of earlier tests' applications
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        // MediaInfo takes a duration and a preparation delay; a delay of 0 lets prepare finish
        // without advancing the clock.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL1), new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL2), new ShadowMediaPlayer.MediaInfo(90000, 0));
        // The collectors are registered before the service is created, so anything it reports
        // while starting is also caught.
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(ctx);
        lbm.registerReceiver(collect(data), new IntentFilter(MainActivity.Broadcast_DATA));
        lbm.registerReceiver(collect(errors), new IntentFilter(MainActivity.Broadcast_ERROR_PLAYER));
        // setupService runs both create and startCommand on the service.
        service = Robolectric.setupService(MediaPlayerService.class);
        playlist = new VPlayList(ctx);
        // The hashes h1 and h2 serve as the tracks' cids; the equalizer tests key a per-track
        // preset on "h1".
        playlist.item("MAIN").list.push("Artist", "One", "h1", URL1, false);
        playlist.item("MAIN").list.push("Artist", "Two", "h2", URL2, false);
        // Position 0 makes "newAudio" play URL1 unless a test moves it.
        playlist.setAudioPosition(0);
        // The tests keep this same playlist object and use assertSame on its getAudio() to see
        // where the service moved it.
        service.reloadPlayList(playlist);
    }

    private BroadcastReceiver collect(final List<Intent> into) {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                into.add(intent);
            }
        };
    }

    /**
     * The broadcast goes through the context and is delivered on the main looper, so idling it
     * makes the receiver run before the next assertion.
     */
    private void send(String action, String key, String value) {
        ctx.sendBroadcast(new Intent(action).putExtra(key, value));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void status(String value) {
        send(MainActivity.Broadcast_PLAY_NEW_AUDIO, "status", value);
    }

    /**
     * Returns the newest non-null value for the key, or null if no intent carried it. For example,
     * "playing" sent as "1" and then "0" gives "0".
     */
    private String last(String key) {
        String out = null;
        for (Intent i : data) {
            if (i.getStringExtra(key) != null) out = i.getStringExtra(key);
        }
        return out;
    }

    @Test
    public void newAudioPlaysTheChosenTrackAndReportsIt() {
        status("newAudio");
        assertEquals("1", last("playing"));
        // The first intent that carries update_metadata is checked, not the newest.
        assertEquals("1", data.stream().filter(i -> i.hasExtra("update_metadata")).findFirst().get().getStringExtra("update_metadata"));
        assertEquals(60000, service.getAudioDuration());
        service.SeekTo(15000);
        // The seek is given a chance to run before the position is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(15000, service.getAudioPosition());
    }

    @Test
    public void nextAndPreviousMoveThroughThePlaylist() {
        status("newAudio");
        status("nextAudio");
        // assertSame confirms the service moved the shared playlist's pointer itself, not a copy
        // of it.
        assertSame(playlist.item("MAIN").list.get(1), playlist.getAudio());
        assertEquals(90000, service.getAudioDuration());
        // "Previous" goes through the media-button path rather than a status broadcast, so both
        // entry points are exercised.
        mediaKey(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        assertSame(playlist.item("MAIN").list.get(0), playlist.getAudio());
        assertEquals(60000, service.getAudioDuration());
    }

    /**
     * The receiver is built and called directly, so no manifest registration or system dispatch is
     * involved. Only the ACTION_DOWN event is sent.
     */
    private void mediaKey(int code) {
        KeyEvent key = new KeyEvent(KeyEvent.ACTION_DOWN, code);
        new MediaControlReceiver().onReceive(ctx, new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, key));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void playPauseTogglesAndMediaKeyStartsIdlePlayer() {
        // No "newAudio" has been sent, so the play key must start the playlist's current track
        // from an idle player.
        mediaKey(KeyEvent.KEYCODE_MEDIA_PLAY);
        assertEquals("1", last("playing"));
        status("playPause");
        assertEquals("0", last("playing"));
        status("playPause");
        assertEquals("1", last("playing"));
    }

    @Test
    public void playPauseStartsNothingBeforeATrackIsChosen() {
        // With an empty playlist, no "playing" value may be sent at all, so last() stays null.
        service.reloadPlayList(new VPlayList(ctx));
        mediaKey(KeyEvent.KEYCODE_MEDIA_PLAY);
        assertEquals(null, last("playing"));
    }

    @Test
    public void trackEndMovesOnUnlessRepeat() {
        status("newAudio");
        // Advancing the fake clock by 61 s carries the 60 s track past its end. The service is
        // expected to move to index 1 and report endTrack "1".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertSame(playlist.item("MAIN").list.get(1), playlist.getAudio());
        assertEquals("1", last("endTrack"));
        playlist.setRepeat();
        // After setRepeat, 91 s carries the 90 s track past its end. The position must stay at 1,
        // a second endTrack must arrive, and the player must be playing again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(91));
        assertSame(playlist.item("MAIN").list.get(1), playlist.getAudio());
        assertEquals(2, data.stream().filter(i -> i.hasExtra("endTrack")).count());
        // The player has no accessor, so it is read from the private field.
        assertTrue(ReflectionHelpers.<MediaPlayer>getField(service, "mediaPlayer").isPlaying());
    }

    @Test
    public void failingSourceReportsError10() {
        // The shadow throws this IOException when the service sets URL2 as its data source. The
        // service is expected to report error code 10 and playing "0".
        ShadowMediaPlayer.addException(DataSource.toDataSource(URL2), new IOException("bad file"));
        playlist.setAudioPosition(1);
        status("newAudio");
        assertEquals(1, errors.size());
        assertEquals(10, errors.get(0).getIntExtra("code", -1));
        assertEquals("0", last("playing"));
    }

    @Test
    public void cachedTrackPlaysFromItsFile() throws IOException {
        // The file is named "_vk_" plus the track's hash in the default file path. The pushed
        // field has an empty URL, so the asserted 30000 ms duration can only come from this file.
        File file = new File(StorageUtil.getDefaultFilePath(), "_vk_h3");
        assertTrue(file.createNewFile());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(30000, 0));
        playlist.item("MAIN").list.push(new PlayListField("Artist", "Cached", "h3", "", true));
        playlist.setAudioPosition(2);
        status("newAudio");
        assertEquals("1", last("playing"));
        assertEquals(30000, service.getAudioDuration());
    }

    @Test
    public void radioStationTitleComesFromItsStream() throws InterruptedException {
        StubServer.start();
        for (PlayListField station : RadioList.getRadioPlaylist().getArray()) {
            if (station.title.equals("ВИА")) playlist.item("MAIN").list.push(station);
        }
        // The station's duration is set very long so its playback never completes while the test
        // waits for metadata.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(playlist.item("MAIN").list.get(2).getUrl()), new ShadowMediaPlayer.MediaInfo(Integer.MAX_VALUE / 2, 0));
        playlist.setAudioPosition(2);
        status("newAudio");
        // The metadata arrives from another thread. This loop polls for up to about 10 s, in 100
        // rounds of 100 ms, idling each time so posted broadcasts get delivered.
        for (int i = 0; i < 100 && last("radiometa") == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent meta = data.stream().filter(i -> i.hasExtra("radiometa")).findFirst().get();
        assertTrue(meta.getStringExtra("artist"), Arrays.asList("Северный Ветер", "Городские Огни").contains(meta.getStringExtra("artist")));
        assertFalse(meta.getStringExtra("title").isEmpty());
    }

    @Test
    public void radioTitleIsReadFromLongAndWindows1251BlocksAndAShortStreamEnds() throws Exception {
        // Port 0 lets the system choose a free port. The handler builds an ICY body: 4 audio bytes
        // matching icy-metaint 4, one length byte counting 16-byte units, then the metadata
        // zero-padded to that size.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean utf8 = exchange.getRequestURI().getPath().equals("/long");
            // "/long" is encoded in UTF-8; every other path is encoded in windows-1251. The /long
            // metadata comes to 374 bytes, so the length byte is (374+15)/16 = 24 and the block is
            // padded to 384. The windows-1251 metadata comes to 28 bytes, giving 2 units, or 32
            // bytes.
            String title = utf8 ? "Северный Ветер - " + String.join(" ", Collections.nCopies(30, "Песня")) : "ВЕТЕР - ПЕСНЯ";
            byte[] meta = ("StreamTitle='" + title + "';").getBytes(utf8 ? "UTF-8" : "windows-1251");
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            body.write(new byte[4]);
            body.write((meta.length + 15) / 16);
            body.write(Arrays.copyOf(meta, (meta.length + 15) / 16 * 16));
            // "/short" sends only 2 bytes, so the stream ends before the first metadata block is
            // reached.
            byte[] b = exchange.getRequestURI().getPath().equals("/short") ? new byte[2] : body.toByteArray();
            exchange.getResponseHeaders().add("icy-metaint", "4");
            exchange.sendResponseHeaders(200, b.length);
            exchange.getResponseBody().write(b);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        IcyStreamMeta meta = new IcyStreamMeta(base + "/long");
        meta.refreshMeta();
        assertEquals("Северный Ветер", meta.Artist());
        assertTrue(meta.Title().endsWith("Песня"));
        // The same reader is pointed at another URL to check the windows-1251 decoding.
        meta.refreshMeta(base + "/win1251");
        assertEquals("ВЕТЕР", meta.Artist());
        IcyStreamMeta ended = new IcyStreamMeta(base + "/short");
        // The read runs on a daemon thread, so a hang fails the test after 5 s instead of keeping
        // the JVM alive.
        Thread reader = new Thread(ended::refreshMeta);
        reader.setDaemon(true);
        reader.start();
        reader.join(5000);
        assertFalse(reader.isAlive());
        server.stop(0);
    }

    @Test
    public void sleepTimerPausesWhenTimeIsUpUnlessCancelled() {
        // This re-registers URL1 as 10 minutes long, so the track cannot end during the one-minute
        // timer.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL1), new ShadowMediaPlayer.MediaInfo(600000, 0));
        status("newAudio");
        sleepTimer(1);
        // At 59 s the track must still be playing; 2 s more passes the one-minute mark, and it
        // must be paused.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals("1", last("playing"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("0", last("playing"));

        status("playPause");
        sleepTimer(1);
        // The cancel comes from a new screen instance, not the one that started the timer. Two
        // minutes later, playback must still be "1".
        Robolectric.buildActivity(SleepTimer.class).setup().get().cancel(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertEquals("1", last("playing"));
    }

    /**
     * The screen's click handlers are called directly with a null view after the minutes picker is
     * set.
     */
    private void sleepTimer(int minutes) {
        SleepTimer timer = Robolectric.buildActivity(SleepTimer.class).setup().get();
        ((NumberPicker) timer.findViewById(R.id.minutes)).setValue(minutes);
        timer.start(null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Equalizer equalizer() {
        // The service's Equalizer is private, so it is read from its field.
        return ReflectionHelpers.getField(service, "eq");
    }

    @Test
    public void equalizerScreenPresetReachesThePlayer() {
        Robolectric.buildActivity(equalizer.class).setup().get().pres_0(null);
        shadowOf(Looper.getMainLooper()).idle();
        // After the global preset is chosen, these levels must reach the player and must survive a
        // track change ("newAudio").
        assertEquals(960, equalizer().getBandLevel((short) 0));
        assertEquals(497, equalizer().getBandLevel((short) 4));
        status("newAudio");
        assertEquals(960, equalizer().getBandLevel((short) 0));
    }

    @Test
    public void trackPresetFromEqualizerScreenFollowsItsTrack() {
        status("newAudio");
        // The custom flag, name and cid "h1" tie the preset to track One.
        Intent open = new Intent(ctx, equalizer.class).putExtra("custom", true).putExtra("name", "Artist - One").putExtra("cid", "h1");
        ActivityController<equalizer> screen = Robolectric.buildActivity(equalizer.class, open).setup();
        screen.get().pres_1(null);
        // The screen is paused, stopped and destroyed, as on closing, before the player's levels
        // are checked.
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(737, equalizer().getBandLevel((short) 0));
        status("nextAudio");
        // Track Two has no entry of its own, so band 0 reads 0. Going back to track One must
        // restore 737.
        assertEquals(0, equalizer().getBandLevel((short) 0));
        status("prevAudio");
        assertEquals(737, equalizer().getBandLevel((short) 0));
    }

    @Test
    public void trackEqualizerKeepsAResetAndTheGlobalButtonLeavesNoEntry() {
        Intent open = new Intent(ctx, equalizer.class).putExtra("custom", true).putExtra("name", "Artist - One").putExtra("cid", "h1");
        ActivityController<equalizer> screen = Robolectric.buildActivity(equalizer.class, open).setup();
        screen.get().pres_1(null);
        screen.pause().stop().destroy();
        screen = Robolectric.buildActivity(equalizer.class, open).setup();
        screen.get().resetAll(null);
        screen.pause().stop().destroy();
        // A reset leaves an all-zero entry for "h1" rather than removing it.
        assertEquals("0,0,0,0,0", new StorageUtil(ctx).custom_eq_load().getByCid("h1"));
        screen = Robolectric.buildActivity(equalizer.class, open).setup();
        screen.get().pres_1(null);
        // The global button, called by its own name, must remove the track's entry entirely.
        screen.get().glogal(null);
        screen.pause().stop().destroy();
        assertNull(new StorageUtil(ctx).custom_eq_load().getByCid("h1"));
    }

    @Test
    public void runsInTheForegroundUntilDestroyed() {
        // startCommand with flags 0 and start id 1. The service must go to the foreground with
        // notification id 101.
        ServiceController<MediaPlayerService> controller = Robolectric.buildService(MediaPlayerService.class).create().startCommand(0, 1);
        assertEquals(101, shadowOf(controller.get()).getLastForegroundNotificationId());
        controller.destroy();
        // Destroying the service must leave the foreground, remove the notification and release
        // the player, which the shadow shows as state END.
        assertTrue(shadowOf(controller.get()).isForegroundStopped());
        assertTrue(shadowOf(controller.get()).getNotificationShouldRemoved());
        MediaPlayer player = ReflectionHelpers.getField(controller.get(), "mediaPlayer");
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    @Config(application = Application.class)
    public void exitStopsPlaybackAndAsksTheAppToQuit() {
        List<Intent> exits = new ArrayList<>();
        LocalBroadcastManager.getInstance(ctx).registerReceiver(collect(exits), new IntentFilter(App.BRO_EXIT_PLAYER));
        status("newAudio");
        // ACTION_EXIT must stop playback, send exit_app "1" on the data channel, and send exactly
        // one App.BRO_EXIT_PLAYER broadcast.
        ctx.sendBroadcast(new Intent(MainActivity.ACTION_EXIT));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", last("exit_app"));
        assertEquals("0", last("playing"));
        assertEquals(1, exits.size());
    }
}
