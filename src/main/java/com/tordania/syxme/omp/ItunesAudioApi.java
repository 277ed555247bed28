/*
 * Fetches large album art for the track now playing when visualisation and big-thumbnail loading
 * are both on. updateAlbumImageFromIT first uses a bitmap already held in thumbBigSpace. Otherwise
 * it restarts a one-second CountDownTimer so that quick track changes collapse into one lookup,
 * and when the timer ends it starts a new thread running longRunningTask. That task queries the
 * iTunes search endpoint through sendReq, rewrites the 30x30 artwork URL to 800x800, and
 * uploadingAndSet downloads the image and posts it to the main handler. The audio field is shared
 * between the calling thread and the worker, and the posted runnable applies the image only if
 * that track is still current.
 */
package com.tordania.syxme.omp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.CountDownTimer;

import com.tordania.syxme.omp.space.PlayListField;
import com.tordania.syxme.omp.space.httpResponse;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItunesAudioApi {
    private final MainActivity mA;

    public ItunesAudioApi(MainActivity activity) {
        mA = activity;
    }

    private ExecutorService executorService =
            Executors.newSingleThreadExecutor();
    private CountDownTimer timer;

    /**
     * Last track passed to a lookup, written on each updateAlbumImageFromIT call and read by
     * longRunningTask when the timer fires, so a later call before then changes which track gets
     * looked up.
     */
    private PlayListField audio;
    /**
     * Current worker thread; onFinish interrupts it if it is still alive before replacing it with
     * a new one.
     */
    Thread worker;

    public void updateAlbumImageFromIT() {
        System.out.println("updateAlbumImageFromIT");
        if(mA.AppConfig.isVisualisation){
            if(mA.big_thumbs_loading){
                audio = mA.Playlist.getAudio();
                // On a cache hit the stored bitmap is applied with the flag false and
                // current_image is set, and the method returns before any timer is touched, so no
                // network request is made.
                if(mA.thumbBigSpace.isFound(audio.getHash())){
                    mA.AC.updateImageBitmap("bigAlbumImage", mA.thumbBigSpace.getBitmap(audio.getHash()) , false);
                    mA.current_image = audio.getHash();
                    return;
                }

                // Cancelling the pending timer debounces the lookup: with three skips 300 ms
                // apart, only the last one fires, 1000 ms after it.
                if (timer != null) {
                    timer.cancel();
                }

                // 1000 ms total with 200 ms ticks; onTick only logs, so all the work happens in
                // onFinish.
                timer = new CountDownTimer(1000, 200) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        System.out.println("seconds remaining: " + millisUntilFinished / 1000);
                    }
                    @Override
                    public void onFinish() {
                        if(worker!=null){
                            if(worker.isAlive()){
                                worker.interrupt();
                            }
                        }
                        // A Thread cannot be restarted, so each lookup gets a fresh one around the
                        // same Runnable.
                        worker = new Thread(longRunningTask);
                        worker.start();
                    }
                }.start();
            }
        }
    }

    private Future longRunningTaskFuture;
    private Runnable longRunningTask = new Runnable() {
        @Override
        public void run() {
            // The track is read once, so a skip during the search cannot pair its artwork with
            // the next track.
            PlayListField track = audio;
            try {
                JSONObject json = sendReq(track);
                if(json!=null){
                    if(json.has("artworkUrl30")){
                        String url = json.getString("artworkUrl30");
                        // For example ".../30x30bb.jpg" becomes ".../800x800bb.jpg"; if the URL
                        // lacks that suffix it is left as is and the small image is fetched.
                        String image_url = url.replace("30x30bb.jpg","800x800bb.jpg");
                        uploadingAndSet(image_url, track);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Runs on the worker thread with 8-second connect and read timeouts and follows redirects; a
     * null decode returns quietly, and any Throwable is swallowed, so a failed download leaves the
     * current image in place.
     */
    private void uploadingAndSet(String image_url,final PlayListField audio){
        try {
            URL url = new URL(image_url);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(8000);
            conn.setReadTimeout(8000);
            conn.setInstanceFollowRedirects(true);
            InputStream in = conn.getInputStream();
            final Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            conn.disconnect();
            if(bitmap == null){
                return;
            }
            // View and cache updates are posted to main_handler because Android views must be
            // changed on the main thread.
            mA.main_handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Reference comparison: if the user moved to another track during the
                        // download, the bitmap is dropped and not cached.
                        if(mA.Playlist.getAudio() == audio){
                            if(bitmap != null){
                                mA.AC.updateImageBitmap("bigAlbumImage", bitmap , true);
                                // When the track has no thumbnail of its own, the small image is
                                // filled with a 120x120 scale, and a small copy is cached only
                                // when audio.chache is set.
                                if( audio.getThumb() == null ){
                                    mA.AC.updateImageBitmap("smallAlbumImage", Bitmap.createScaledBitmap(bitmap, 120, 120, false), true);
                                    if(audio.chache){
                                        mA.thumbBigSpace.setBitmapSmall(audio.getHash(),  Bitmap.createScaledBitmap(bitmap, 120, 120, false));
                                    }
                                }
                                // The full bitmap is always cached under the track hash, so the
                                // next call for this track takes the cache branch and makes no
                                // request.
                                mA.thumbBigSpace.setBitmap(audio.getHash(), bitmap);
                                if(audio.thumb == null){
                                    mA.current_image = audio.getHash();
                                }
                            }
                        }
                    }catch (Exception e){
                    }
                }
            });
        }catch (Throwable e){
        }
    }

    /**
     * Builds the term "artist title", URL-encodes it as UTF-8 and asks for one musicTrack result,
     * returning its first JSON object or null. With zero results it retries once using the artist
     * and the first word of the title: artist "A" and title "Song Name" give "A Song". A title
     * with no space returns null with no second request, and any JSON error also returns null.
     */
    private JSONObject sendReq(PlayListField audio){
        String query = audio.artist+" " + audio.title;
        try {
            query = URLEncoder.encode(query, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        httpResponse response = new httpSync().get("https://itunes.apple.com/search?term=" +
                query + "&entity=musicTrack&limit=1",
                "GET","","","{}");
        // A failed request or an empty body skips parsing and falls through to null.
        if(!response.error && response.body != null){
            try {
                JSONObject json = new JSONObject(response.body);
                if(json.getInt("resultCount") > 0 ){
                    JSONArray results = json.getJSONArray("results");
                    return   results.getJSONObject(0);
                }else {
                    // retry with the artist and only the first word of the title
                    try {
                        int space_index = audio.title.indexOf(" ");
                        if(space_index == -1){
                            return null;
                        }
                        query = audio.artist + " "+ audio.title.substring(0, space_index);
                        query = URLEncoder.encode(query, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    response = new httpSync().get("https://itunes.apple.com/search?term=" +
                            query + "&entity=musicTrack&limit=1",
                            "GET","","","{}");

                    if(!response.error && response.body != null){
                        json = new JSONObject(response.body);
                        if(json.getInt("resultCount") > 0 ){
                            JSONArray results = json.getJSONArray("results");
                            return results.getJSONObject(0);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
