/*
 * Signs a user in to the site through its mobile web pages, keeps the session cookie and request
 * headers in shared fields, and runs AsyncTask loaders that scrape HTML or JSON from the desktop
 * pages to fill playlists, friend and group lists, recommendations, albums and artist pages.
 * Sign-in starts in login, whose task either reuses a stored cookie or submits the login form;
 * acceptAuth then continues with a confirmation code or a captcha, using the code_url or captcha
 * fields that the previous step filled. Most loaders read the outer cookie, headers and VK_ID,
 * several overwrite VK_ID from the cookie named "l", and the playlist loaders write tracks
 * straight into the VPlayList held through the weak reference. Results reach the caller on the UI
 * thread through the callback interfaces passed in, so each public method returns before any
 * network work is done.
 */
package com.tordania.syxme.omp;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Html;
import android.util.Log;

import com.tordania.syxme.omp.space.Cookie;
import com.tordania.syxme.omp.space.FrendList;
import com.tordania.syxme.omp.space.Headers;
import com.tordania.syxme.omp.space.ObjectJS;
import com.tordania.syxme.omp.space.PlayList;
import com.tordania.syxme.omp.space.PlayListField;
import com.tordania.syxme.omp.space.PostParams;
import com.tordania.syxme.omp.space.VPlayList;
import com.tordania.syxme.omp.space.VPlayListField;
import com.tordania.syxme.omp.space.authResponse;
import com.tordania.syxme.omp.space.httpResponse;
import com.tordania.syxme.omp.space.recoms.RecomsAlbum;
import com.tordania.syxme.omp.space.recoms.RecomsAlbumsCallBack;
import com.tordania.syxme.omp.space.recoms.RecomsBlock;
import com.tordania.syxme.omp.space.recoms.RecomsCallBack;
import com.tordania.syxme.omp.space.recoms.RecomsResponse;
import com.tordania.syxme.omp.space.search.SearchEngine;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class auth {
    /**
     * Session cookie shared by every request. The first constructor restores it from storage,
     * reloadHeaders rebuilds it, login replaces it in onPostExecute and acceptAuth merges response
     * cookies into it; several loaders also push an extra cookie into this same object.
     */
    public Cookie cookie;
    public ArrayList<String> vk_lost_track;
    /**
     * Weak reference to the playlist container; the playlist loaders dereference it without a null
     * check, so only the two-argument constructor makes getPlaylist, getPlaylistFrend and
     * getPlaylistGroup usable.
     */
    private WeakReference<VPlayList> VPlayListReference;
    /**
     * Strong copy taken from the weak reference at construction; it is replaced by the playlist
     * loaders when they finish and receives the login headers after sign-in.
     */
    private VPlayList vpl;
    public SearchEngine searchEngine;
    private List<String> cachelist;

    /**
     * Shared request headers. Loaders add x-requested-with, referer, origin, content-type and
     * accept to this same object and nothing here removes them, so they stay on every later
     * request until reloadHeaders or login builds a new Headers.
     */
    public Headers headers;
    /**
     * Value of the cookie named "l", used as owner id and user id in the audio, friends and groups
     * requests.
     */
    public String VK_ID;
    /**
     * Form action of the confirmation-code page; set by the login task on an authcheck redirect or
     * by acceptAuth when a code is rejected, and used as the POST target of the next acceptAuth
     * call.
     */
    public String code_url;

    /**
     * Captcha form action, sid and hidden code parsed from a captcha page. Once captcha_sid is
     * non-null, the next acceptAuth call posts the captcha answer instead of a confirmation code.
     */
    public String captcha_url;
    public String captcha_sid;
    public String captcha_code;

    public static int LOAD_NUM = 5;

    /**
     * Single response object handed to the callback whenever a request reports response.error, in
     * both the login task and acceptAuth.
     */
    private authResponse error_404 = new authResponse(true, "Неполадки с интернетом", 404);

    String TAG = "VKMP77";

    private String referer;
    private Context context;
    private final String STORAGE = " ccom.tordania.syxme.vkmp.STORAGE";

    private String default_user_agent = "Mozilla/5.0 (Windows NT 6.3; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/69.0.3497.100 Safari/537.36";
    /**
     * Sent as the user agent by login, reloadHeaders and every loader that builds its own headers.
     */
    public String UserAgent = "Mozilla/5.0 (Windows NT 6.3; Win64; x64) AppleWebKit/537.37 (KHTML, like Gecko) Chrome/69.1.3297.100 Safari/536.36";


    /**
     * Регулярные выражения
     */
    private String testId = "37223577";
    /**
     * Captures the JSON object passed to the page's AudioPage call when it contains
     * maxPlaylistsCount; loadingRecoms parses it for the recommended playlists.
     */
    private String rx_recoms = "AudioPage\\(geByClass.*?(\\{\".*?maxPlaylistsCount.*?)\\)";
    /**
     * Groups: 1 cover image url, 2 first argument of showAudioPlaylist, 3 a number of up to
     * fifteen digits, 4 album title; applied to the preview HTML of a recommendation block.
     */
    private String rx_list_alboms = "audio_pl__cover.*?url\\('(.*?)'.*?showAudioPlaylist\\((.*?),.*?([0-9]{1,15}?),.*?audio_item__title.*?>(.*?)<";
    /**
     * Groups: 1 link of the block, 2 heading text, 3 the rest of the block HTML, which is then
     * scanned with rx_list_alboms for previews.
     */
    private String rx_recoms_block = "audio_recoms_block.*?href=\"(.*?)\".*?h2>(.*?)<(.*)";
    /**
     * Block titles matching any of these three prefixes are dropped from the recommendation
     * blocks.
     */
    private String exclude_blocks = "(Похоже.*)|(Недавно.*)|(Чарт.*)";
    private String rx_recoms_allAlbums = "AudioPage\\(geByClass.*?(\\{\".*?isRecomsPlaylists.*?)\\)";
    /**
     * Groups: 1 cover url, 2 to 4 the first three arguments of showAudioPlaylist, 5 title;
     * LoadingAlbums maps them into RecomsAlbum in the order title, 2, 3, 1, 4.
     */
    private String rx_albums_list = "audio_pl_item.*?url\\('(.*?)'.*?showAudioPlaylist\\((.*?),.(.*?),.'(.*?)'.*?audio_item__title.*?>(.*?)<";
    /**
     * Group 1 is the next block id and group 2 the next offset token; DOTALL lets the match span
     * line breaks in the response.
     */
    private Pattern rx_offset_id_albums = Pattern.compile("id\":\"([A-z0-9]*?)\",\"next\":\"(.*?)\"", Pattern.DOTALL);

    String rx_cover_artist = "audio_artist_block__cover.*?bac.*?url\\('(.*?)'";
    String rx_artist_playlist_url = "audio_pl_snippet_play.*?playBannerBlockPlaylist\\('(.*?)'";
    String rx_artist_albums_url = "page_block audio_recoms_block.*?href=\"(.*?)\".*?audio_page_block__show_all_link";
    /**
     * Groups: 1 cover url, 2 to 4 showAudioPlaylist arguments, 5 stats count text, 6 album title;
     * loadArtist reads all but group 5.
     */
    String rx_artist_albums_list = "audio_pl_item2.*?url\\('(.*?)'.*?showAudioPlaylist\\((.*?),.(.*?),.'(.*?)'.*?audio_pl__stats_count.*?>(.*?)<.*?audio_item__title.*?>(.*?)<";

    String rx_artist_albums_json = "\\('page_layout'.*?(\\{.*?nextFrom.*?)\\)";


    /**
     * PROPERTYS DATA STORAGE
     */
    private StorageUtil stor;


    /**
     * Constructor: restores the saved auth cookies
     *
     * @param context
     */
    auth(Context context) {
        // Restores a saved session if storage holds one; headers stay null here and are built
        // later by reloadHeaders or login.
        this.context = context;
        this.stor = new StorageUtil(context);

        String cook = stor.cookieAuthGet();

        // With no stored cookie the field stays null, which is why getRecomendList calls
        // reloadHeaders before loading.
        if (cook != null) {
            cookie = new Cookie();
            cookie.fromString(cook);
        }

    }

    /**
     * Constructor with a playlist reference
     *
     * @param vk_list
     * @param context
     */
    auth(VPlayList vk_list, Context context) {
        // Playlist-aware constructor; the weak reference is dereferenced at once, so vpl holds the
        // container strongly from this point.
        this.VPlayListReference = new WeakReference<>(vk_list);
        this.vpl = VPlayListReference.get();
        this.context = context;
    }


    /**
     * Инициализация всех авторизационных данных
     *
     * @param email
     * @param pass
     * @param context
     * @param cb
     * @return
     */
    Boolean login(String email, String pass, final Context context, final CB cb) {
        // The storage helper is rebuilt from the given context because the login task reads
        // auth.this.stor for the saved cookie.
        this.stor = new StorageUtil(context);
        // The outcome arrives later through cb; the returned true only means the task was started.
        new loginAsync_new(email, pass, context, cb).execute();
        Log.d("AGENT", this.UserAgent);
        return true;
    }

    /**
     * Rebuilds cookie and headers from the stored cookie string, discarding any extra headers that
     * loaders had set on the previous Headers object.
     */
    void reloadHeaders() {
        this.stor = new StorageUtil(context);
        String cook = this.stor.cookieAuthGet();

        this.cookie = new Cookie();
        // fromString receives whatever cookieAuthGet returns, including null when nothing was
        // saved.
        this.cookie.fromString(cook);

        this.headers = new Headers();
        this.headers.setHeader("User-Agent", this.UserAgent);
        this.headers.setHeader("accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,image/apng,*/*;q=0.8");
        this.headers.setHeader("accept-language", "ru-RU,ru;q=0.8,en-US;q=0.6,en;q=0.4");
        // The cookie header must be set last so it carries the freshly parsed cookie rather than
        // the old one.
        this.headers.setHeader("cookie", this.cookie.toHeaders());
    }

    /**
     * Подержание код подверждения
     *
     * @param code - КОД ПОДТВЕРЖДЕНИЯ
     * @param cb   - события
     */
    public void acceptAuth(final String code, final CB cb) {
        // Two entry paths: a pending captcha (captcha_sid set by an earlier captcha page) posts
        // the captcha answer to captcha_url, otherwise the code is posted to code_url as a
        // confirmation code.
        if (this.captcha_sid != null) {
            new http(new res() {

                @Override
                public void processFinish(final httpResponse response) {
                    if (response.error) {
                        cb.cb(auth.this.error_404);
                        return;
                    }
                    // Searching for "ocation" matches both "Location" and "location" because
                    // getHeaderByName uses contains; null means the answer was not a redirect.
                    final String nextUrl = auth.getHeaderByName("ocation", response.headers);
                    // Cookies from this response are merged before the cookie header is rebuilt,
                    // so the follow-up request carries any session cookie the server just set.
                    auth.this.cookie.merge(response.headers);
                    auth.this.headers.setHeader("cookie", auth.this.cookie.toHeaders());

                    System.out.println("ЗАГОЛОВКИ acceptAuth # 1");
                    response.printHeaders();

                    System.out.println("Тело acceptAuth # 1");
                    System.out.println(response.body);

                    // Neither a redirect nor a captcha is answered as an unknown error.
                    if (nextUrl != null) {
                        // A redirect after the captcha is followed with the updated cookie; on
                        // success the id from cookie "l" and the whole cookie string are saved,
                        // and status 0 is reported.
                        new http(new res() {

                            @Override
                            public void processFinish(httpResponse response) {
                                if (response.error) {
                                    cb.cb(auth.this.error_404);
                                    return;
                                }
                                auth.this.cookie.merge(response.headers);
                                String location = auth.getHeaderByName("ocation", response.headers);
                                Log.d(location, location);
                                auth.this.headers.setHeader("cookie", auth.this.cookie.toHeaders());
                                auth.this.VK_ID = auth.this.cookie.getByName("l");
                                auth.this.stor.SaveID(auth.this.VK_ID);
                                auth.this.stor.cookieAuthSave(auth.this.cookie.toString());
                                cb.cb(new authResponse(false, "Успешная авторизация", 0));
                            }
                        }).execute("https://m.vk.com" + nextUrl, "GET", "", "", auth.this.headers.headersString());
                    } else if (response.body.contains("captcha_img")) {

                        Matcher m = Pattern.compile("(якороль).+(\\1)").matcher(response.body);
                        if (m.find()) {
                            System.out.println(m.group());
                        }

                        // A captcha page replaces the three captcha fields from its form; the
                        // caller receives status 5 and is expected to call acceptAuth again with
                        // the text from the image.
                        auth.this.captcha_url = auth.findOne("action=\"(.*?)\"", response.body);
                        auth.this.captcha_sid = auth.findOne("captcha_sid\".value=\"(.*?)\"", response.body);
                        auth.this.captcha_code = auth.findOne("code\".value=\"(.*?)\"", response.body);

                        cb.cb(new authResponse(false, "Введите код с изображения", 5));
                    } else {
                        // Status codes reported through cb here and in the login task: 0 success,
                        // 2 wrong login or password, 4 code required or rejected, 5 captcha, 7
                        // unknown answer, 404 network failure.
                        cb.cb(new authResponse(true, "Неизвестная ошибка", 7));
                    }
                }
            }).execute("https://m.vk.com" + this.captcha_url,
                    "POST",
                    "captcha_sid=" + this.captcha_sid + "&code=" + this.captcha_code + "&remember=1&captcha_key=" + code,
                    "",
                    auth.this.headers.headersString()
            );

        } else {
            // Confirmation-code path: posts the code with remember=1 to the form action saved by
            // the login task or by an earlier rejection.
            new http(new res() {

                @Override
                public void processFinish(final httpResponse response) {
                    if (response.error) {
                        cb.cb(auth.this.error_404);
                        return;
                    }
                    final String nextUrl = auth.getHeaderByName("ocation", response.headers);
                    auth.this.cookie.merge(response.headers);
                    auth.this.headers.setHeader("cookie", auth.this.cookie.toHeaders());
                    if (nextUrl != null) {
                        Log.d(auth.this.TAG, "nextUrl XXXXS " + nextUrl);

                        // A redirect back to the authcheck page means the code was not accepted;
                        // that page is fetched again so code_url holds its current form action,
                        // and status 4 asks for a new code.
                        if (nextUrl.contains("login?act=authcheck")) {

                            new http(new res() {
                                @Override
                                public void processFinish(httpResponse response) {
                                    if (response.error) {
                                        cb.cb(auth.this.error_404);
                                        return;
                                    }
                                    auth.this.cookie.merge(response.headers);
                                    auth.this.headers.setHeader("cookie", auth.this.cookie.toHeaders());
                                    // The refreshed action is what the next acceptAuth call posts
                                    // to.
                                    auth.this.code_url = auth.findOne("action=\"(.*?)\"", response.body);

                                    cb.cb(new authResponse(false, "Неверный код", 4));
                                }
                            }).execute("https://m.vk.com" + nextUrl, "GET", "", "",
                                    auth.this.headers.headersString()
                            );


                        } else {


                            // Any other redirect target counts as success: it is fetched to
                            // collect the final cookies, then VK_ID and the cookie string are
                            // saved.
                            new http(new res() {
                                @Override
                                public void processFinish(httpResponse response) {
                                    if (response.error) {
                                        cb.cb(auth.this.error_404);
                                        return;
                                    }
                                    auth.this.cookie.merge(response.headers);
                                    Log.d(auth.this.TAG, "body XXXXS " + response.body);
                                    Log.d(auth.this.TAG, "URL XXXXS " + auth.getHeaderByName("ocation", response.headers));
                                    auth.this.headers.setHeader("cookie", auth.this.cookie.toHeaders());
                                    auth.this.VK_ID = auth.this.cookie.getByName("l");
                                    auth.this.stor.SaveID(auth.this.VK_ID);
                                    auth.this.stor.cookieAuthSave(auth.this.cookie.toString());
                                    cb.cb(new authResponse(false, "Успешная авторизация", 0));
                                }
                            }).execute("https://m.vk.com" + nextUrl, "GET", "", "",
                                    auth.this.headers.headersString()
                            );


                        }
                    } else if (response.body.contains("captcha_img")) {

                        Matcher m = Pattern.compile("(якороль).+(\\1)").matcher(response.body);
                        if (m.find()) {
                            System.out.println(m.group());
                        }

                        auth.this.captcha_url = auth.findOne("action=\"(.*?)\"", response.body);
                        auth.this.captcha_sid = auth.findOne("captcha_sid\".value=\"(.*?)\"", response.body);
                        auth.this.captcha_code = auth.findOne("code\".value=\"(.*?)\"", response.body);

                        cb.cb(new authResponse(false, "Введите код с изображения", 5));
                    } else {
                        cb.cb(new authResponse(true, "Неизвестная ошибка", 7));
                    }
                }
            }).execute(
                    "https://m.vk.com" + this.code_url,
                    "POST",
                    "code=" + code + "&remember=1",
                    "",
                    this.headers.headersString()
            );
        }

    }


    /**
     * Background sign-in. It works on private copies of headers and cookie, and only onPostExecute
     * copies them onto the outer fields, so the outer session changes once the task finishes, on
     * the UI thread.
     */
    class loginAsync_new extends AsyncTask<Void, Void, authResponse> {

        private Context ctn;
        private String email;
        private String pass;
        private CB cb;
        private StorageUtil _stors;
        private String _vkid;
        private Headers _headers;
        private Cookie _cookie;
        private String _code_url;
        private VPlayList vplt;

        /**
         * Инициализация всех авторизационных данных
         *
         * @param email
         * @param pass
         * @param ctn
         * @param cb
         */
        public loginAsync_new(String email, String pass, Context ctn, CB cb) {
            this.email = email;
            this.pass = pass;
            this.ctn = ctn;
            this.cb = cb;
            // Headers and cookie start empty here; doInBackground fills them before the first
            // request.
            this._stors = new StorageUtil(this.ctn);
            this._headers = new Headers();
            this._cookie = new Cookie();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected authResponse doInBackground(Void... arg0) {

            this._headers.setHeader("User-Agent", auth.this.UserAgent);
            this._headers.setHeader("accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,image/apng,*/*;q=0.8");
            this._headers.setHeader("accept-language", "ru-RU,ru;q=0.8,en-US;q=0.6,en;q=0.4");

            // Stored gender and birth year are read only to decide whether to log the metadata
            // message further down; -1 is the value checked for.
            int gender = this._stors.getUserPol();
            int birthYear = this._stors.getUserYears();
            // Reads the outer storage helper, which login has just created, so this task assumes
            // it was started through login.
            String cook = auth.this.stor.getString("auth_cookie");
            if (cook == null) {
                cook = "";
            }
            Log.d(auth.this.TAG, "-----------------------AUTH------------------------");
            // Without a stored cookie no cookie header is sent, and the feed request is made
            // anonymously.
            if (cook.equals("")) {
                Log.d(auth.this.TAG, "AUTH: : Кики не найдены");
            } else {
                Log.d(auth.this.TAG, "AUTH: : Куки найдены");
                this._cookie.fromString(cook);
                // A stored cookie gives the user id from its "l" entry right away, before any
                // request confirms the session.
                this._vkid = this._cookie.getByName("l");
                auth.this.VK_ID = this._vkid;
                this._headers.setHeader("cookie", this._cookie.toHeaders());
            }

            request req = new request();


            // The feed page is the probe: a login form in its body means the session is missing or
            // expired.
            httpResponse response = req.get("https://m.vk.com/feed", "GET", "", "", this._headers, "", true, true, this._cookie);
            if (response.error) {
                return auth.this.error_404;
            }

            // Only a form whose action contains act=login counts; any other form on the page is
            // ignored.
            String loginbox = auth.findOne("(<form.*?action=.*?act=login)", response.body);

            if (loginbox != null) {
                // Login form found: submit the credentials
                Log.d(auth.this.TAG, "x1:" + response.url);
                // The login form's own action is the POST target, and its request carries the
                // cookies from the probe response rather than the stored ones.
                String loginbox_url = auth.findOne("action=\"(.*?)\"", response.body);

                this._headers.setHeader("cookie", response.cookie.toHeaders());


                try {
                    // Both values are URL-encoded before being placed in the body; UTF-8 is always
                    // supported, so the catch is not expected to run.
                    this.pass = URLEncoder.encode(this.pass, "UTF-8");
                    this.email = URLEncoder.encode(this.email, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                response = new request().get(loginbox_url, "POST", "&email=" + this.email + "&pass=" + this.pass, "", this._headers, "", true, true, response.cookie);
                // A missing "l" cookie after posting the credentials is read as wrong email or
                // password and reported with status 2.
                if (response.cookie.getByName("l") == null) return new authResponse(true, "Не верный логин пароль", 2);

                // Two-step confirmation: the code form action is kept in _code_url and handed to
                // the outer code_url in onPostExecute, so acceptAuth can post the code there after
                // status 4.
                if (response.url.contains("login?act=authcheck")) {
                    auth.this.referer = response.url;
                    this._code_url = auth.findOne("action=\"(.*?)\"", response.body);
                    this._cookie.merge(response.headers);
                    this._headers.setHeader("cookie", this._cookie.toHeaders());
                    return new authResponse(false, "Подтверждение входа", 4);
                }
                response._headers.print();
                response.cookie.print();
                Log.d(auth.this.TAG, "x5:" + response.url);
            }
            // Still on the login page
            if (!response.url.contains("vk.com/feed") && auth.findOne("(form.*?action=.*?act=login)", response.body) != null)
                return new authResponse(true, "Неизвестная ошибка", 7);


            // Reaching here means the session works; the id and the cookie string of _cookie are
            // saved for the next start.
            this._stors.SaveID(this._cookie.getByName("l"));
            auth.this.stor.setString("auth_cookie", this._cookie.toString());

            if (gender == -1 || birthYear == -1) {
                Log.d(auth.this.TAG, "Загрузка метаданных");
            }
            Log.d(auth.this.TAG, "AUTH: : Куки рабочие");
            return new authResponse(false, "Куки рабочие", 0);
        }


        @Override
        protected void onPostExecute(authResponse authResponse) {

            // Runs for every outcome, including errors, so the outer cookie, headers and code_url
            // are always replaced by this task's copies.
            auth.this.cookie = this._cookie;
            auth.this.headers = this._headers;
            auth.this.VK_ID = auth.this.cookie.getByName("l");
            auth.this.code_url = this._code_url;

            // The playlist container receives the same Headers object, so later header changes on
            // either side are visible to both.
            if (auth.this.vpl != null) {
                auth.this.vpl.headers = this._headers;
            }

            cb.cb(authResponse);

        }
    }

    /**
     * @param cb колбэк для списка друзей
     */
    public void getFrendList(CBFrendList cb) {
        // The loader's constructor pushes into the cookie, so this needs a cookie restored from
        // storage or set by login; a null cookie ends in a NullPointerException.
        new loadFrendList(this.cookie, cb).execute();
    }

    public void getGroupList(CBFrendList cb) {
        new loadGroupList(this.cookie, cb).execute();
    }

    // загрузка списка рекомендаций
    public void getRecomendList(RecomsCallBack recomsCallBack) {
        // A missing cookie is rebuilt from storage first, because the recommendations loader
        // writes into it in its constructor.
        if (this.cookie == null) {
            this.reloadHeaders();
        }
        new loadingRecoms(this.cookie, recomsCallBack).execute();
    }

    /**
     * Without a block id and offset the loader fetches the album page by url; the overload below
     * asks for the next page of a block instead.
     */
    public void getAlbumsByUrl(String url, RecomsAlbumsCallBack roc) {
        new LoadingAlbums(url, this.cookie, roc, null, null).execute();
    }

    public void getAlbumsByUrl(String url, String block_id, String next_offset, RecomsAlbumsCallBack roc) {
        new LoadingAlbums(url, this.cookie, roc, block_id, next_offset).execute();
    }

    /**
     * Загрузка пола и года рождения пользователя
     *
     * @param headersString
     */
    private void getUserInfo(String headersString) {
        // Synchronous request: it blocks the calling thread, so it has to run off the main thread.
        httpResponse response = new httpSync().get("https://m.vk.com/edit", "GET", "", "", headersString);
        if (response.error) {
            return;
        }
        // One pattern captures the selected sex value (group 1) and the selected birth year text
        // (group 2) from the profile edit page; both need to appear in that order for any value to
        // be saved.
        Matcher m = Pattern.compile("name=\"sex\"[\\S\\s]*?value=\"([0-9]*?)\".selected=[\\S\\s]*?byear[\\S\\s]*?selected=\"selected\">(.*?)<").matcher(response.body);
        try {
            if (m.find()) {
                if (m.group(1) != null) {
                    this.stor.saveUserPol(m.group(1));
                }
                if (m.group(2) != null) {
                    this.stor.saveUserYears(m.group(2));
                }
            }
        } catch (Exception e) {
            this.stor.saveUserPol("1");
            this.stor.saveUserYears("1500");
        }
    }


    public void getPlaylist(ArrayList<String> lost_track, CBPlayList cb, CBPlayList line_cb) {

        // The global playlist is reset before the load so stale tracks are not shown while the new
        // list arrives.
        Global.playList = new PlayList();

        ArrayList<String> hashlist = new ArrayList<String>();
        // A session made by the first constructor has no headers yet; reloadHeaders builds them
        // from the stored cookie.
        if (this.headers == null) {
            this.reloadHeaders();
        }

        /**
         * Хеши треков из кеша
         */
        PlayList cachelst = this.VPlayListReference.get().item("CACHE").list;
        if (cachelst != null) {
            for (int i = 0; i < cachelst.length(); i++) {
                hashlist.add(cachelst.get(i).getHash());
            }
        }
        // These three headers are set on the shared headers object and stay there for every later
        // request.
        this.headers.setHeader("x-requested-with", "XMLHttpRequest");
        this.headers.setHeader("referer", "https://m.vk.com/audio");
        this.headers.setHeader("origin", "https://m.vk.com");
        // false selects the user's main list; the playlist loader reads VK_ID as owner and calls
        // line_cb with the first page and cb when done.
        new alternateLoadMainList(false, hashlist, lost_track, this.VK_ID, line_cb, cb).execute();

    }


    /**
     * Загрузка информации об Артисте
     *
     * @param artistId
     * @param artistCallback
     */
    public void getArtist(String artistId, artistCallback artistCallback) {

        // Same header preparation as getPlaylist; the artist loader itself builds separate headers
        // from the cookie.
        if (this.headers == null) {
            this.reloadHeaders();
        }
        this.headers.setHeader("x-requested-with", "XMLHttpRequest");
        this.headers.setHeader("referer", "https://m.vk.com/audio");
        this.headers.setHeader("origin", "https://m.vk.com");
        new loadArtist(artistId, this.cookie, artistCallback).execute();

    }


    /**
     * Unlike getPlaylist, headers are not rebuilt here, so a session must already have them from
     * login or an earlier load.
     */
    public void getPlaylistFrend(String vkID, ArrayList<String> lost_track, CBPlayList cb, CBPlayList line_cb) {

        ArrayList<String> hashlist = new ArrayList<String>();
        /**
         * Хеши треков из кеша
         */
        PlayList cachelst = this.VPlayListReference.get().item("CACHE").list;
        if (cachelst != null) {
            for (int i = 0; i < cachelst.length(); i++) {
                hashlist.add(cachelst.get(i).getHash());
            }
        }
        this.headers.setHeader("x-requested-with", "XMLHttpRequest");
        this.headers.setHeader("referer", "https://m.vk.com/audio");
        this.headers.setHeader("origin", "https://m.vk.com");
        // true makes the loader fill the "FREND" item, take its title from the response and skip
        // the user's playlist list.
        new alternateLoadMainList(true, hashlist, lost_track, vkID, line_cb, cb).execute();

    }


    /**
     * Загрузка группен
     *
     * @param vkID
     * @param cb
     * @param line_cb
     */
    public void getPlaylistGroup(String vkID, CBPlayList cb, CBPlayList line_cb) {

        ArrayList<String> hashlist = new ArrayList<String>();
        /**
         * Хеши треков из кеша
         */
        PlayList cachelst = this.VPlayListReference.get().item("CACHE").list;
        if (cachelst != null) {
            for (int i = 0; i < cachelst.length(); i++) {
                hashlist.add(cachelst.get(i).getHash());
            }
        }
        this.headers.setHeader("x-requested-with", "XMLHttpRequest");
        this.headers.setHeader("referer", "https://m.vk.com/audio");
        this.headers.setHeader("origin", "https://m.vk.com");
        new loadGroupMainList(true, hashlist, vkID, line_cb, cb).execute();
    }


    /**
     * Загрузчик информации об Артисте
     */
    class loadArtist extends AsyncTask<Void, String, String> {

        private String artist_id;
        private Cookie _cookie;
        private artistCallback cb;
        /**
         * Receives the tracks of the artist's popular list; it is also placed into the first album
         * entry.
         */
        private PlayList playList = new PlayList();
        private Headers headers_get;
        private String cover_url;
        private List<VPlayListField> album_list;

        loadArtist(String artist_id, Cookie cookie, artistCallback cb) {
            this._cookie = cookie;
            this.artist_id = artist_id;
            this.cb = cb;
            this.headers_get = new Headers();
            this.headers_get.setHeader("accept", "*/*");
            this.headers_get.setHeader("accept-language", "ru-RU,ru;q=0.8,en-US;q=0.6,en;q=0.4");
            // The extra device cookie is pushed into the shared cookie object, so it also appears
            // in later requests of other loaders.
            cookie.push("remixmdevice", "1920/1080/1/!!-!!!!");

            this.headers_get.setHeader("cookie", cookie.toHeaders());
            this.headers_get.setHeader("user-agent", auth.this.UserAgent);

            // The outer user id is refreshed from the cookie before the task runs, since the album
            // query and track request send it.
            auth.this.VK_ID = cookie.getByName("l");

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... voids) {
            request request = new request();
            httpResponse response = request.get("https://vk.com/artist/" + this.artist_id, "GET", "", "", headers_get, "", true, true, this._cookie);

            // A failed page leaves cover_url and album_list null, and the callback receives them
            // that way.
            if (!response.error && response.body != null) {

                this.cover_url = auth.findOneLine(rx_cover_artist, response.body);
                String playlist_url = auth.findOneLine(rx_artist_playlist_url, response.body);
                String albums_list_url = auth.findOneLine(rx_artist_albums_url, response.body);
                this.album_list = new ArrayList<>();
                // The first entry stands for the artist's popular tracks; its list is filled after
                // the track request succeeds.
                album_list.add(new VPlayListField("sub_main", "Популярные", this.cover_url));
                if (albums_list_url != null) {
                    try {

                        String post_params = "1";
                        try {
                            // The album list path is URL-encoded with a leading slash and sent as
                            // the __query parameter together with the user id.
                            post_params = "__query=artist" + URLEncoder.encode("/" + albums_list_url, "UTF-8") + "&al=-1&al_id=" + VK_ID;
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        httpResponse response_sync = new httpSync().get("https://vk.com/al_artist.php?" + post_params, "GET", "", "", headers_get.headersString(), "windows-1251");

                        // Backslashes are stripped so the escaped HTML inside the response can
                        // match the album pattern.
                        response_sync.body = response_sync.body.replaceAll("\\\\", "");
                        Matcher alboms_list = Pattern.compile(rx_artist_albums_list, Pattern.DOTALL | Pattern.MULTILINE).matcher(response_sync.body);
                        while (alboms_list.find()) {
                            // Entry id is "sub_main_" followed by group 2 written twice; title is
                            // group 6, cover group 1, then groups 3, 2 and 4 are passed on.
                            album_list.add(new VPlayListField("sub_main_" + alboms_list.group(2) + alboms_list.group(2),
                                    alboms_list.group(6), "",
                                    alboms_list.group(1), alboms_list.group(3),
                                    alboms_list.group(2), alboms_list.group(4), "-"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                for (int i = 0; i < album_list.size(); i++) {
                    // Every entry, including the popular one, gets visibility 30.
                    album_list.get(i).acVisibility = 30;
                }
                try {

                    // Requests the artist playlist section at offset 0; playlist_id is "artist"
                    // followed by the captured playlist path.
                    String params = "access_hash=&act=load_section&al=1&claim=0&offset=0&owner_id=" + auth.this.VK_ID + "&playlist_id=artist" + playlist_url + "&is_loading_all=0&track_type=default&type=artist";

                    System.out.println("LOAD_PARAMS::::" + params);
                    this.headers_get.setHeader("x-requested-with", "XMLHttpRequest");
                    this.headers_get.setHeader("content-type", "application/x-www-form-urlencoded");
                    httpResponse s_response = new httpSync().get("https://vk.com/al_audio.php", "POST", params, "", headers_get.headersString(), "windows-1251");

                    JSONObject jo = null;
                    JSONArray tracks;

                    // Two response formats are handled: a JSON object with payload, where the list
                    // sits at payload[1][0].list, or a body whose JSON sits between <!json> and
                    // <!>.
                    if (s_response.body.contains("payload\":")) {
                        jo = new JSONObject(s_response.body);
                        tracks = jo.getJSONArray("payload").getJSONArray(1).getJSONObject(0).getJSONArray("list");
                    } else {
                        s_response.body = auth.findOne("<!json>(.*?)<!>", s_response.body);
                        jo = new JSONObject(s_response.body);
                        tracks = jo.getJSONArray("list");
                    }

                    // Track array positions as read here and in the other loaders: 0 id, 1 owner
                    // id, 2 url, 3 title, 4 artist, 5 seconds, 12 flags, 13 spec ids, 14 thumb,
                    // 17 artists (empty string if none), 20 track code.
                    for (int i = 0; i <= tracks.length() - 1; i++) {
                        JSONArray array = tracks.getJSONArray(i);

                        Boolean cache = false;

                        String url = array.getString(2);
                        // Tracks whose flag string contains "claim" get the placeholder url
                        // "VKBLOCK" instead of their stream url.
                        if (array.getString(12).contains("claim")) {
                            url = "VKBLOCK";
                        }
                        String artist_id = null;
                        // Position 17 is an empty string when the track has no artists, otherwise
                        // an array whose first object's id is taken.
                        if (!array.getString(17).equals("")) {
                            artist_id = array.getJSONArray(17).getJSONObject(0).getString("id");
                        }

                        this.playList.push(array.getString(4), array.getString(3), array.getString(1) + "_" + array.getString(0), url, cache, getDurationString(array.getInt(5)), array.getString(0), array.getString(1), array.getString(14), array.getString(13), array.getString(20), null);
                    }

                    System.out.println("LOAD_PARAMS::::" + params);


                    // Any exception in the track request or parsing leaves the popular entry empty
                    // and not marked loaded, while the album entries found above are still
                    // returned.
                    this.album_list.get(0).list.push(this.playList);
                    this.album_list.get(0).isLoaded = true;

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return "";
        }

        @Override
        protected void onPostExecute(String s) {

            // Runs on the UI thread with the popular tracks, the cover url and the album entries.
            this.cb.cb(playList, cover_url, album_list);

        }
    }


    /**
     * Загрузчик альбомов
     */
    class LoadingAlbums extends AsyncTask<Void, ArrayList<RecomsAlbum>, ArrayList<RecomsAlbum>> {

        /**
         * block_id and next_offset are outputs read from the response for the next page; block and
         * offset are the inputs for this request.
         */
        private String block_id = "";
        private String next_offset = "";
        private String block;
        private String offset;
        private String url;
        private RecomsAlbumsCallBack end;
        private Headers headers_get;
        private ArrayList<RecomsAlbum> recomsAlboms;

        LoadingAlbums(String url, Cookie cookie, RecomsAlbumsCallBack roc, String block_id, String next_offset) {
            this.end = roc;
            this.headers_get = new Headers();
            this.headers_get.setHeader("accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,image/apng,*/*;q=0.8");
            this.headers_get.setHeader("accept-language", "ru-RU,ru;q=0.8,en-US;q=0.6,en;q=0.4");
            this.headers_get.setHeader("cache-control", "max-age=0");
            // The device cookie is pushed into the shared cookie before the cookie header is built
            // from it.
            cookie.push("remixmdevice", "1920/1080/1/!!-!!!!");
            this.headers_get.setHeader("cookie", cookie.toHeaders());
            this.headers_get.setHeader("pragma", "no-cache");
            this.headers_get.setHeader("upgrade-insecure-requests", "1");
            this.headers_get.setHeader("user-agent", auth.this.UserAgent);
            this.headers_get.setHeader("x-requested-with", "XMLHttpRequest");
            auth.this.VK_ID = cookie.getByName("l");

            this.recomsAlboms = new ArrayList<>();
            this.url = url;
            this.block = block_id;
            this.offset = next_offset;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<RecomsAlbum> doInBackground(Void... voids) {
            /**
             * Первый запрос
             */
            httpResponse response = null;
            // A null offset means the first page: the album page is fetched by its path; otherwise
            // the next portion of the block is requested from the audio endpoint.
            if (this.offset == null) {

                response = new httpSync().get("https://vk.com" + this.url, "GET", "", "", this.headers_get.headersString(), "windows-1251");

                if (response.error || response.body == null) {
                    // A failed request yields an empty list, and the callback still runs with the
                    // empty paging values.
                    return new ArrayList<RecomsAlbum>();
                }

            } else {

                PostParams postParams = new PostParams();

                postParams.set("act", "load_playlists_block");
                postParams.set("al", "1");
                postParams.set("block_id", this.block);
                postParams.set("offset", this.offset);
                postParams.set("render_html", "1");

                response = new httpSync().get("https://vk.com/al_audio.php", "POST", postParams.pull(), "", this.headers_get.headersString(), "windows-1251");

                if (response.error || response.body == null) {
                    return new ArrayList<RecomsAlbum>();
                }
                // Only the paged answer is unescaped, because the album HTML arrives inside a JSON
                // string there.
                response.body = response.body.replaceAll("\\\\", "");

            }

            Matcher albumMatcher = Pattern.compile(rx_albums_list, Pattern.DOTALL | Pattern.MULTILINE).matcher(response.body);
            while (albumMatcher.find()) {
                // Titles are decoded from HTML with txt; the other fields are passed as captured.
                this.recomsAlboms.add(new RecomsAlbum(auth.this.txt(albumMatcher.group(5)), albumMatcher.group(2), albumMatcher.group(3), albumMatcher.group(1), albumMatcher.group(4)));
            }
            // The first id/next pair in the body sets the paging values; if none is found they
            // stay empty strings.
            Matcher pagingMatcher = auth.this.rx_offset_id_albums.matcher(response.body);
            if (pagingMatcher.find()) {
                this.block_id = pagingMatcher.group(1);
                this.next_offset = pagingMatcher.group(2);
            }
            return this.recomsAlboms;
        }

        @Override
        protected void onPostExecute(ArrayList<RecomsAlbum> recomsAlbumArrayList) {
            // Returns the albums with the paging values the caller passes back into getAlbumsByUrl
            // for the following page.
            this.end.initCompleate(recomsAlbumArrayList, this.block_id, this.next_offset);
        }
    }


    /**
     * Загрузчик Рекомендаций
     */
    class loadingRecoms extends AsyncTask<Void, recomsPreload, ArrayList<RecomsResponse>> {

        private Headers headers_get;
        private RecomsCallBack end;
        private ArrayList<RecomsBlock> recomsBlocks;
        private FrendList list;
        private PlayList promo;

        loadingRecoms(Cookie cookie, RecomsCallBack recomsCallBack) {
            this.end = recomsCallBack;
            this.list = new FrendList();
            this.promo = new PlayList();
            this.headers_get = new Headers();
            this.headers_get.setHeader("accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,image/apng,*/*;q=0.8");
            this.headers_get.setHeader("accept-language", "ru-RU,ru;q=0.8,en-US;q=0.6,en;q=0.4");
            this.headers_get.setHeader("cache-control", "max-age=0");
            // Pushes the device cookie into the shared cookie, then builds the header from it.
            cookie.push("remixmdevice", "1920/1080/1/!!-!!!!");
            this.headers_get.setHeader("cookie", cookie.toHeaders());
            this.headers_get.setHeader("pragma", "no-cache");
            this.headers_get.setHeader("upgrade-insecure-requests", "1");
            this.headers_get.setHeader("user-agent", auth.this.UserAgent);
            this.headers_get.setHeader("x-requested-with", "XMLHttpRequest");
            // The recommendations page url is built from VK_ID, so it is refreshed from the cookie
            // here.
            auth.this.VK_ID = cookie.getByName("l");
            this.recomsBlocks = new ArrayList<>();

        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<RecomsResponse> doInBackground(Void... voids) {

            /**
             * Первый запрос
             */

            httpResponse page = new httpSync().get("https://vk.com/audios" + auth.this.VK_ID + "?section=recoms", "GET", "", "", this.headers_get.headersString(), "windows-1251");

            // The body is replaced by the captured JSON; a page without the expected AudioPage
            // call makes it null and the task returns an empty list.
            page.body = auth.findOneLine(auth.this.rx_recoms, page.body);

            System.out.println(page.body);
            if (page.error || page.body == null) {
                return new ArrayList<RecomsResponse>();
            }

            ArrayList<RecomsResponse> recomsResponses = new ArrayList<>();
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(page.body);
                // Each playlist under sectionData.recoms.playlists becomes a named entry without
                // tracks, and is published at once so the UI can show it before the blocks load.
                JSONArray playlists = jsonObject.getJSONObject("sectionData").getJSONObject("recoms").getJSONArray("playlists");
                for (int i = 0; i < playlists.length(); i++) {

                    String name = playlists.getJSONObject(i).getString("title");
                    String playlistId = playlists.getJSONObject(i).getString("id");
                    RecomsResponse recomsResponse = new RecomsResponse(name, playlistId);
                    recomsResponses.add(recomsResponse);
                    publishProgress(new recomsPreload(recomsResponse, null));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }


            // Requests recommendation blocks at offsets 4, 8 and 12, so three requests in total.
            for (int i = 4; i < 16; i = i + 4) {
                System.out.println("SYSTEM_OUT:" + i);
                PostParams postParams = new PostParams();
                postParams.set("act", "recoms_blocks");
                postParams.set("al", "1");
                postParams.set("offset", i);
                httpResponse blockResponse = new httpSync().get("https://vk.com/al_audio.php", "POST", postParams.pull(), "", this.headers_get.headersString(), "windows-1251");

                // One failed block request returns an empty list, dropping everything collected so
                // far, although items already published through onLoadone have been delivered.
                if (blockResponse.error || blockResponse.body == null) {
                    return new ArrayList<RecomsResponse>();
                }

                String body_native = "";
                JSONObject jo = null;
                JSONArray blocks = null;

                try {

                    body_native = blockResponse.body;
                    // In the payload format the block HTML strings sit at payload[1][0] and the
                    // block playlists with their tracks at payload[1][1].playlists.
                    if (body_native.contains("payload\":")) {
                        jo = new JSONObject(body_native);
                        blocks = jo.getJSONArray("payload").getJSONArray(1).getJSONArray(0);

                        try {

                            jo = new JSONObject(blockResponse.body);
                            JSONArray playlists = jo.getJSONArray("payload").getJSONArray(1).getJSONObject(1).getJSONArray("playlists");

                            for (int j = 0; j < playlists.length(); j++) {
                                String block_name = playlists.getJSONObject(j).getString("title");
                                // Playlists whose titles start with either of these two prefixes
                                // are skipped.
                                if (block_name.matches("(Похоже.*)|(Недавно.*)")) continue;
                                String block_uid = playlists.getJSONObject(j).getString("id");

                                RecomsResponse playlist = new RecomsResponse(block_name, block_uid);
                                JSONArray tracks = playlists.getJSONObject(j).getJSONArray("list");

                                for (int k = 0; k < tracks.length(); k++) {
                                    // Each track array is converted by getVkSound, which marks
                                    // every track as cached.
                                    playlist.playList.push(auth.this.getVkSound(tracks.getJSONArray(k)));
                                }

                                recomsResponses.add(playlist);
                                publishProgress(new recomsPreload(playlist, null));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Older format: the block array sits between <!json> and <!>; an offset
                        // without it is skipped rather than ending the loop.
                        blockResponse.body = auth.findOne("<!json>(.*?)<!>", blockResponse.body);
                        if (blockResponse.body == null) continue;
                        blocks = new JSONArray(blockResponse.body);
                    }

                    // Each block is an HTML string; blocks that don't match rx_recoms_block or
                    // whose decoded title matches exclude_blocks are skipped.
                    for (int j = 0; j < blocks.length(); j++) {
                        Matcher blockMatcher = Pattern.compile(auth.this.rx_recoms_block, Pattern.DOTALL)
                                .matcher(blocks.getString(j));


                        if (blockMatcher.find()) {
                            String urlBlock = blockMatcher.group(1);
                            String blockTitle = txt(blockMatcher.group(2));
                            if (blockTitle.matches(exclude_blocks)) continue;
                            String previewsHtml = blockMatcher.group(3);
                            RecomsBlock recomsBlock = new RecomsBlock(urlBlock, blockTitle);
                            // Preview albums are scanned only inside the remainder captured after
                            // the block heading.
                            Matcher previewMatcher = Pattern.compile(rx_list_alboms, Pattern.DOTALL | Pattern.MULTILINE).matcher(previewsHtml);
                            while (previewMatcher.find()) {
                                recomsBlock.previewAlbom.add(new RecomsAlbum(txt(previewMatcher.group(4)), previewMatcher.group(2),
                                        previewMatcher.group(3),
                                        previewMatcher.group(1)));
                            }
                            this.recomsBlocks.add(recomsBlock);
                            publishProgress(new recomsPreload(null, recomsBlock));
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return recomsResponses;
        }

        @Override
        protected void onProgressUpdate(recomsPreload... values) {
            super.onProgressUpdate(values);
            // Each published item carries either a playlist or a block, with the other field null.
            this.end.onLoadone(values[0]);
        }

        @Override
        protected void onPostExecute(ArrayList<RecomsResponse> recomsResponseArrayList) {


            // promo is passed as the empty PlayList created in the constructor; nothing in this
            // loader adds to it.
            this.end.initCompleate(recomsResponseArrayList, this.recomsBlocks, this.promo);
        }
    }

    /**
     * Progress item for loadingRecoms; each instance created there has exactly one of the two
     * fields set.
     */
    public class recomsPreload {

        public RecomsResponse recomsResponse;
        public RecomsBlock recomsBlock;

        recomsPreload(RecomsResponse recomsResponse, RecomsBlock recomsBlock) {
            this.recomsResponse = recomsResponse;
            this.recomsBlock = recomsBlock;
        }
    }


    /**
     * Загрузчик списка групп
     */
    class loadGroupList extends AsyncTask<Void, FrendList, FrendList> {

        private Headers headers_get;
        private CBFrendList end;
        private FrendList list;

        /**
         * Same header and cookie preparation as the other loaders; VK_ID is refreshed because it
         * is sent as mid.
         */
        loadGroupList(Cookie cookie, CBFrendList cb) {
            this.end = cb;
            list = new FrendList();
            this.headers_get = new Headers();
            this.headers_get.setHeader("accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,image/apng,*/*;q=0.8");
            this.headers_get.setHeader("accept-language", "ru-RU,ru;q=0.8,en-US;q=0.6,en;q=0.4");
            this.headers_get.setHeader("cache-control", "max-age=0");
            cookie.push("remixmdevice", "1920/1080/1/!!-!!!!");
            this.headers_get.setHeader("cookie", cookie.toHeaders());
            this.headers_get.setHeader("pragma", "no-cache");
            this.headers_get.setHeader("upgrade-insecure-requests", "1");
            this.headers_get.setHeader("user-agent", auth.this.UserAgent);
            this.headers_get.setHeader("x-requested-with", "XMLHttpRequest");
            auth.this.VK_ID = cookie.getByName("l");
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected FrendList doInBackground(Void... voids) {

            /**
             * Первый запрос
             */

            httpResponse response = new httpSync().get("https://vk.com/al_groups.php",
                    "POST",
                    "act=get_list&al=1&mid=" + auth.this.VK_ID + "&tab=groups",
                    "",
                    this.headers_get.headersString(),
                    "windows-1251"
            );

            // A failed request returns the empty list, and the callback still receives it.
            if (response.error || response.body == null) {
                return list;
            }
            JSONObject jo = null;
            JSONArray jsonArray = null;

            try {
                if (response.body.contains("payload\":")) {
                    jo = new JSONObject(response.body);
                    // Payload format: the group rows sit at payload[1][0]. Older format: the JSON
                    // follows <!json> up to the end of its line and is unescaped first.
                    jsonArray = jo.getJSONArray("payload").getJSONArray(1).getJSONArray(0);
                } else {
                    response.body = auth.findOneLine("<!json>(.*)", response.body);
                    response.body = response.body.replaceAll("\\\\", "");
                    jsonArray = new JSONArray(response.body);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Unparsable data leaves jsonArray null, and the empty list is returned.
            if (jsonArray == null) {
                return list;
            }
            try {
                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONArray array = jsonArray.getJSONArray(i);
                    // Each row contributes its decoded entry 0 and entries 2 and 4; a bad row
                    // stops the loop but keeps the rows read before it.
                    list.push(txt(array.getString(0)),
                            array.getString(2),
                            array.getString(4)
                    );

                }

            } catch (JSONException ignored) {
            }

            return list;
        }

        @Override
        protected void onPostExecute(FrendList frendList) {
            this.end.cb(frendList);
        }
    }


    /**
     * Загрузчик списка друзей
     */
    class loadFrendList extends AsyncTask<Void, FrendList, FrendList> {

        private Headers headers_get;
        private CBFrendList end;
        private FrendList list;

        loadFrendList(Cookie cookie, CBFrendList cb) {
            this.end = cb;
            list = new FrendList();
            this.headers_get = new Headers();
            this.headers_get.setHeader("accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,image/apng,*/*;q=0.8");
            this.headers_get.setHeader("accept-language", "ru-RU,ru;q=0.8,en-US;q=0.6,en;q=0.4");
            this.headers_get.setHeader("cache-control", "max-age=0");
            cookie.push("remixmdevice", "1920/1080/1/!!-!!!!");
            this.headers_get.setHeader("cookie", cookie.toHeaders());
            this.headers_get.setHeader("pragma", "no-cache");
            this.headers_get.setHeader("upgrade-insecure-requests", "1");
            this.headers_get.setHeader("user-agent", auth.this.UserAgent);
            this.headers_get.setHeader("x-requested-with", "XMLHttpRequest");
            // VK_ID is refreshed from the cookie because it is sent as the id of the friend list
            // to load.
            auth.this.VK_ID = cookie.getByName("l");
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected FrendList doInBackground(Void... voids) {

            /**
             * Первый запрос
             */

            httpResponse response = new httpSync().get("https://vk.com/al_friends.php",
                    "POST",
                    "act=load_friends_silent&al=1&gid=0&id=" + auth.this.VK_ID,
                    "",
                    this.headers_get.headersString(),
                    "windows-1251"
            );

            if (response.error || response.body == null) {
                return this.list;
            }
            JSONObject jo = null;
            JSONArray jsonArray = null;

            try {
                if (response.body.contains("payload\":")) {
                    jo = new JSONObject(response.body);

                    // In the payload format payload[1][0] is itself a JSON string, so it is parsed
                    // a second time before reading "all".
                    jo = new JSONObject(jo.getJSONArray("payload").getJSONArray(1).getString(0));
                    jsonArray = jo.getJSONArray("all");
                } else {
                    // Older format: the first object between <!> markers holds "all"; without it
                    // the empty list is returned.
                    response.body = auth.findOneLine("<!>(\\{.*?)<!>", response.body);
                    if (response.body == null) return this.list;
                    jsonArray = new JSONObject(response.body).getJSONArray("all");
                }
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONArray array = jsonArray.getJSONArray(i);

                    // Each row contributes entries 5, 0 and 1; a JSONException stops the loop but
                    // keeps the rows already added.
                    this.list.push(array.getString(5),
                            array.getString(0),
                            array.getString(1)
                    );

                }

            } catch (JSONException ignored) {
            }

            return this.list;
        }

        @Override
        protected void onPostExecute(FrendList frendList) {

            this.end.cb(frendList);

        }
    }


    /**
     * Загрузчик списка аудиозаписей
     */
    class alternateLoadMainList extends AsyncTask<Void, PlayList, PlayList> {

        /**
         * frend selects the "FREND" item instead of "MAIN" and skips loading the user's playlists.
         */
        private boolean frend = false;
        private PlayList lines = new PlayList();
        private int offset = 0;
        private String vkid;
        private CBPlayList line;
        private CBPlayList callback;
        private VPlayList vplt;
        private ArrayList<String> hashlist;
        private final ArrayList<String> lost_track;


        alternateLoadMainList(Boolean frend, ArrayList<String> hashlist, ArrayList<String> lost_track, String vkid, CBPlayList line, CBPlayList call) {
            this.vkid = vkid;
            this.line = line;
            this.callback = call;
            this.hashlist = hashlist;
            this.lost_track = lost_track;
            this.frend = frend;
            // The container is read from the weak reference when the task is created; the loader
            // writes tracks straight into it.
            this.vplt = VPlayListReference.get();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected PlayList doInBackground(Void... voids) {

            // Инициализация пруфикса
            String prefx = "MAIN";
            // The target item is created if missing, or given a fresh list, so a reload never
            // appends to old tracks.
            if (this.frend) {
                prefx = "FREND";
                if (vplt.item("FREND") == null) vplt.shift("FREND", "Музыка друзей");
                else vplt.item("FREND").list = new PlayList();
            } else {
                if (vplt.item("MAIN") == null) vplt.shift("MAIN", "Главный плейлист");
                else vplt.item("MAIN").list = new PlayList();
            }
            vplt.item(prefx).acVisibility = 26;

            // Uses the outer cookie and headers directly; the device cookie is added to the shared
            // cookie and the cookie header rebuilt from it.
            cookie.push("remixmdevice", "1920/1080/1/!!-!!!!");
            headers.setHeader("cookie", cookie.toHeaders());

            int counts = 0;
            int page = 1;
            // Pages through the list until all totalCount tracks are read, a page is empty or nine
            // requests have been made: counts reaches 9 on the ninth pass and the continue check
            // then fails.
            while (true) {
                counts++;
                Log.d(TAG, "LoadOffset:" + this.offset);
                String params = "access_hash=&act=load_section&al=1&claim=0&offset=" +
                        offset +
                        "&owner_id=" + this.vkid +
                        "&playlist_id=-1&track_type=default&type=playlist";
                headers.print();
                httpResponse s_response = new httpSync().get("https://vk.com/al_audio.php",
                        "POST",
                        params,
                        "",
                        headers.headersString(),
                        "windows-1251"
                );

                // A failed request returns an empty list, but tracks already pushed into the item
                // stay there.
                if (s_response.error || s_response.body == null) {
                    return new PlayList();
                }

                JSONObject jo = null;
                JSONArray tracks = null;
                try {
                    // Payload format keeps the section at payload[1][0]; the older one has it
                    // between <!json> and <!>.
                    if (s_response.body.contains("payload\":")) {
                        jo = new JSONObject(s_response.body);

                        jo = jo.getJSONArray("payload").getJSONArray(1).getJSONObject(0);

                    } else {
                        s_response.body = findOne("<!json>(.*?)<!>", s_response.body);
                        jo = new JSONObject(s_response.body);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    return new PlayList();
                }
                try {

                    if (this.frend) {
                        // For a friend's list the item title becomes the title from the response.
                        vplt.item(prefx).title = jo.getString("title");
                    }

                    tracks = jo.getJSONArray("list");
                    int count = jo.getInt("totalCount");

                    // size holds the server's total as text, even while fewer tracks are loaded.
                    vplt.item(prefx).size = String.valueOf(count);

                    int len = tracks.length();
                    System.out.println(":::length:" + len);
                    if (len > 0) {

                        // The first page is limited to 30 tracks
                        if (page == 1 && len > 30) len = 30;

                        long time = System.currentTimeMillis();

                        for (int j = 0; j < len; j++) {
                            JSONArray array = tracks.getJSONArray(j);
                            Boolean cache = false;

                            String artist_id = null;

                            String id = array.getString(0);
                            String owner_id = array.getString(1);

                            String url = array.getString(2);
                            String title = array.getString(3);
                            String artist = array.getString(4);
                            String dur = getDurationString(array.getInt(5));
                            String spec_ids = array.getString(13);
                            String thumb = array.getString(14);
                            String track_code = array.getString(20);
                            if (!array.getString(17).equals("")) {
                                artist_id = array.getJSONArray(17).getJSONObject(0).getString("id");
                            }

                            // A track is flagged as cached when "owner_id_id", for example
                            // "123_456", is in the hash list from the CACHE item.
                            if (hashlist.indexOf(owner_id + "_" + id) >= 0) cache = true;
                            String flags = array.getString(12);
                            if (flags.contains("claim")) {
                                url = "VKBLOCK";
                            }

                            vplt.item(prefx).push(artist, title, owner_id + "_" + id, url, cache, dur, id, owner_id, thumb, spec_ids, track_code, artist_id);

                        }
                        System.out.println("de_time:" + (System.currentTimeMillis() - time));
                        if (page == 1) {
                            offset = 30;
                            page++;
                            publishProgress(vplt.item(prefx).list);
                        } else {
                            offset = vplt.item(prefx).list.size();
                        }
                        // The next page is requested only while the list is smaller than
                        // totalCount; reaching it, or an empty page, ends the loop through break.
                        if (vplt.item(prefx).list.size() < count && counts <= 8) {
                            continue;
                        }
                    }
                } catch (JSONException | NullPointerException e) {
                    e.printStackTrace();
                }
                break;
            }

            // Friend lists stop here, so only the main list fetches the user's playlists.
            if (this.frend) return lines;


            System.out.println("COUNTS:" + vplt.item(prefx).list.size());

            // These headers are set on the shared headers and remain for later requests.
            headers.setHeader("content-type", "application/x-www-form-urlencoded");
            headers.setHeader("accept", "*/*");
            // The owner id is appended directly after act=audio_playlists in the query string.
            httpResponse response = new httpSync().get("https://m.vk.com/audio?act=audio_playlists" + this.vkid, "POST", "_ajax=1&offset=0", "", headers.headersString());
            headers.print();

            JSONArray playlistIds = null;
            JSONObject playlistIndex = null;
            try {
                // Two formats: a top-level array whose element 3 holds the data, or an object with
                // "data". In both, element 0 maps ids to arrays whose element 1 is the playlist,
                // and element 1 lists the ids in order.
                JSONArray playlistData = new JSONArray(response.body);

                playlistData = playlistData.getJSONArray(3);
                playlistIds = playlistData.getJSONArray(1);
                playlistIndex = playlistData.getJSONObject(0);

                int len = playlistIds.length();
                System.out.println(":::length:" + len);
                if (len > 0) {
                    for (int i = 0; i < len; i++) {
                        JSONObject playlist = playlistIndex.getJSONArray(playlistIds.getString(i)).getJSONObject(1);
                        // Each playlist becomes an item keyed by its id plus "_MYPS" and its
                        // position, so the same id at two positions gives two keys.
                        vplt.push(playlist.getString("id") + "_MYPS" + i, playlist.getString("title"), playlist.getString("mobile_href"), playlist.getString("thumb"), playlist.getString("id"), playlist.getString("owner_id"), playlist.getString("access_hash"), playlist.getString("size"));
                        vplt.item(playlist.getString("id") + "_MYPS" + i).acVisibility = 26;

                    }
                }
            } catch (JSONException | NullPointerException e) {
                try {
                    JSONArray playlistData = new JSONObject(response.body).getJSONArray("data");
                    playlistIds = playlistData.getJSONArray(1);
                    playlistIndex = playlistData.getJSONObject(0);
                    int len = playlistIds.length();
                    System.out.println(":::length:" + len);
                    if (len > 0) {
                        for (int i = 0; i < len; i++) {
                            JSONObject playlist = playlistIndex.getJSONArray(playlistIds.getString(i)).getJSONObject(1);
                            vplt.push(playlist.getString("id") + "_MYPS" + i, playlist.getString("title"), playlist.getString("mobile_href"), playlist.getString("thumb"), playlist.getString("id"), playlist.getString("owner_id"), playlist.getString("access_hash"), playlist.getString("size"));
                            vplt.item(playlist.getString("id") + "_MYPS" + i).acVisibility = 26;
                            vplt.item(playlist.getString("id") + "_MYPS" + i).size = playlist.getString("size");
                        }
                    }
                } catch (JSONException | NullPointerException ee) {
                    ee.printStackTrace();
                }
            }

            // The returned list is always empty; the tracks themselves live in the container
            // items.
            return this.lines;
        }

        @Override
        protected void onProgressUpdate(PlayList... progress) {
            super.onProgressUpdate(progress);
            Log.d(auth.this.TAG, "onProgressUpdate");
            this.line.cb(progress[0]);
        }

        @Override
        protected void onPostExecute(PlayList playLists) {
            // Runs on the UI thread: the outer vpl is pointed at the container this task filled
            // before the callback fires.
            auth.this.vpl = this.vplt;
            this.callback.cb(playLists);
        }
    }


    /**
     * Загрузчик группен
     */
    private class loadGroupMainList extends AsyncTask<Void, PlayList, PlayList> {

        private boolean frend = false;
        private PlayList lines = new PlayList();
        private int offset = 0;
        private String vkid;
        private CBPlayList line;
        private CBPlayList callback;
        private VPlayList vplt;
        private ArrayList<String> hashlist;

        loadGroupMainList(Boolean frend, ArrayList<String> hashlist, String vkid, CBPlayList line, CBPlayList call) {
            this.vkid = vkid;
            this.line = line;
            this.callback = call;
            this.hashlist = hashlist;
            this.frend = frend;
            this.vplt = VPlayListReference.get();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected PlayList doInBackground(Void... voids) {

            // The "GROUP" item is created if missing or given a fresh list, so each load starts
            // empty.
            if (vplt.item("GROUP") == null) vplt.shift("GROUP", "Музыка групп");
            else vplt.item("GROUP").list = new PlayList();

            cookie.push("remixmdevice", "1920/1080/1/!!-!!!!");
            headers.setHeader("cookie", cookie.toHeaders());
            if (vplt.item("CACHE").list != null) vplt.item("CACHE").list.getLostTrack();
            int counts = 0;
            // Reads seven wall pages: counts runs from 0 to 6 before the check fails.
            while (counts++ < 7) {
                Log.d(TAG, "LoadOffset:" + this.offset);
                // The group id is sent as a negative owner id by prefixing "-".
                String params = "act=get_wall&al=1&fixed=&onlyCache=false&offset=" + this.offset + "&owner_id=-" + this.vkid + "&type=all&wall_start_from=0";
                httpResponse s_response = new httpSync().get("https://vk.com/al_wall.php", "POST", params, "", headers.headersString(), "windows-1251");

                // A failed page returns an empty list, while tracks already pushed into "GROUP"
                // remain.
                if (s_response.error) {


                    return new PlayList();
                }
                // Tracks are read from data-audio attributes in the wall HTML after backslashes
                // are stripped; each value is decoded with txt and parsed as a track array.
                Pattern dataAudio = Pattern.compile("data-audio=\"(.*?)\"", Pattern.MULTILINE);


                try {

                    Matcher audioMatcher = dataAudio.matcher(s_response.body.replaceAll("\\\\", ""));

                    JSONArray array;
                    String id;
                    String owner_id;

                    String url;
                    String title;
                    String artist;
                    String dur;
                    String spec_ids;
                    String thumb;
                    String track_code;

                    while (audioMatcher.find()) {
                        Log.d(TAG, "Full match: " + txt(audioMatcher.group(1)));
                        array = new JSONArray(txt(audioMatcher.group(1)));
                        String artist_id = null;
                        id = array.getString(0);
                        owner_id = array.getString(1);

                        url = array.getString(2);
                        title = array.getString(3);
                        artist = array.getString(4);
                        dur = getDurationString(array.getInt(5));
                        spec_ids = array.getString(13);
                        thumb = array.getString(14);
                        track_code = array.getString(20);

                        Boolean cache = false;
                        // A track is flagged as cached when its "owner_id_id" key is in the hash
                        // list from the CACHE item.
                        if (hashlist.indexOf(owner_id + "_" + id) >= 0) cache = true;

                        String flags = array.getString(12);


                        if (flags.contains("claim")) {
                            url = "VKBLOCK";
                        }

                        if (!array.getString(17).equals("")) {
                            artist_id = array.getJSONArray(17).getJSONObject(0).getString("id");
                        }

                        vplt.item("GROUP").push(artist, title, owner_id + "_" + id, url, cache, dur, id, owner_id, thumb, spec_ids, track_code, artist_id);


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return new PlayList();
                }

                // Offsets go 0, 10, 20, then up by 10 each time, so the seven pages start at 0
                // through 60.
                if (this.offset == 0) {
                    this.offset = 10;
                } else if (this.offset == 10) {
                    this.offset = 20;
                } else {
                    this.offset += 10;
                }

                System.out.println(s_response.body);

            }

            // The returned list is always empty; the tracks are in the "GROUP" item of the
            // container.
            return this.lines;
        }

        @Override
        protected void onProgressUpdate(PlayList... progress) {
            super.onProgressUpdate(progress);
            Log.d(auth.this.TAG, "onProgressUpdate");
            this.line.cb(progress[0]);
        }

        @Override
        protected void onPostExecute(PlayList playLists) {
            // The outer vpl is pointed at the container this task filled before the callback runs.
            auth.this.vpl = this.vplt;
            this.callback.cb(playLists);
        }
    }


    /**
     * Turns HTML into plain text, for example "&amp;" becomes "&" and tags are dropped; API 24 and
     * later use the legacy mode flag, older devices the single-argument call.
     */
    private String txt(String str) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(str, Html.FROM_HTML_MODE_LEGACY).toString();
        } else {
            return Html.fromHtml(str).toString();
        }

    }

    /**
     * Finds the first entry that contains id as a substring, removes it and returns the index it
     * had, or -1. Substring matching means id "12" also matches "5_123".
     */
    private int isCache(ArrayList<String> list, String id) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).contains(id)) {
                list.remove(i);
                return i;
            }
        }
        return -1;
    }

    /**
     * Example: 3725 seconds gives 1 hour, 125 % 60 leaves 5, and 125 / 60 gives 2, so "1:02:05";
     * 185 seconds gives "3:05" because the hour part is dropped when it is zero.
     */
    public String getDurationString(int second) {
        int hours = second / 3600;
        int minutes = second % 3600 / 60;
        second = second % 60;

        if (hours > 0) {
            return hours + ":" + twoDigitString(minutes) + ":" + twoDigitString(second);
        } else {
            return minutes + ":" + twoDigitString(second);
        }
    }

    /**
     * Pads single digits: 0 gives "00", 7 gives "07", 42 stays "42".
     */
    private String twoDigitString(int number) {

        if (number == 0) {
            return "00";
        }

        if (number / 10 == 0) {
            return "0" + number;
        }

        return String.valueOf(number);
    }

    /**
     * Builds a track from a track array using the positions listed in loadArtist; every track
     * built here is marked as cached, and positions 17 and 20 must exist.
     */
    private PlayListField getVkSound(JSONArray track) {

        PlayListField playListField = null;
        try {
            String _id = track.getString(0);
            String _uid = track.getString(1);
            String _url = track.getString(2);
            String _title = track.getString(3);
            String _artist = track.getString(4);
            String _duration = this.getDurationString(track.getInt(5));
            String _spec_ids = track.getString(13);
            String _thumb = track.getString(14);
            String _track_code = track.getString(20);

            String _artist_id = null;
            if (!track.getString(17).equals("")) {
                _artist_id = track.getJSONArray(17).getJSONObject(0).getString("id");
            }

            Boolean cached = true;

            String ids = _uid + "_" + _id;

            playListField = new PlayListField(_artist, _title, ids, _url, cached, _duration, _id, _uid, _thumb, _spec_ids, _track_code, _artist_id);

            return playListField;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Any JSON error yields a fixed placeholder field instead of null, so callers can push the
        // result without checking it.
        return new PlayListField("VKMP", "gtvError:48", "123", "null");
    }

    /**
     * Returns the value of the first header whose name contains the given text, or null if none
     * does; matching is case sensitive.
     */
    private static String getHeaderByName(String headerName, List<ObjectJS> headers) {
        for (ObjectJS h : headers) {
            if (h.name.contains(headerName)) {
                return h.value;
            }
        }
        return null;
    }

    /**
     * True only when the body is exactly "ERROR"; a null body throws.
     */
    public Boolean hError(httpResponse s_response) {
        if (s_response.body.equals("ERROR")) {
            return true;
        }
        return false;
    }

    /**
     * Hex form of the MD5 of the string's bytes in the platform charset. Each nonzero byte is
     * written with Integer.toHexString of its unsigned value and each zero byte as "0", so the
     * length varies: byte 0x0a gives "a" here, while md5 gives "0a".
     */
    public static String md5x(String s) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                if (messageDigest[i] == 0) {
                    hexString.append("0");
                } else {
                    hexString.append(Integer.toHexString(0xFF & messageDigest[i]));
                }
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {

        }
        return "";
    }


    /**
     * Writes each byte as two lowercase hex digits, high nibble first, so the result is always 32
     * characters; an empty string comes back only if MD5 is unavailable.
     */
    public static String md5(String in) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(in.getBytes());
            byte[] a = digest.digest();
            int len = a.length;
            StringBuilder sb = new StringBuilder(len << 1);
            for (byte b : a) {
                sb.append(Character.forDigit((b & 0xf0) >> 4, 16));
                sb.append(Character.forDigit(b & 0x0f, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Compiles the pattern on every call and returns group 1 of the first match, or null; without
     * DOTALL, "." stops at line breaks.
     */
    private static String findOne(String rx, String value) {
        Pattern pattern = Pattern.compile(rx);
        Matcher matcher = pattern.matcher(value);
        if (matcher.find()) {
            return matcher.group(1);
        }
        return null;
    }

    /**
     * Same as findOne with MULTILINE, which only changes ^ and $; the patterns passed here use
     * neither, so "." still stops at line breaks.
     */
    private static String findOneLine(String rx, String value) {
        Pattern pattern = Pattern.compile(rx, Pattern.MULTILINE);
        Matcher matcher = pattern.matcher(value);
        if (matcher.find()) {
            return matcher.group(1);
        }
        return null;
    }


    private void getRecomsPlayListAsync(String url) {

    }

}
