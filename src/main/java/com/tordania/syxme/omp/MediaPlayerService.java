/*
 * Runs one MediaPlayer as a foreground service that other parts of the app steer through
 * broadcasts: the activity's commands, media buttons, equalizer changes, the sleep timer and exit
 * all arrive at the one receiver. playNew resets the player and picks a source: a cached file, the
 * URL, or links fetched first. prepareAsync then leads to onPrepared, which applies the track's
 * equalizer levels and starts playback only if status is still PLAYING. The fields track, prepared
 * and status are shared by every path, and asynchronous callbacks compare their captured track
 * with the current one to drop stale results. The progress and radio-title runnables start in
 * resumeMedia and stop in pauseMedia and playNew; onCompletion moves on unless repeat is set.
 */
package com.tordania.syxme.omp;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.DateUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tordania.syxme.omp.space.IcyStreamMeta;
import com.tordania.syxme.omp.space.PlayListField;
import com.tordania.syxme.omp.space.VPlayList;
import com.tordania.syxme.omp.space.equalizer.CustomEQ;

import java.io.File;

/**
 * Plays the current track of the VPlayList MainActivity hands over, driven by its broadcasts, and
 * reports back through LocalBroadcastManager.
 */
public class MediaPlayerService extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    /**
     * One notification id serves both startForeground and the refresh in playNew, so the same
     * notification is replaced instead of a second one being posted.
     */
    private static final int NOTIFICATION_ID = 101;
    private static final String CHANNEL_ID = "player";
    /**
     * The receiver matches this action and maps its "type" extra ("play", "next", "prev") onto the
     * same controls as the activity's commands.
     */
    private static final String ACTION_MEDIA_BUTTONS = "com.tordania.syxme.vkmp.ACTION_MEDIA_BUTTONS";

    private final IBinder iBinder = new LocalBinder();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The player is created once in onCreate and reused; playNew resets it instead of making a new
     * one, so the session the equalizer was attached to in initEq stays the one in use.
     */
    private MediaPlayer mediaPlayer;
    private Equalizer eq;
    private CustomEQ customEQ;
    private StorageUtil storage;
    private VPlayList Playlist;
    /**
     * The intended state, not the player's: playNew sets PLAYING before preparation finishes so
     * that onPrepared knows whether to start.
     */
    private PlaybackStatus status = PlaybackStatus.PAUSED;
    /**
     * The entry being played. playNew sets it and playerError clears it; the async callbacks
     * compare their captured entry with it by identity to discard results for a replaced track.
     */
    private PlayListField track;
    /**
     * True only between onPrepared and the next playNew or error. Duration, position and seek are
     * only valid on a prepared MediaPlayer, so the getters return 0 and SeekTo does nothing while
     * it is false.
     */
    private boolean prepared = false;
    /**
     * The playlist position as read by the last playNew.
     */
    public int currentAudio = 0;

    /**
     * Lets a client in the same process bound through onBind call the service's methods directly.
     */
    public class LocalBinder extends Binder {
        public MediaPlayerService getService() {
            return MediaPlayerService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return iBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        storage = new StorageUtil(getApplicationContext());
        customEQ = storage.custom_eq_load();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        // initEq reads mediaPlayer's session id and writes to storage, so it must run after both
        // are set.
        initEq();

        IntentFilter filter = new IntentFilter(MainActivity.Broadcast_PLAY_NEW_AUDIO);
        filter.addAction(ACTION_MEDIA_BUTTONS);
        filter.addAction(MainActivity.Broadcast_SETUP_EQ);
        filter.addAction(MainActivity.Broadcast_RELOAD_EQ_LIST);
        filter.addAction(MainActivity.UPDATE_SLEEP_TIMER);
        filter.addAction(MainActivity.ACTION_EXIT);
        // From API 33 the flag can be passed; RECEIVER_NOT_EXPORTED limits the receiver to
        // broadcasts sent by this app, which covers SleepTimer and the notification's exit action.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
        ((AudioManager) getSystemService(AUDIO_SERVICE)).registerMediaButtonEventReceiver(
                new ComponentName(this, MediaControlReceiver.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command posts or refreshes the foreground notification. START_NOT_STICKY
        // means the system does not recreate the service after killing it.
        startForeground(NOTIFICATION_ID, buildNotification());
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Drops any pending progress, radio-title and sleep callbacks, so none of them runs
        // against the player released below.
        handler.removeCallbacksAndMessages(null);
        unregisterReceiver(receiver);
        ((AudioManager) getSystemService(AUDIO_SERVICE)).unregisterMediaButtonEventReceiver(
                new ComponentName(this, MediaControlReceiver.class));
        // The equalizer is released before the player whose audio session it is attached to.
        eq.release();
        mediaPlayer.release();
        stopForeground(true);
        super.onDestroy();
    }

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each command is an action plus one string extra; a value that matches no branch has
            // no effect.
            String action = intent.getAction();
            if (action.equals(MainActivity.Broadcast_PLAY_NEW_AUDIO)) {
                String s = intent.getStringExtra("status");
                if ("newAudio".equals(s)) playNew();
                if ("playPause".equals(s)) playPause();
                if ("nextAudio".equals(s)) skipToNext();
                if ("prevAudio".equals(s)) skipToPrevious();
            } else if (action.equals(ACTION_MEDIA_BUTTONS)) {
                String type = intent.getStringExtra("type");
                if ("play".equals(type)) playPause();
                if ("next".equals(type)) skipToNext();
                if ("prev".equals(type)) skipToPrevious();
            } else if (action.equals(MainActivity.Broadcast_SETUP_EQ)) {
                // The levels go straight to the equalizer and are not saved here, so the next
                // applyTrackEq call replaces them.
                setBands(intent.getStringExtra("bands"));
            } else if (action.equals(MainActivity.Broadcast_RELOAD_EQ_LIST)) {
                // After the custom preset list changes, the current track's levels are looked up
                // again, and applied at once if a track exists.
                customEQ = storage.custom_eq_load();
                if (track != null) applyTrackEq(track);
            } else if (action.equals(MainActivity.UPDATE_SLEEP_TIMER)) {
                // "minutes" absent cancels the timer
                handler.removeCallbacks(sleep);
                // For example, 30 minutes gives 30 × 60 000 = 1 800 000 ms. A value of 0 pauses on
                // the next pass of the main loop instead of cancelling.
                int minutes = intent.getIntExtra("minutes", -1);
                if (minutes >= 0) handler.postDelayed(sleep, minutes * DateUtils.MINUTE_IN_MILLIS);
            } else if (action.equals(MainActivity.ACTION_EXIT)) {
                // On exit the player is paused, not released; the UI is told through a data
                // message and through the app-wide exit broadcast.
                pauseMedia();
                sendData("exit_app", "1");
                LocalBroadcastManager.getInstance(MediaPlayerService.this).sendBroadcast(new Intent(App.BRO_EXIT_PLAYER));
            }
        }
    };

    /**
     * Keeps the caller's object itself, so later position changes made through it are seen here.
     * It must be set before any play, next or previous command, since those paths read Playlist.
     */
    public void reloadPlayList(VPlayList pl) {
        Playlist = pl;
    }

    /**
     * Can be called in any state: the player is paused only when it is prepared and playing, but
     * status, the polling callbacks and the "playing" 0 message are updated either way.
     */
    public void pauseMedia() {
        if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        status = PlaybackStatus.PAUSED;
        handler.removeCallbacks(progress);
        handler.removeCallbacks(radioMeta);
        sendData("playing", "0");
    }

    public void SeekTo(int ms) {
        if (prepared) mediaPlayer.seekTo(ms);
    }

    public int getAudioDuration() {
        return prepared ? mediaPlayer.getDuration() : 0;
    }

    public int getAudioPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    /**
     * With a track loaded, the button toggles only once the track is prepared, so a press while it
     * is still preparing is ignored.
     */
    private void playPause() {
        if (track == null) {
            // until a track is chosen, getAudio() is VPlayList's placeholder, which is in no list
            if (Playlist.list().getArray().contains(Playlist.getAudio())) playNew();
        } else if (prepared) {
            if (status == PlaybackStatus.PLAYING) pauseMedia(); else resumeMedia();
        }
    }

    private void skipToNext() {
        // The position change is left to VPlayList; playNew then plays whatever getAudio() returns
        // for the new position.
        Playlist.AudioPositionInc();
        playNew();
    }

    private void skipToPrevious() {
        Playlist.AudioPositionDec();
        playNew();
    }

    /**
     * Starts Playlist.getAudio() from the beginning; a track without a URL gets its links first.
     */
    private void playNew() {
        // Captured in a final local so the link callback can later check whether this is still the
        // current track.
        final PlayListField audio = Playlist.getAudio();
        track = audio;
        currentAudio = Playlist.getAudioPosition();
        // prepared is cleared and status set to PLAYING before the reset. onPrepared then starts
        // playback unless pauseMedia, for example from the sleep timer or exit, sets PAUSED in the
        // meantime.
        prepared = false;
        status = PlaybackStatus.PLAYING;
        handler.removeCallbacks(progress);
        handler.removeCallbacks(radioMeta);
        // reset returns the player to the idle state, which setDataSource requires whether or not
        // a track was loaded.
        mediaPlayer.reset();
        // "playing" 3 marks loading for the UI; the three metadata messages use the same key with
        // the values 1 to 3.
        sendData("playing", "3");
        sendData("update_metadata", "1");
        sendData("update_metadata", "2");
        sendData("update_metadata", "3");
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, buildNotification());
        // An empty source means there is no cached file and no URL, so the links are requested
        // first and loading continues in the callback.
        if (source(audio).equals("")) {
            Playlist.getUrls(new compleateGetLinks() {
                @Override
                public void cb(final Boolean compleate) {
                    // The callback's thread is not fixed here, so the work is moved to the main
                    // handler, where every other player call runs.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The user has switched tracks while the links were loading, so this
                            // result is dropped and does not replace the newer track.
                            if (track != audio) return;
                            if (compleate && !audio.getUrl().equals("")) {
                                load(audio);
                            } else {
                                playerError();
                            }
                        }
                    });
                }
            });
        } else {
            load(audio);
        }
    }

    /**
     * Failures while setting the source go to playerError here; failures during preparation arrive
     * later through onError.
     */
    private void load(PlayListField audio) {
        try {
            mediaPlayer.setDataSource(source(audio));
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            playerError();
        }
    }

    /**
     * A cached track plays from its _vk_ file (the .omp folder, else the app's cache dir); anything
     * else (a phone path, a stream) from its URL.
     */
    private String source(PlayListField audio) {
        // For example, a cached entry with hash "abc" first tries .omp/_vk_abc, then _vk_abc in
        // the cache dir. If neither exists it falls back to the URL, which may be empty and then
        // triggers a link fetch in playNew.
        if (audio.chache) {
            File file = new File(StorageUtil.getDefaultFilePath(), "_vk_" + audio.getHash());
            if (!file.exists()) file = new File(getCacheDir(), "_vk_" + audio.getHash());
            if (file.exists()) return file.getAbsolutePath();
        }
        return audio.getUrl();
    }

    private void resumeMedia() {
        // Only reached with a prepared player, from onPrepared or from playPause after its
        // prepared check.
        mediaPlayer.start();
        status = PlaybackStatus.PLAYING;
        handler.post(progress);
        // Radio streams are recognised by the hash "radio"; only they poll for stream titles.
        if ("radio".equals(track.getHash())) handler.post(radioMeta);
        sendData("playing", "1");
    }

    private void playerError() {
        // Back to the no-track state, so the next play press goes through playPause's first branch
        // and starts the chosen audio again. The error broadcast carries code 10.
        track = null;
        prepared = false;
        status = PlaybackStatus.PAUSED;
        Intent intent = new Intent(MainActivity.Broadcast_ERROR_PLAYER);
        intent.putExtra("code", 10);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        sendData("playing", "0");
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        applyTrackEq(track);
        // If a pause came during preparation, the track stays prepared but silent, and the next
        // play press resumes it from the start.
        if (status == PlaybackStatus.PLAYING) resumeMedia();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // With repeat the position stays, so playNew restarts the same entry.
        if (!Playlist.isRepeat) {
            Playlist.AudioPositionInc();
        }
        playNew();
        // Sent after the next track has already begun loading.
        sendData("endTrack", "1");
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        playerError();
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion and advance the list.
        return true;
    }

    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            LocalBroadcastManager.getInstance(MediaPlayerService.this).sendBroadcast(new Intent(MainActivity.Broadcast_GET_PROGRESS));
            // Reschedules itself every 1000 ms until pauseMedia or playNew removes it.
            handler.postDelayed(this, 1000);
        }
    };

    private final Runnable sleep = new Runnable() {
        @Override
        public void run() {
            pauseMedia();
        }
    };

    /**
     * While a radio stream plays, its title is read from the stream every 10 s.
     */
    private final Runnable radioMeta = new Runnable() {
        @Override
        public void run() {
            // The track is captured when the tick runs. The stream read blocks, so it runs on a
            // new thread, and its result is posted back and dropped if the track has changed by
            // then.
            final PlayListField audio = track;
            new Thread(new Runnable() {
                public void run() {
                    IcyStreamMeta icy = new IcyStreamMeta(audio.getUrl());
                    icy.refreshMeta();
                    // A failed or empty read sends nothing; the next tick simply tries again.
                    if (!icy.isValid()) return;
                    final String artist = icy.Artist(), title = icy.Title();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (track != audio) return;
                            Intent intent = new Intent(MainActivity.Broadcast_DATA);
                            intent.putExtra("radiometa", "1");
                            intent.putExtra("artist", artist);
                            intent.putExtra("title", title);
                            LocalBroadcastManager.getInstance(MediaPlayerService.this).sendBroadcast(intent);
                        }
                    });
                }
            }).start();
            // Rescheduled whatever the read's outcome, so each 10-second tick starts a fresh
            // thread.
            handler.postDelayed(this, 10000);
        }
    };

    /**
     * One key/value pair per broadcast; receivers tell messages apart by which extra is present.
     */
    private void sendData(String key, String value) {
        Intent intent = new Intent(MainActivity.Broadcast_DATA);
        intent.putExtra(key, value);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Attaches the equalizer to the player's session and stores its bands for the equalizer screen.
     */
    private void initEq() {
        // Priority 0 on the player's session, so only this player's output is shaped.
        eq = new Equalizer(0, mediaPlayer.getAudioSessionId());
        eq.setEnabled(true);
        short bands = eq.getNumberOfBands();
        short[] range = eq.getBandLevelRange();
        String[] names = new String[bands];
        for (short i = 0; i < bands; i++) {
            // getCenterFreq returns milliHertz, so dividing by 1000 gives Hz; for example, 60000
            // gives "60".
            names[i] = String.valueOf(eq.getCenterFreq(i) / 1000);
        }
        storage.setInt("eq_setting_bands", bands);
        // Stored as the span of the level range in millibels; for example, -1500..1500 gives 3000.
        storage.setInt("eq_setting_up_level", range[1] - range[0]);
        storage.setString("eq_setting_bands_names", TextUtils.join(",", names));
    }

    /**
     * The track's own levels (keyed like MainActivity.showEqCustom), else the global ones.
     */
    private void applyTrackEq(PlayListField audio) {
        String cid = audio.mid;
        if (cid == null) {
            // Key order: mid if present, else the numeric id, else the hash when id is 0.
            cid = audio.id == 0 ? audio.getHash() : String.valueOf(audio.id);
        }
        // A per-track preset wins; without one the globally saved levels are used.
        String params = customEQ.getByCid(cid);
        if (params == null) {
            params = storage.getString("eq_bands_params");
        }
        setBands(params);
    }

    /**
     * Comma list of levels, one per band; missing ones are flat.
     */
    private void setBands(String params) {
        // For example, "300,-200" on a 5-band equalizer sets 300, -200, 0, 0, 0 millibels. Entries
        // beyond the band count are ignored, and a null string flattens every band.
        String[] levels = params == null ? new String[0] : params.split(",");
        for (short i = 0; i < eq.getNumberOfBands(); i++) {
            eq.setBandLevel(i, (short) (i < levels.length ? Integer.parseInt(levels[i]) : 0));
        }
    }

    private Notification buildNotification() {
        // Runs on every build; registering an existing channel id again does not add a second
        // channel.
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Плеер", NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        // FLAG_UPDATE_CURRENT refreshes a matching PendingIntent, and FLAG_IMMUTABLE is the
        // mutability flag newer Android versions require to be stated.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        PendingIntent open = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), flags);
        // Request codes 0 and 1 keep the two PendingIntents apart. The exit intent is the
        // ACTION_EXIT broadcast this service's own receiver handles.
        PendingIntent exit = PendingIntent.getBroadcast(this, 1, new Intent(MainActivity.ACTION_EXIT), flags);
        return builder.setSmallIcon(android.R.drawable.ic_media_play)
                .setContentTitle(track == null ? "OMP" : track.getArtist())
                .setContentText(track == null ? "" : track.getTitle())
                .setContentIntent(open)
                .addAction(android.R.drawable.ic_menu_close_clear_cancel, "Выход", exit)
                .setOngoing(true)
                .build();
    }
}
