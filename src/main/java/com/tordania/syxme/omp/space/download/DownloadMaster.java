/*
 * Presents a popup for choosing a span of tracks from one of vpl's playlists and fetches them
 * serially as MP3 files with dwm, reporting overall and per-track progress. testDialog comes
 * first: it inflates the dialog on first use, picks the playlist and its default end, and shows
 * it, after which the start button launches the run. downloadingSoundThreadMP3 advances index by
 * index on the main thread. It passes over files already saved, refreshes blank links through
 * getUrlsFunc on a background thread, and continues from each download's completion callback. The
 * working flag ties these together and is set or cleared by the start click, cancel and the end of
 * the span.
 */
package com.tordania.syxme.omp.space.download;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tordania.syxme.omp.R;
import com.tordania.syxme.omp.StorageUtil;
import com.tordania.syxme.omp.compleateGetLinks;
import com.tordania.syxme.omp.httpSync;
import com.tordania.syxme.omp.space.PlayList;
import com.tordania.syxme.omp.space.PlayListField;
import com.tordania.syxme.omp.space.SingleMediaScanner;
import com.tordania.syxme.omp.space.VPlayList;
import com.tordania.syxme.omp.space.httpResponse;
import com.tordania.syxme.omp.space.vkact.actReloadResponse;
import com.leadlib.dwm.dwm;
import com.leadlib.dwm.fxIO;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class DownloadMaster {
    /**
     * The selected span, min inclusive and max exclusive; the overall percentage is computed from
     * these fields, which downloadPlaylist, testDialog and the start click overwrite.
     */
    public int min = 0;
    public int max = 500;
    public int pos = 0;
    public Boolean run = false;
    private final VPlayList vpl;
    private Context context;
    private Context activity;
    private View parent;
    private PlayList current_playlist;
    /**
     * Track count of the loaded playlist, which limits the typed end index and is shown in the
     * dialog.
     */
    private int length = 0;
    private String name = "";
    private long VKID = 0;
    private boolean urlDecode = false;
    private LayoutInflater inflater;
    private PopupWindow popupWindow;
    private Button cancel_btn;
    private EditText start_number;
    private EditText end_number;
    private TextView progress_procent;
    private ProgressBar progress_down;
    private ProgressBar progress_downx;
    private LinearLayout selector;
    private LinearLayout selector_progress;
    private TextView track_count;
    /**
     * Set by the start click and cleared on cancel or completion; show_popup picks the progress
     * panel from it, and testDialog leaves the playlist alone while it is set.
     */
    private Boolean working = false;
    private StorageUtil storage;
    /**
     * Used as the save location when the default_mp3_path setting is absent; given to isMp3Place
     * and dwm.
     */
    private String path = "0";
    private Boolean folder = false;
    private Boolean mp3_with_albums = false;

    private DMInterface callback;

    public DownloadMaster(Context p_context, Context activity, View parent, VPlayList vpl) {
        context = p_context;
        this.activity = activity;
        this.parent = parent;
        this.vpl = vpl;
        storage = new StorageUtil(p_context);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        VKID = storage.GetID();
    }

    /**
     * Stores a size and name and limits the default end to 200: 450 tracks give max 200, 90 give
     * 90. The playlist itself is not loaded here.
     */
    public void downloadPlaylist(int length, String name) {
        this.length = length;
        this.name = name;
        if (length >= 200) {
            max = 200;
        } else {
            max = length;
        }
    }

    /**
     * Built lazily from testDialog; the view references it keeps are needed by show_popup,
     * startDownload and every download step.
     */
    private void init_popup() {
        View layout = inflater.inflate(R.layout.download_master_dialog, null);
        Button start_btn = layout.findViewById(R.id.start);
        cancel_btn = layout.findViewById(R.id.stop);
        start_number = layout.findViewById(R.id.start_number);
        end_number = layout.findViewById(R.id.end_number);
        progress_procent = layout.findViewById(R.id.progress_procent);
        progress_down = layout.findViewById(R.id.progress_down);
        progress_downx = layout.findViewById(R.id.progress_downx);
        track_count = layout.findViewById(R.id.track_count);
        selector = layout.findViewById(R.id.selector);
        selector_progress = layout.findViewById(R.id.selector_progress);

        start_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // An empty or non-numeric field starts nothing.
                try {
                    min = Integer.valueOf(start_number.getText().toString());
                    max = Integer.valueOf(end_number.getText().toString());
                } catch (NumberFormatException e) {
                    return;
                }
                // An end past the playlist size is reduced to it, so 300 on a 250-track list
                // becomes 250; the start is left as typed.
                if (max > length) {
                    max = length;
                }

                // Set before startDownload, whose run may end at once when every track is on disk.
                working = true;
                startDownload(min, max);
            }
        });
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                stopDownload();
            }
        });
        // The popup is created focusable, which lets its text fields take keyboard input.
        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

    }
    /**
     * The start and end fields are refilled with 0 and the current max on every showing.
     */
    private void show_popup() {
        if (working) {
            selector.setVisibility(View.GONE);
            selector_progress.setVisibility(View.VISIBLE);
        } else {
            selector.setVisibility(View.VISIBLE);
            selector_progress.setVisibility(View.GONE);
        }
        start_number.setText(String.valueOf(0));
        track_count.setText("Треков:" + length);
        end_number.setText(String.valueOf(max));
        popupWindow.showAtLocation(parent, Gravity.TOP, 0, 0);
    }

    private void hide_popup() {
        popupWindow.dismiss();
    }

    /**
     * Main entry, where pos selects a playlist in vpl. During a run it only reopens the progress
     * view, so the active download's list is not swapped out.
     */
    public void testDialog(int pos) {
        if (popupWindow == null) {
            init_popup();
        }
        if (working) {
            show_popup();
        } else {
            current_playlist = vpl.get(pos).list;
            urlDecode = vpl.get(pos).urlDecode;
            length = current_playlist.size();
            if (length >= 200) {
                max = 200;
            } else {
                max = length;
            }
            show_popup();
        }
    }

    /**
     * Clearing enabled_thread stops the running dwm, and clearing working keeps the run from moving
     * on to the next track.
     */
    private void stopDownload() {
        if (dmx != null) {
            dmx.enabled_thread = false;
        }
        working = false;
        hide_popup();
    }

    /**
     * Save settings are read at each start, so edits take effect on the next run.
     */
    private void startDownload(int min, int max) {
        selector.setVisibility(View.GONE);
        path = storage.getStringSettings("default_mp3_path");
        if (path == null) {
            path = "0";
        }

        folder = storage.getBooleanSettings("mp3_create_folder");
        mp3_with_albums = storage.getBooleanSettings("mp3_with_albums");


        selector_progress.setVisibility(View.VISIBLE);

        downloadingSoundThreadMP3(min, max);
    }


    /**
     * Holds the current track's downloader, replaced per track, so stopDownload can halt it.
     */
    public dwm dmx;

    /**
     * ps is the index being processed and maximum the exclusive end. Files found on disk are
     * skipped by calling straight into the next index, without waiting on any callback.
     */
    private void downloadingSoundThreadMP3(final int ps, final int maximum) {
        if (ps < maximum) {
            // Based on the fields min and max, not maximum: a span of 10..60 at ps 35 gives
            // 100/50*25 = 50%.
            int progress = (int) Math.round((100.0 / (max - min)) * (ps - min));
            progress_procent.setText(progress + "%");
            progress_down.setProgress(progress);
            if (dwm.isMp3Place(current_playlist.get(ps).artist, current_playlist.get(ps).title, folder, path, context)) {
                downloadingSoundThreadMP3(ps + 1, maximum);

            } else {
                // An empty URL means the link must be refreshed first. The same ps is retried once
                // the refresh lands; if the URL is still empty, the run moves on to the next track.
                if (current_playlist.get(ps).getUrl().equals("")) {
                    // Bound to the main thread that makes this call, so the background result
                    // comes back there before views or the next step run.
                    final Handler handler = new Handler();
                    // Shows in the start field which index is waiting for a refreshed link.
                    start_number.setText(String.valueOf(ps));
                    getUrlsFunc(ps, new compleateGetLinks() {
                        @Override
                        public void cb(Boolean stats) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {

                                    // A cancel that happened during the refresh ends the run here.
                                    if (!working) {
                                        return;
                                    }
                                    if (!current_playlist.get(ps).getUrl().equals("")) {
                                        downloadingSoundThreadMP3(ps, maximum);
                                    } else {
                                        downloadingSoundThreadMP3(ps + 1, maximum);
                                    }


                                }
                            });


                        }


                    });

                } else {
                    final PlayListField pField = current_playlist.get(ps);
                    Handler handler = new Handler();

                    String thumb = pField.getThumb();
                    if (path == null) {
                        path = "0";
                    }

                    // One dwm per track, kept in dmx; only its endprogress callback lets the loop
                    // advance.
                    dmx = new dwm(thumb, "vkmp", pField.getJson(), path, folder, pField.artist, pField.title, handler, pField.getUrl(), VKID, context, urlDecode, new fxIO() {
                        @Override
                        public void progress(int n) {
                            System.out.println("progress:" + n);
                            // Per-track bar, separate from the overall progress_down.
                            progress_downx.setProgress(n);
                        }

                        @Override
                        public void endprogress(Boolean stats, String path) {
                            if (stats) {
                                System.out.println("GOOD_LOAD");
                                // A successful download that reports a file path gets a
                                // SingleMediaScanner created for that file.
                                if (path != null) {
                                    new SingleMediaScanner(context, new File(path));
                                }
                            } else {
                                System.out.println("NOT_LOAD");
                                // A failed track has its progress and loading flags reset, and the
                                // run continues anyway.
                                pField.progress = 0;
                                pField.loading = false;

                            }
                            // The next track starts from the download-finished callback, which
                            // keeps the downloads serial, unless the run was cancelled.
                            if (working) {
                                downloadingSoundThreadMP3(ps + 1, maximum);
                            }
                        }
                    });
                }


            }

        } else {
            System.out.println("Скачивание завершено");
            // Clearing working makes the next testDialog show the selector and allows another
            // playlist to be loaded.
            working = false;
            hide_popup();
        }

    }

    /**
     * Works on a background thread over index poss and up to five tracks after it. It posts one
     * request with the ids of tracks whose URL is blank, stores any URLs returned and reports
     * through cb on that thread. The caller re-reads the track's URL and does not rely on the
     * flag.
     */
    public void getUrlsFunc(final int poss, final compleateGetLinks cb) {
        Thread reloadThread = new Thread(new Runnable() {
            public void run() {
                try {
                    // Clipped to the list end: with 8 tracks (last index 7) and poss 6, next_count
                    // becomes 1 and indexes 6 to 7 are checked; with poss 0 it covers 0 to 5.
                    int next_count = 5;
                    int length = current_playlist.size() - 1;
                    if (poss + next_count > length) {
                        next_count = length - poss;
                    }
                    String urls = "act=reload_audio&al=1&ids=";
                    int missing_count = 0;
                    for (int j = poss; j <= poss + next_count; j++) {
                        if (current_playlist.get(j).getUrl().equals("")) missing_count++;
                    }
                    // The first pass counts empty URLs so the array is sized exactly; it maps each
                    // answer back to its playlist index.
                    int[] missing_positions = new int[missing_count];
                    int filled = 0;

                    for (int i = poss; i <= poss + next_count; i++) {
                        if (current_playlist.get(i).getUrl().equals("")) {
                            urls += current_playlist.get(i).getUrlIdHash() + ",";
                            missing_positions[filled] = i;
                            filled++;
                        }
                    }
                    // Strips the final comma, so "ids=x,y," becomes "ids=x,y"; the track at poss
                    // is blank when this is called, so the list is not empty.
                    urls = urls.substring(0, urls.length() - 1);
                    System.out.println(urls);
                    httpSync http = new httpSync();
                    // The id list goes as the POST body, sent with the header string from
                    // vpl.headers.
                    httpResponse response = http.get("https://vk.com/al_audio.php", "POST", urls, "", vpl.headers.headersString());
                    actReloadResponse loaded = new actReloadResponse(response.body);
                    Boolean stat = false;
                    for (int j = 0; j <= missing_positions.length - 1; j++) {

                        // Ids are sent as getUrlIdHash but looked up as getUrlId; a null result
                        // leaves that track's URL blank.
                        String new_urls = loaded.getUrlFromID(current_playlist.get(missing_positions[j]).getUrlId());
                        System.out.println("new_urls:" + new_urls);

                        if (new_urls != null) {
                            stat = true;
                            current_playlist.get(missing_positions[j]).setUrl(new_urls);
                        }
                    }
                    if (!stat) {
                        // No link was refreshed: succeed only if the network is reachable
                        try {
                            Socket s = new Socket();
                            // TCP connection attempt to a fixed address with a 1500 ms timeout,
                            // serving only to test connectivity.
                            s.connect(new InetSocketAddress("8.8.8.8", 53), 1500);
                            s.close();
                            cb.cb(true);
                        } catch (IOException e) {
                            cb.cb(false);
                        }
                    } else {
                        cb.cb(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    cb.cb(false);
                }
            }
        });
        reloadThread.start();
    }

    public void SelectCallback(DMInterface cb) {
        callback = cb;
    }


    public interface DMInterface {
        public void start();

        public void end();

        public void cancel();
    }
}
