/*
 * Runs the player's main screen. The layout comes from the current Skin and is inflated into
 * ROOT_content, and ActivityController AC links named views, texts and click handlers to it. A
 * single VPlayList holds the named playlists; its index current is the list that is playing and
 * current_show is the list on screen, and two RecyclerView adapters show them. Playback runs in
 * MediaPlayerService: the activity starts and binds it, sends commands as Broadcast_PLAY_NEW_AUDIO
 * intents with a "status" extra, and gets progress, state and metadata through local receivers
 * that are registered in onResume and removed in onPause. Startup runs onCreate, then
 * initAfterGrant once storage access is settled, then loadCacheInMemory, then startAuth, which
 * picks an offline, anonymous or logged-in path. Cache and mp3 downloads go through FIFO queues,
 * one dwm transfer at a time, and hidden features unlock when playlists are opened in set index
 * sequences.
 */
package com.tordania.syxme.omp;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.tordania.syxme.omp.adapters.AlbomsPreviewPlaylistAdapter;
import com.tordania.syxme.omp.adapters.ClickListenerPl;
import com.tordania.syxme.omp.adapters.PlayListAdapter;
import com.tordania.syxme.omp.adapters.PlayListItemAdapter;
import com.tordania.syxme.omp.adapters.SimpleItemTouchHelperCallback;
import com.tordania.syxme.omp.adapters.SwapItemsPlaylist;
import com.tordania.syxme.omp.helpers.ImageLoader;
import com.tordania.syxme.omp.skinner.ActivityController;
import com.tordania.syxme.omp.skinner.Skin;
import com.tordania.syxme.omp.skinner.controls.designGroup;
import com.tordania.syxme.omp.skinner.utils.DynamicLayoutInflator;
import com.tordania.syxme.omp.skinner.utils.TileDrawable;
import com.tordania.syxme.omp.space.AuthFields;
import com.tordania.syxme.omp.space.PlayList;
import com.tordania.syxme.omp.space.PlayListField;
import com.tordania.syxme.omp.space.RadioList;
import com.tordania.syxme.omp.space.SingleMediaScanner;
import com.tordania.syxme.omp.space.ThumbBigSpace;
import com.tordania.syxme.omp.space.VPlayList;
import com.tordania.syxme.omp.space.VPlayListEvents;
import com.tordania.syxme.omp.space.VPlayListField;
import com.tordania.syxme.omp.space.appConfig;
import com.tordania.syxme.omp.space.authResponse;
import com.tordania.syxme.omp.space.db.DatabaseHandler;
import com.tordania.syxme.omp.space.download.DownloadMaster;
import com.tordania.syxme.omp.space.editor.FieldEditorEvents;
import com.tordania.syxme.omp.space.editor.PlayListFieldEditor;
import com.leadlib.dwm.dwm;
import com.leadlib.dwm.fxIO;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements Skin.ISkin so skin-driven components can ask this activity for its Skin and
 * identifier. Nearly all fields are shared between lifecycle methods, click listeners and async
 * callbacks, and the code that touches views expects the main thread.
 */
public class MainActivity extends AppCompatActivity implements Skin.ISkin {
    /**
     * Replaced by a new instance on each loadAdFromAdmob call. showAd dereferences it, so it must
     * have been assigned by that method first.
     */
    InterstitialAd mInterstitialAd;
    public static final String ACTION_EXIT = "com.tordania.syxme.vkmp.ACTION_EXIT",
            UPDATE_SLEEP_TIMER = "com.tordania.syxme.vkmp.UPDATE_SLEEP_TIMER";
    public long TimeMili = 0;
    /**
     * Set from storage.GetID() only after a successful login in startAuth. It is passed to every
     * dwm download, and it keeps its initial 0 in anonymous or offline sessions.
     */
    public long VKID = 0;
    /**
     * vk_id, an_id and de_id are rebuilt together by updateids. de_id is what getVKID returns and
     * what is published to App.ni_nid.
     */
    private String vk_id = "";
    private String an_id = "";
    private String de_id = "";

    /**
     * Tracks read from the database's cached audios when the cache load completes. initFromCache
     * checks it to decide whether offline start is possible, and each loadPlaylist call receives
     * it.
     */
    public PlayList cacheList;

    DatabaseHandler db;
    public muzofond mz;
    private ItunesAudioApi itunesAudioApi;
    public Muzlo_me muzlo_me;
    public appConfig AppConfig;
    /**
     * Becomes true in onServiceConnected and is carried across recreation through the
     * instance-state bundle. onDestroy unbinds only while it is true, which avoids unbinding a
     * connection that was never made.
     */
    boolean serviceBound = false;

    /**
     * Central playlist model shared with auth, DownloadMaster, the adapters and the service
     * through reloadPlayList. Its entries are reached by index or by code names such as "MAIN",
     * "CACHE", "PHONE", "RADIO", "SEARCH", "ARTIST", "FREND", "GROUP", "RECOMS" and "dbx_" plus a
     * database id.
     */
    public VPlayList Playlist;
    public ActivityController AC;
    public auth ax;
    StorageUtil storage;

    /**
     * Set in onCreate whenever storage holds any "god_mode" value. It lets playlist cache and mp3
     * downloads run without VIP, and it stops godMode from tracking its own unlock sequence.
     */
    private boolean god_mode = false;
    Server main_server;

    private PromoAction promoActionProvider;

    /**
     * True while the big player panel is visible. onCreate calls hidePlayer, so it is false once
     * startup finishes. onBackPressed checks it before anything else.
     */
    boolean PlayerWindow = true;
    boolean fullLoadPlayList = false;
    /**
     * Set together with god_mode. When false, isNotChiter hides drawer entries, the
     * playlist-download button is kept hidden, and the add-to-main button never shows. It is also
     * copied into Playlist.I_CHITER.
     */
    private Boolean I_CHITER = false;
    /**
     * OnSeek is true while the user drags the seek bar, so progress broadcasts don't move the
     * thumb under the finger. isNoLongin marks the anonymous session and blocks several drawer
     * entries. isPlayListExpand follows the app bar for onBackPressed. initFromCacheEnabled
     * records an offline start, which changes how cached tracks are removed.
     */
    private Boolean OnSeek = false, isNoLongin = false, isPlayListExpand = true, isSearchOpen = false, initFromCacheEnabled = false;

    LinearLayout loadingPanel;

    PlayListAdapter playListAdapter;
    PlayListItemAdapter adapter;
    AlbomsPreviewPlaylistAdapter albomsPreviewAdapter;
    private ImageLoader il;

    RecyclerView playlists, trackPlaylist, albumList;
    AppBarLayout appBarLayout;
    ArrayList<String> lost_tracks;

    private  ItemTouchHelper mItemTouchHelper;
    private MediaPlayerService player;

    /**
     * Obtained from the skin's designGroup in a posted Runnable, so it stays null until then. The
     * scroll listener checks it for null before use.
     */
    TileDrawable background_tile;
    /**
     * Default cover drawables, used whenever no cover bitmap is available. swithDayNight and
     * reloadTheme(true) swap them for the new theme's versions.
     */
    Drawable big_album_cover, main_small_album_cover;


    DrawerLayout drawer_layout;
    NavigationView mNavigationView;


    Skin DefaultSkin;
    private FrameLayout ROOT_content;
    private dwm dmx;
    private DownloadMaster downloadMaster;
    private int nex = 3;
    String tmname = "";
    public Boolean big_thumbs_loading = true;
    AlertDialog alert_upgrade;
    TextView accaunt_type, version;
    String admob_app_id = "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX", default_ad = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    private Boolean THR = false;
    private String placementId_;
    private String unityGameID = "YOUR_UNITY_GAME_ID";
    private boolean testMode = true;


    final String STORAGE = " ccom.tordania.syxme.vkmp.STORAGE";

    static {
        // Lets AppCompat load vector drawables from resources in compat widgets. It runs once,
        // when the class is initialised, before any instance inflates a layout.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    String TAG = "VKMP77";

    TextView rotatedArtistTitle;
    ThumbBigSpace thumbBigSpace;
    Handler main_handler;

    /**
     * Meant to be called from the interstitial's onAdLoaded callback, when the ad is ready to
     * display.
     */
    public  void  showAd(){
        mInterstitialAd.show();

    }

    private Boolean showAd = false;

    /**
     * Builds the device identifier de_id from the stored account id, the Android secure id and
     * AppConfig.getPid(), then copies it into App.ni_nid. It runs again after login, after the
     * anonymous list loads and after server config arrives, because each of these can change an
     * input. storage and AppConfig must already be set, which is why onCreate calls it only after
     * loadConfig.
     */
    private void updateids(){
        vk_id = String.valueOf(storage.GetID());


        an_id = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                                          Settings.Secure.ANDROID_ID);

        // Settings.Secure.getString can return null. "-" keeps the generator's input non-null.
        if (an_id == null){
            an_id = "-";
        }

        de_id = DeIdGenerator.getDe_id(vk_id, an_id, AppConfig.getPid(), this);

        App.ni_nid = this.de_id;

    }

    /**
     * Prints every byte of the array to standard output, one per line, as signed decimal values.
     */
    private void printByte(byte[] bytes){
        for (int i = 0; i < bytes.length; i++) {
            System.out.println(bytes[i]);
        }

    }

    /**
     * In a normal session, hides six drawer menu items, the account block in the drawer header and
     * the updates button. It needs mNavigationView and the inflated layout, so onCreate calls it
     * after setupDrawerContent.
     */
    private void isNotChiter(){
        if (!I_CHITER) {
            mNavigationView.getMenu().findItem(R.id.theme_catalog).setVisible(false);
            mNavigationView.getMenu().findItem(R.id.recoms).setVisible(false);
            mNavigationView.getMenu().findItem(R.id.frendMusic).setVisible(false);
            mNavigationView.getMenu().findItem(R.id.groupMusic).setVisible(false);
            mNavigationView.getMenu().findItem(R.id.action_vip).setVisible(false);
            mNavigationView.getMenu().findItem(R.id.logout).setVisible(false);

            ImageView openUpdates = findViewById(R.id.openUpdates);
            LinearLayout containerOPTIONS = mNavigationView.getHeaderView(0).findViewById(R.id.field_accaunts);
            containerOPTIONS.setVisibility(View.GONE);
            openUpdates.setVisibility(View.GONE);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // storage is created before super.onCreate and everything below reads settings through it.
        // The config, the theme name, the first-start marker and the god-mode flag all come from
        // this object.
        storage = new StorageUtil(getApplicationContext());
        super.onCreate(savedInstanceState);

        System.out.println("BYTES:"+Settings.Secure.getString(getApplicationContext().getContentResolver(),
                                                              Settings.Secure.ANDROID_ID));

        tmname = getResources().getString(R.string.action_reply);
        long start_ms_t = System.currentTimeMillis();
        DefaultSkin  = new Skin(getApplicationContext());
        System.out.println("skin_init:"+(System.currentTimeMillis() - start_ms_t));
        main_handler = new Handler();
        itunesAudioApi = new ItunesAudioApi(this);
        promoActionProvider = new PromoAction(this);

        // mutate() gives these two drawables their own state, so later changes made when they are
        // shown don't reach other users of the same skin drawable.
        big_album_cover = DefaultSkin.getDrawable("big_album_cover").mutate();
        main_small_album_cover = DefaultSkin.getDrawable("main_small_album_cover").mutate();
        // Loaded this early because loadAudio, which initAfterGrant may call before onCreate ends,
        // decides from it whether to add the RADIO list.
        loading_radio = storage.getBooleanSettings("loading_radio");

        AppConfig = storage.loadConfig();
        updateids();
        setTheme(R.style.night);

        // One-time storage migration. A missing marker or the value "1" runs
        // reload_to_new_versions_storage and stores "2", and any other value skips it. For
        // example, a fresh install has null, migrates and stores "2", and on the next launch
        // nothing happens.
        if (storage.getString("first_start") == null){
            storage.setString("first_start", "2");
            storage.reload_to_new_versions_storage();
        }else {
            if (storage.getString("first_start").equals("1")){
                storage.setString("first_start", "2");
                storage.reload_to_new_versions_storage();
            }
        }

            System.out.println("onCreateActivity:" + getIntent().getAction() );


        // Restores the bound flag after recreation. initService still binds, because player is
        // null in a new instance and its condition is an OR.
        if(savedInstanceState != null) {
            serviceBound = savedInstanceState.getBoolean("serviceBound");

        }
        // requestWindowFeature must come before any content is set, so the full-screen branch has
        // to run ahead of setContentView further down.
        if (AppConfig.fullScreen){
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                 WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }


        il = new ImageLoader(getApplicationContext());


        cuttent_theme = storage.getString("theme");



        muzlo_me = new Muzlo_me();
        // Any stored value turns on both flags. start_chiter writes "on", and the anonymous branch
        // of startAuth removes the key.
        if (storage.getString("god_mode") != null){
            I_CHITER = true;
            god_mode = true;
        }


        // The model gets the cheat flag and the change listener before auth is built over it. auth
        // then fills it during login and list loading.
        Playlist = new VPlayList(getApplicationContext());
        Playlist.I_CHITER = I_CHITER;
        Playlist.changeListener = playListChangeEvent;

        ax = new auth(Playlist, getApplicationContext());

        Log.d(TAG, "!!!!!!!!!!!!HANDEL:onCreate "+getResources().getConfiguration().orientation);

        // Keeps the orientation that was active at creation but follows the sensor within it. A
        // landscape start can flip between the two landscape directions but never switches to
        // portrait, and the same holds for portrait.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }

        setContentView(R.layout.main_draw);


        ROOT_content = findViewById(R.id.content);
        // Clears any placeholder children, then inflates the skin's main.xml. AC must exist before
        // inflation because the inflater registers every named view and binding in it, and
        // bindingController can only resolve those names afterwards.
        ROOT_content.removeAllViews();
        AC = new ActivityController(getApplicationContext());

        DynamicLayoutInflator.inflate(this, DefaultSkin.getXmlIps("main.xml"), ROOT_content, AC, true);

        System.out.println("GETTING_SERVICE_APP");
        // Server loads the remote configuration later, from startAuth. It reports back through
        // afterLoadDataServer, which replaces AppConfig.
        main_server = new Server(getApplicationContext(), this, new Handler(), AppConfig, afterLoadDataServer);


        // DownloadMaster handles whole-playlist mp3 downloads through testDialog. Its callbacks
        // are the empty DownloadMasterInteface.
        downloadMaster = new DownloadMaster(getApplicationContext(), this, ROOT_content, Playlist);
        downloadMaster.SelectCallback(DownloadMasterInteface);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        mNavigationView = findViewById(R.id.nav_view);
        loadingPanel = findViewById(R.id.loadingPanel);
        drawer_layout = findViewById(R.id.drawer_layout);
        // The loading panel stays visible until one of the load paths calls dataLoaded(true) or
        // hides it directly.
        loadingPanel.setVisibility(View.VISIBLE);
        setupDrawerContent(mNavigationView);

        mz = new muzofond();
        hideSearch();

        hidePlayer();
        // When access is already granted, initialisation happens now. Otherwise the permission
        // request is sent, and onRequestPermissionsResult calls initAfterGrant for either answer.
        if(isStoragePermissionGranted()){

            initAfterGrant();
        }



        if (AppConfig.vip){
            vipEnable();
        }


        if (god_mode){

        }
        // The order here matters. bindingController resolves the RecyclerViews that
        // initRecyclerView then needs, and the service is started before any list is pushed to it.
        isNotChiter();
        initService();
        bindingController();

        initRecyclerView();


        load_default_config();

    }

    /**
     * Each listener below is attached by name in bindingController. Skins that have no view with
     * that binding name simply don't get the action.
     */
    View.OnClickListener btnShowBigPlayer = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!PlayerWindow) {
                showPlayer();
            }
        }
    };

    View.OnClickListener btnHideBigPlayer = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (PlayerWindow) {
                hidePlayer();
            }
        }
    };

    /**
     * Returns early only when the current list is empty and no track is loaded. Otherwise the
     * play/pause toggle goes to the service.
     */
    View.OnClickListener btnPlayPause = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (Playlist.list().size() == 0 && Playlist.getAudio() == null) {
                return;
            }
            playPauseAudio();
        }
    };

    /**
     * When an album is open inside an artist page, current_show is treated as a sub-playlist and
     * is shuffled itself. Otherwise the shuffle applies to the list index the track adapter is
     * showing. Nothing happens before the adapter exists.
     */
    View.OnClickListener btnShuffle = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (adapter != null) {
                if (Playlist.item(Playlist.current_show).sub_playlist) {
                    setRandomVoid(Playlist.current_show);
                } else {
                    setRandomVoid(adapter.playlist);
                }
            }
        }
    };

    View.OnClickListener btnRevertSort = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (adapter != null) {
                if (Playlist.item(Playlist.current_show).sub_playlist) {
                    setSortRevertVoid(Playlist.current_show);
                } else {
                    setSortRevertVoid(adapter.playlist);
                }
            }
        }
    };

    View.OnClickListener btnShowSearchField = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            System.out.println("click:btnShowSearchField");
            showSearch();
        }
    };

    View.OnClickListener btnNext = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            skipToNextVoid();
        }
    };

    View.OnClickListener btnPrev = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            skipToPrevious();
        }
    };

    /**
     * setRepeat toggles repeat in the model and returns the new state, which is shown as state 1
     * or 0 on the skin's "repeatOnOff" control.
     */
    View.OnClickListener btnRepeat = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (Playlist.setRepeat()) {
                AC.updateLinkParamsState("repeatOnOff", 1);
            } else {
                AC.updateLinkParamsState("repeatOnOff", 0);
            }
        }
    };

    /**
     * Hides the cache button, then toggles the playing track in loadFromPosition. An uncached
     * track is downloaded into the cache, and an already cached one is removed from it.
     */
    View.OnClickListener addToCache = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            AC.updateLinkParamsVisibility("isShowBtnAddToCache", false);
            loadFromPosition();
        }
    };

    View.OnClickListener addToMain = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            AC.updateLinkParamsVisibility("isShowBtnAddToMain", false);
            addToMainPlaylist();
        }
    };

    View.OnClickListener btnOpenCustomEQ = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            showEqCustom();
        }
    };

    /**
     * Toggles cover loading for the player. The toast text matches the new state, the labels are
     * refreshed, and the whole config is saved at once.
     */
    View.OnClickListener btnOnOffLight = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            AppConfig.isVisualisation = !AppConfig.isVisualisation;
            if (AppConfig.isVisualisation) {
                toast("Подгрузка обложек включена");
            } else {
                toast("Подгрузка обложек отключена");
            }
            updatePlayerMeta();
            storage.saveConfig(AppConfig);
        }
    };

    View.OnClickListener findByCurrentArtist = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            selectByArtist(Playlist.getAudio());
            hidePlayer();
        }
    };

    /**
     * A db_id above zero marks a playlist stored in the local database, which can only be deleted
     * here. Other playlists offer caching (index 0) or mp3 download (index 1) of the whole list.
     */
    View.OnClickListener btnDownloadPlaylist = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
            if (Playlist.get(Playlist.current_show).db_id > 0) {
                builder.setTitle("Плейлист");
                builder.setItems(new CharSequence[]{"Удалить"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            removePlaylistFromDB(Playlist.current_show);
                        }
                    }
                });
            } else {
                builder.setTitle("Загрузка плейлиста");
                builder.setItems(new CharSequence[]{"Закэшировать", "Скачать на телефон"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            downloadPlaylistToCache(Playlist.current_show);
                        } else if (which == 1) {
                            downloadPlaylistToMp3(Playlist.current_show);
                        }
                    }
                });
            }
            builder.create().show();
        }
    };

    /**
     * Passed to DownloadMaster, and all three callbacks do nothing, so start, end and cancel of
     * its downloads don't change this screen.
     */
    private DownloadMaster.DMInterface DownloadMasterInteface = new DownloadMaster.DMInterface() {
        @Override
        public void cancel() {
        }

        @Override
        public void end() {
        }

        @Override
        public void start() {
        }
    };

    /**
     * Resolves the skin-bound views and attaches every click listener by binding name. It must run
     * after each inflation, which is why reloadTheme(false) calls it again, and it ends by wiring
     * the text, seek and scroll listeners in initActivityObjects.
     */
    private void bindingController() {
        playlists =  (RecyclerView) AC.getViewBinder("playlists");
        trackPlaylist =  (RecyclerView) AC.getViewBinder("trackPlaylist");
        albumList =  (RecyclerView) AC.getViewBinder("albumList");
        appBarLayout =  (AppBarLayout) AC.getViewBinder("appBarLayout");

        AC.bindOnClick("btnShowBigPlayer", btnShowBigPlayer);
        AC.bindOnClick("btnHideBigPlayer", btnHideBigPlayer);
        AC.bindOnClick("btnShuffle", btnShuffle);
        AC.bindOnClick("btnRevertSort", btnRevertSort);
        AC.bindOnClick("btnShowSearchField", btnShowSearchField);
        AC.bindOnClick("btnPlayPause", btnPlayPause);
        AC.bindOnClick("btnNext", btnNext);
        AC.bindOnClick("btnPrev", btnPrev);
        AC.bindOnClick("btnRepeat", btnRepeat);
        AC.bindOnClick("addToCache", addToCache);
        AC.bindOnClick("addToMain", addToMain);
        AC.bindOnClick("btnOpenCustomEQ", btnOpenCustomEQ);
        AC.bindOnClick("btnOnOffLight", btnOnOffLight);
        AC.bindOnClick("findByCurrentArtist", findByCurrentArtist);
        AC.bindOnClick("btnDownloadPlaylist", btnDownloadPlaylist);

        if (!I_CHITER) {
            AC.updateLinkParamsVisibility("isPlaylistCanDownload", false);
        }

        initActivityObjects();
    }

    /**
     * Reads the big-thumbnail switch, which defaults to true. It runs in onCreate and again after
     * the settings screen returns.
     */
    private void load_default_config() {
        big_thumbs_loading = storage.getBooleanSettings("big_thumbs_loading", true);

    }

    @Override
    public final Skin getSkin(){
        return this.DefaultSkin;
    }

    @Override
    public final String getVKID(){
        return this.de_id;
    }



    /**
     * Opens adActivity with the given page and records the show time under two keys, plus
     * "custom_ad" as the last ad source. Any exception while starting the activity is only
     * printed.
     */
    private void loadAdFromServer(String url) {
        try {
            Intent intent = new Intent(this, adActivity.class);
            intent.putExtra("website_address", url);
            startActivity(intent);
            storage.setLong("ad_show_time",System.currentTimeMillis());
            storage.setLong("ad_showtime",System.currentTimeMillis());
            storage.setString("ad_show_last", "custom_ad");


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ad rotation index. -1 turns show_next_ads off, 0 shows a Mobile Ads interstitial, and any
     * higher value opens custom_ad when one is set; each call then adds one. For example, 0 shows
     * the interstitial and moves to 1, and the next call opens custom_ad and moves to 2.
     * afterLoadDataServer sets it back to -1.
     */
    private int ad_index = -1;
    private boolean unity_showed = false;
    private void show_next_ads(){
        System.out.println("load_nex_AD:::");
        if(ad_index == -1){
            return;
        }

        if (ad_index == 0){
            loadAdFromAdmob();
        }else{
            if (custom_ad != null){
                loadAdFromServer(custom_ad);
            }
        }
        ad_index += 1;
    }

    /**
     * accaunt_type comes from the drawer header, so this can run only after setupDrawerContent.
     * onCreate keeps that order.
     */
    private  void  vipEnable(){
        accaunt_type.setText("VIP");
        accaunt_type.setTextColor(Color.parseColor("#3DC51C"));
    }

    /**
     * Shows a dialog that can't be dismissed by touching outside it. Both the OK button and the
     * cancel listener finish the activity, so the dialog's only exits close the screen.
     */
    private void ban(String description){

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Фиаско")
                .setMessage(description)
                .setCancelable(false)
                .setPositiveButton("ok",
                                   new DialogInterface.OnClickListener() {
                                       public void onClick(DialogInterface dialog, int id) {
                                           finish();
                                       }
                                   });
        AlertDialog.OnCancelListener cl = new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        };

        builder.setOnCancelListener(cl);

        AlertDialog alert = builder.create();
        alert.setCanceledOnTouchOutside(false);
        alert.show();
    }

    /**
     * Opens the database at the app's storage path and sets up the big-thumbnail store with a size
     * setting that defaults to 60. It then scans phone audio and loads the cache with
     * isFromInitGrand set to true, and that cache load is what starts startAuth(false).
     */
    private void initAfterGrant(){

        db = new DatabaseHandler(getApplicationContext(), storage.get_vkmp_file_path().getAbsolutePath());
        thumbBigSpace = new ThumbBigSpace(getApplicationContext(), storage.getIntSettings("big_thumbs_max_size", 60));
        loadAudio();

        loadCacheInMemory(true);
    }

    /**
     * storage.loadCache reports through one of three callbacks. onWaitRegen shows a blocking
     * notice while old cache data is converted. onWaitRegenCompleate closes it, removes the old
     * data and builds CACHE. onCompleate builds CACHE without any conversion. In both completion
     * paths the database playlists are appended after CACHE.
     */
    private void loadCacheInMemory(final Boolean isFromInitGrand){
         storage.loadCache(new StorageUtil.RegenCache() {
             @Override
             public void onWaitRegen() {
                 System.out.println("onWaitRegen");
                 AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                 builder.setTitle("ПРЕОБРАЗОВАНИЕ КЭША")
                         .setMessage("ИДЕТ ПРЕОБРАЗОВАНИЕ КЭША.\r\n" +
                                                     "От 10 секунд до 5 минут.\r\n" +
                                                     "НЕ ЗАКРЫВАЙТЕ ПРИЛОЖЕНИЕ!!!\r\n" +
                                                     "После окончания процесса это окно закроется автоматически!")
                         .setCancelable(false);
                 AlertDialog.OnCancelListener cl = new AlertDialog.OnCancelListener() {
                     public void onCancel(DialogInterface dialog) {

                     }
                 };

                 builder.setOnCancelListener(cl);

                 alert_upgrade = builder.create();
                 alert_upgrade.setCanceledOnTouchOutside(false);

                 alert_upgrade.show();
             }

             @Override
             public void onWaitRegenCompleate() {
                 if (alert_upgrade != null){
                     alert_upgrade.hide();
                 }
                 storage._old_remove();

                 cacheList = new PlayList(db.getAllCachedAudios());

                 // CACHE gets the database's cached tracks and a text size. It is pushed again
                 // each time this method runs, for example after startAuth(true) has flushed the
                 // model.
                 Playlist.push("CACHE", "Кэшированные записи", "cache");
                 Playlist.item("CACHE").list = cacheList;
                 Playlist.item("CACHE").acVisibility = 42;
                 Playlist.item("CACHE").size = String.valueOf(cacheList.size());
                 db.getPlaylists(Playlist, false);

                 // Only the startup path continues into authentication. startAuth(true) calls this
                 // method with false, so that path doesn't start a second auth pass.
                 if (isFromInitGrand) {
                     startAuth(false);
                 }
             }

             @Override
             public void onCompleate() {
                 if (alert_upgrade != null){
                     alert_upgrade.hide();
                 }

                 cacheList = new PlayList(db.getAllCachedAudios());

                 Playlist.push("CACHE", "Кэшированные записи", "cache");
                 Playlist.item("CACHE").list = cacheList;
                 Playlist.item("CACHE").acVisibility = 42;
                 Playlist.item("CACHE").size = String.valueOf(cacheList.size());
                 db.getPlaylists(Playlist, false);

                 if (isFromInitGrand) {
                     startAuth(false);
                 }
             }
         },main_handler, db);
    }

    /**
     * Scans the device media store for music sorted by title and builds the PHONE list. Durations
     * are in milliseconds and are divided by 1000, and only tracks longer than 30 seconds are
     * kept: 30,999 ms becomes 30 and is skipped, while 31,000 ms becomes 31 and is kept. Each
     * track is keyed by the md5 of artist plus title.
     */
    private void loadAudio() {

        try {
            ContentResolver contentResolver = getContentResolver();
            Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            String selection = MediaStore.Audio.Media.IS_MUSIC + " != 0";
            String sortOrder = MediaStore.Audio.Media.TITLE + " ASC";

            Cursor cursor = contentResolver.query(uri, null, selection, null, sortOrder);
            PlayList phoneList = new PlayList();
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String data = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                    String title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
                    String artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
                    String song_image_id = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
                    int duration = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION)) / 1000;

                    if (duration > 30) {
                        // A missing artist or title, or one shorter than two characters, is
                        // replaced by a placeholder so the display and the md5 key always have
                        // text.
                        if (artist == null || artist.length() < 2) {
                            artist = "Неизв";
                        }
                        if (title == null || title.length() < 2) {
                            title = "Неизв";
                        }

                        phoneList.push(artist, title, VPlayList.md5(artist + title), data, true, null, ax.getDurationString(duration));
                    }
                }
            }

            if (cursor != null) {
                cursor.close();
            }

            // PHONE appears only when the config enables it and at least one track passed the
            // filter. urlDecode is false because these entries are local file paths.
            if (AppConfig.phone_playlist) {
                if (phoneList.size() > 0) {
                    Playlist.push("PHONE", "Телефон", "phone");
                    Playlist.item("PHONE").acVisibility = 2;
                    Playlist.item("PHONE").urlDecode = false;
                    Playlist.item("PHONE").list = phoneList;
                    Playlist.item("PHONE").size = String.valueOf(phoneList.size());
                }

            }
        } catch (SecurityException e){
            e.printStackTrace();

        }

        if (loading_radio){
            loadRadio();
        }

    }

    /**
     * Adds the built-in station list as RADIO. URLs are used as they are (urlDecode false), and
     * size is the station count as text.
     */
    private void loadRadio(){
        Playlist.push("RADIO", "Радио", "cache");
        Playlist.item("RADIO").urlDecode = false;
        Playlist.item("RADIO").list = RadioList.getRadioPlaylist();
        Playlist.item("RADIO").size = String.valueOf(Playlist.item("RADIO").list.array.size());
    }

    /**
     * From API 19 up, checks write access to external storage. If it is missing, the request is
     * sent with request code 1 and false is returned, and the answer arrives in
     * onRequestPermissionsResult. Older APIs always return true.
     */
    public  boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                System.out.println("ПРАВА НАЙДЕНЫ");
                return true;
            } else {

                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                System.out.println("ПРАВА ЗАПРОС");
                return false;
            }
        }else {
            System.out.println("ПРАВА SDK");
            return true;
        }
    }




    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1:{
                // initAfterGrant runs whether access was granted or refused. On refusal,
                // loadAudio's SecurityException catch keeps startup going and a toast explains the
                // limit.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    initAfterGrant();

                }
                else{
                    initAfterGrant();
                    toast("Для нормальной работы приложения требуется доступ к памяти");
                }
                break;
            }
        }
    }
    private Boolean isSendAudio = false;

    /**
     * Shows the search field, and opens the keyboard only if the field actually took focus.
     */
    public void showSearch(){
        isSearchOpen = true;
        AC.updateLinkParamsVisibility("isShowSearchField", isSearchOpen);
        if (AC.getViewBinder("searchText").requestFocus()) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(AC.getViewBinder("searchText"), InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

    public void hideSearch(){
        isSearchOpen = false;
        AC.updateLinkParamsVisibility("isShowSearchField", isSearchOpen);
    }

    boolean themeChanged = false;
    String cuttent_theme;
    /**
     * Flips the stored theme between "day" and the configured night default ("night" when none is
     * set), then restarts the activity. themeChanged is set first, so onDestroy leaves the player
     * service running and onSaveInstanceState records the change.
     */
    public void swithTheme() {
        if (cuttent_theme.equals("day")){
            storage.setString("theme", storage.getStringSettings("default_night_theme", "night"));
        }else{
            storage.setString("theme", "day");
        }

        themeChanged = true ;
        Intent i = getIntent();
        finish();
        i.putExtra("reload_theme", true);
        startActivity(i);

    }
    /**
     * Wires the listeners that need resolved views: tile background, marquee title, app-bar
     * offset, search field and seek bar. bindingController calls it after each inflation.
     */
    public void initActivityObjects(){
        View tileView = AC.getViewBinder("tileTrackScroll");
        if (tileView instanceof designGroup) {
            // The tile drawable is fetched in a Runnable posted to the view, so it runs later from
            // the message queue rather than during this call.
            tileView.post(new Runnable() {
                @Override
                public void run() {
                    background_tile = ((designGroup) tileView).getTileDrawable();
                }
            });
        }


        // A marquee scrolls only on a single-line, horizontally scrolling, focusable text that is
        // selected. updatePlayerMeta selects it after each track change, and the repeat limit of 1
        // scrolls the name once.
        rotatedArtistTitle = (TextView) AC.getViewBinder("labelArtistTitle");
        if (rotatedArtistTitle != null) {
            rotatedArtistTitle.setHorizontallyScrolling(true);
            rotatedArtistTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            rotatedArtistTitle.setMarqueeRepeatLimit(1);
            rotatedArtistTitle.setFocusable(true);
            rotatedArtistTitle.setSingleLine(true);
            rotatedArtistTitle.setFocusableInTouchMode(true);
            rotatedArtistTitle.setFocusableInTouchMode(true);
        }

        if (appBarLayout != null) {
            appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    // An offset of 0 means the app bar is fully expanded, and any other value
                    // counts as collapsed. onBackPressed uses this to decide between expanding the
                    // bar and leaving.
                    if (verticalOffset == 0) {
                        isPlayListExpand = true;
                    } else {
                        isPlayListExpand = false;
                    }
                }
            });
        }
        ((EditText) AC.getViewBinder("searchText")).setOnEditorActionListener(new TextView.OnEditorActionListener() {
           @Override
           public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

               // Any editor action like Go, Done, Next, Send or Search, or a hardware Enter
               // key-down, clears focus, hides the field and keyboard, then runs the remote
               // search. Returning true consumes the event, so the default action doesn't also
               // run.
               if (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {

                   InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);

                   AC.getViewBinder("searchText").clearFocus();
                   hideSearch();
                   if (getCurrentFocus()!=null && imm != null){
                       imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                   }

                   searchInVk();

                   return true;
               }
               return false;
           }
        });

        ((EditText) AC.getViewBinder("searchText")).addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs a local search on every non-empty change. searchInPhone also needs more
                // than one character, so typing "a" does nothing and "ab" searches.
                if (s.length() > 0){
                    searchInPhone();
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }
        });


        // The bar works in seconds, because setProgressTime sets its max and progress from
        // seconds. While dragging, only the time label follows. On release the value is sent to
        // the player in milliseconds: 95 becomes SeekTo(95000).
        SeekBar progressBar = (SeekBar) AC.getViewBinder("progress");
        if (progressBar != null) {
            progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
                    if (OnSeek) {
                        AC.updateLinkText("labelTimeStartCurrent", methods.timeDuration(progressBar.getProgress()));
                    }
                }

                public void onStartTrackingTouch(SeekBar seekBar) {
                    // The user started dragging the slider.
                    OnSeek = true;
                }

                public void onStopTrackingTouch(SeekBar seekBar) {
                    // The user stopped touching the slider.
                    if (player != null) {
                        player.SeekTo(progressBar.getProgress() * 1000);
                    }
                    OnSeek = false;
                }
            });
        }
    }

    /**
     * Filters local tracks into the SEARCH list and shows it. It needs at least two characters and
     * both adapters, and a failure in showing the list is printed and ignored.
     */
    public void searchInPhone(){
        if (String.valueOf(((EditText) AC.getViewBinder("searchText")).getText()).length() > 1 && adapter != null && playListAdapter != null) {
            Playlist.searchInPhone(String.valueOf(((EditText) AC.getViewBinder("searchText")).getText()));
            playlists.scrollToPosition(0);
            try {
                changePlayListAfterLoad("SEARCH");
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * A track with no artist_id is looked up by artist name, first locally and then remotely.
     * Otherwise a fresh ARTIST entry is created, the old one destroyed first if present, and
     * ax.getArtist fills its cover, tracks and albums. When that finishes, the ARTIST page opens
     * at the top of both lists. A null item does nothing.
     */
    public void selectByArtist(PlayListField item){
        if (item != null) {
            if (item.artist_id == null){
                Playlist.searchInPhone(item.artist);
                playlists.scrollToPosition(0);
                try {
                    changePlayListAfterLoad("SEARCH");
                }catch (Exception e){
                    e.printStackTrace();
                }

                searchInVk(item.artist);
            }else{

                if (Playlist.item("ARTIST") == null) {
                    Playlist.shift("ARTIST", item.artist);
                } else {
                    Playlist.destroyItem("ARTIST");
                    Playlist.shift("ARTIST",item.artist);

                }

                Playlist.item("ARTIST").title = item.artist;

                Playlist.item("ARTIST").acVisibility = 30;
                ax.getArtist(item.artist_id, new artistCallback() {
                    @Override
                    public void cb(PlayList list, String image, List<VPlayListField> albums) {

                        Playlist.item("ARTIST").thumb = image;

                        Playlist.item("ARTIST").type = "artist";
                        Playlist.item("ARTIST").artist_cover = image;

                        Playlist.item("ARTIST").list = list;
                        Playlist.item("ARTIST").albums = albums;

                        try {
                            playListAdapter.notifyDataSetChanged();
                            playlists.scrollToPosition(0);
                            trackPlaylist.scrollToPosition(0);
                            changePlayListAfterLoad("ARTIST");
                        }catch (Exception e){
                            e.printStackTrace();
                        }


                    }
                });



            }

        }



    }

    /**
     * Searches remotely with the text currently in the search field.
     */
    public  void searchInVk(){
        searchInVk(null);
    }

    /**
     * A null term means "use the search field". The Handler is created on the calling thread and
     * the finishing callback posts through it, so the SEARCH list is refreshed and opened there.
     * The first callback shows the loading panel.
     */
    public  void searchInVk(String searchTerm){
        Handler uiHand = new Handler();
        Playlist.vk_lost_track = lost_tracks;
        String search_string = (searchTerm == null)?String.valueOf(((EditText) AC.getViewBinder("searchText")).getText()):searchTerm;
        Playlist.searchinVk(search_string, isNoLongin, new compleateGetLinks() {
            @Override
            public void cb(Boolean values) {
                dataLoaded(false);
            }
        }, new compleateGetLinks() {
            @Override
            public void cb(Boolean values) {


                uiHand.post(new Runnable() {
                    @Override
                    public void run() {

                        dataLoaded(true);
                        playListAdapter.notifyDataSetChanged();
                        playlists.scrollToPosition(0);
                        changePlayListAfterLoad("SEARCH");
                    }
                });

            }
        });

    }

    /**
     * Fills the drawer header and handles menu taps by comparing item ids one by one. Friends,
     * recommendations, VIP and groups are blocked in an anonymous session. The drawer always
     * closes, and returning false leaves the tapped item unmarked as selected.
     */
    private void setupDrawerContent(NavigationView navigationView) {
        View headerView = navigationView.getHeaderView(0);
        accaunt_type = headerView.findViewById(R.id.accaunt_type);
        version = headerView.findViewById(R.id.version);
        version.setText("1.0.1");
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
                        if (menuItem.getItemId() == R.id.reloadApp){
                            startAuth(true);
                        }
                        // Logging out clears stored credentials, pauses playback and empties the
                        // model, then runs startAuth(true). With no credentials stored, a normal
                        // session then falls into the anonymous path.
                        if (menuItem.getItemId() == R.id.logout){
                            storage.logout();
                            if (player != null) {
                                player.pauseMedia();
                            }
                            Playlist.flush();
                            startAuth(true);
                        }
                        if (menuItem.getItemId() == R.id.swithTheme){
                            swithDayNight();
                        }


                        if (menuItem.getItemId() == R.id.setup_timer){
                            showSleepTimer();
                        }


                        if (menuItem.getItemId() == R.id.frendMusic && !isNoLongin){
                            showFrends();
                        }

                        if (menuItem.getItemId() == R.id.theme_catalog ){
                            showThemeCatalog();
                        }

                        if (menuItem.getItemId() == R.id.recoms && !isNoLongin){
                            showRecoms();
                        }
                        if (menuItem.getItemId() == R.id.action_vip && !isNoLongin){
                            showActions();
                        }


                        if (menuItem.getItemId() == R.id.groupMusic && !isNoLongin){
                            showGroups();
                        }


                        if (menuItem.getItemId() == R.id.settings ){
                            openSetting();
                        }
                        drawer_layout.closeDrawers();
                        return false;
                    }
                });
    }



    /**
     * Initialises the Mobile Ads SDK, builds a new interstitial for the configured unit and
     * requests an ad. The listener shows it as soon as it loads, so each call can lead to one
     * display.
     */
    private void loadAdFromAdmob(){
        MobileAds.initialize(this, admob_app_id);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(default_ad);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

                System.out.println("show AD");
                showAd();

            }

        });
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Takes a View only so it fits a click-handler signature. It opens the equalizer with request
     * code 8.
     */
    public void setupEQ(View view) {

        showEq();
    }

    public void openUpdates(View view) {
        checkUpdates();
    }

    private void checkUpdates() {
        startActivity(new Intent(this, update.class));
    }

    private void reloadTheme(){
        reloadTheme(false);
    }


    /**
     * Switches the skin theme in place without recreating the activity. The cover drawables are
     * fetched again and the new skin is pushed to all three adapters and AC. This needs
     * initRecyclerView and initArtistAdapter to have run, since those adapters are dereferenced.
     */
    private void swithDayNight(){
        DefaultSkin.switchTheme();
        big_album_cover = DefaultSkin.getDrawable("big_album_cover");
        main_small_album_cover = DefaultSkin.getDrawable("main_small_album_cover");
        playListAdapter.updateSkin();
        adapter.updateSkin();
        albomsPreviewAdapter.updateSkin();
        AC.updateSkin();
    }

    /**
     * With fromSettings set, it does the same in-place switch as swithDayNight, but through the
     * settings-chosen theme. Otherwise it rebuilds the controller, the skin and the whole inflated
     * layout, then binds the new views again.
     */
    private void reloadTheme(Boolean fromSettings){
        if (fromSettings){
            DefaultSkin.switchThemeFromSettings();
            big_album_cover = DefaultSkin.getDrawable("big_album_cover");
            main_small_album_cover = DefaultSkin.getDrawable("main_small_album_cover");
            playListAdapter.updateSkin();
            adapter.updateSkin();
            albomsPreviewAdapter.updateSkin();
            AC.updateSkin();
        }else{
            ROOT_content.removeAllViews();
            AC = new ActivityController(getApplicationContext());
            DefaultSkin  = new Skin(getApplicationContext());
            DynamicLayoutInflator.inflate(this, DefaultSkin.getXmlIps("main.xml"), ROOT_content, AC, true);
            bindingController();
        }
    }


    /**
     * With reload set, it first empties the model and rebuilds auth, the phone list and the cache
     * list, showing the loading panel. An async connectivity check then decides the path: online
     * goes through the stored credentials, offline goes to initFromCache.
     */
    private void startAuth(Boolean reload){
        AC.updateLinkParamsVisibility("isShowArtistCard", false);
        if(reload){
            Playlist.flush();

            ax = new auth(Playlist, getApplicationContext());
            loadAudio();
            loadCacheInMemory(false);
            dataLoaded(false);

        }
        new methods.checkInternet(new Internet() {

            @Override
            public void good() {
                initFromCacheEnabled = false;
                Log.d(TAG, "INTERNET AVIABLE");
                final AuthFields adata = storage.GetAuth();
                if (adata != null) {
                    // The "_NOVK" pair marks the anonymous session. It drops the god-mode flag,
                    // asks the server for config, removes MAIN and replaces it with the list from
                    // mz, which is posted through a Handler made inside this callback.
                    if (adata.email.equals("_NOVK") && adata.pass.equals("_NOVK")) {
                        storage.rmString("god_mode");
                        main_server.loadConfiguration();

                        isNoLongin = true;
                        final Handler handler = new Handler();
                        Playlist.destroyItem("MAIN");
                        mz.getList(new loadingCompleate() {
                            @Override
                            public void cb(final List<VPlayListField> items) {

                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        updateids();
                                        Playlist.push(items);
                                        // Both branches reload the service playlist and hide the
                                        // loading panel. The list adapter is notified only when it
                                        // already exists.
                                        if (playListAdapter == null) {
                                            reloadPlayListPlayer();
                                            fullLoadPlayList = true;
                                            loadingPanel.setVisibility(View.GONE);
                                        } else {
                                            reloadPlayListPlayer();
                                            playListAdapter.notifyDataSetChanged();
                                            fullLoadPlayList = true;
                                            loadingPanel.setVisibility(View.GONE);
                                        }

                                    }
                                });

                            }
                        });
                    } else {
                        isNoLongin = false;
                        ax.login(adata.email, adata.pass, getApplicationContext(), new CB() {
                            @Override
                            public void cb(authResponse data) {


                                // Error code 404 shows the server text and stops loading. Any
                                // other error reopens the login form pre-filled with the stored
                                // email.
                                if (data.error) {
                                    if (data.code == 404) {
                                        toast(data.text);
                                        dataLoaded(true);
                                    } else {
                                        showAuthForm(adata.email);
                                    }
                                } else {
                                    // A success with code 4 needs another step, so the form is
                                    // opened with the pending challenge data. Other successes
                                    // store the account id, rebuild identifiers, set the owner id
                                    // and load the main playlist before the server config.
                                    if (data.code == 4) {
                                        showAuthForm(data.code);
                                    } else {

                                        Log.d(TAG, "Авторизация прошла успешно");

                                        VKID = storage.GetID();
                                        updateids();
                                        vk_id = String.valueOf(VKID);
                                        Playlist.OWNER_ID = String.valueOf(VKID);


                                        reloadPlayList();

                                        main_server.loadConfiguration();

                                    }
                                }
                            }
                        });
                    }

                } else {
                    // With no stored credentials, a cheat session shows the login form. A normal
                    // session saves the anonymous marker and restarts authentication, which then
                    // takes the anonymous branch.
                    if (I_CHITER) {
                        showAuthForm("");
                    } else {
                        storage.SaveAuth("_NOVK", "_NOVK");
                        startAuth(true);
                    }


                }

            }

            @Override
            public void failed() {
                Log.d(TAG, "INTERNET NOT");
                initFromCache();
            }
        }).execute();

    }

    /**
     * true hides the loading panel and false shows it.
     */
    private void dataLoaded(Boolean compleate){
        if (compleate){
            loadingPanel.setVisibility(View.GONE);
        }else{
            loadingPanel.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Offline start. When cached tracks exist, MAIN is removed and the service gets the remaining
     * lists, so playback can only come from local data. With no cache, loading simply ends with a
     * notice that the first run needs a network or cached tracks.
     */
    private void initFromCache(){
        initFromCacheEnabled = true;
        if(cacheList != null && cacheList.size() > 0){
            Playlist.destroyItem("MAIN");
            toast("Загрузка кэша");
            Log.d(TAG, "Загрузка кэша");
            reloadPlayListPlayer();
            dataLoaded(true);
        }else{
            dataLoaded(true);
            toast("Для первого запуска нужен интернет или кэшированные песенки");
            Log.d(TAG, "Сканирование кэш");
        }

    }




    /**
     * Gets every opened playlist index from changePlayListAfterLoad and feeds three separate
     * sequence matchers. The god sequence must match index by index within 15 seconds of its first
     * step. A wrong index resets the count to 0 but isn't taken as a new first step. After all 11
     * matches it stores the flag and restarts through start_chiter.
     */
    private void godMode(int index){

        addRadio(index);
        open_menu(index);


        if (!god_mode) {


            if (steep_code == 0){
                steep_time = System.currentTimeMillis();
            }

            if (god_code[steep_code] == index && (steep_time + 15000) > System.currentTimeMillis()) {

                steep_code++;
                if (steep_code == 5) {
                    toast("Режим бога почти активирован, осталось чуть-чуть))");
                }

                // Runs once steep_code has passed the last index of god_code, meaning every entry
                // was matched in order. For example, the eleventh match makes steep_code 11, which
                // is above length-1 = 10.
                if (steep_code > god_code.length-1) {
                    steep_code = 0;
                    toast("Божественный доступ активирован!");
                    storage.setString("god_mode", "on");
                    god_mode = true;
                    start_chiter();
                }

            } else {
                steep_code = 0;
            }

        }
    }

    /**
     * Logs out, pauses and empties the model, then restarts the activity so onCreate reads the
     * stored god_mode flag and turns both cheat flags on.
     */
    private void start_chiter(){
        storage.logout();
        if (player != null) {
            player.pauseMedia();
        }
        Playlist.flush();

        Intent i = getIntent();
        finish();
        startActivity(i);
    }

    /**
     * Nine-step sequence matched the same way as god_code but within a 5-second window. On
     * completion it toggles and stores the radio flag and calls loadRadio. On later starts,
     * loadAudio adds RADIO only when the flag is true.
     */
    private int radio_code[] = {0, 1, 1, 1, 0, 0, 1, 1, 1};
    private void addRadio(int index){
        if (steep_code_rad == 0){
            steep_time_rad = System.currentTimeMillis();
        }

        if (radio_code[steep_code_rad] == index && (steep_time_rad + 5000) > System.currentTimeMillis()) {

            steep_code_rad++;
            if (steep_code_rad == 5) {
                toast("Вы почти активировали дополнительную вкусняшку :)");
            }

            if (steep_code_rad > radio_code.length-1) {
                steep_code_rad = 0;
                toast("Теперь вы можете слушать радио :)");
                loading_radio = !loading_radio;
                storage.setBooleanSettings("loading_radio", loading_radio);
                loadRadio();

            }

        } else {
            steep_code_rad = 0;
        }
    }

    /**
     * Five-step sequence with a 3-second window. A full match opens the navigation drawer from the
     * left.
     */
    private int open_menu_code[] = {1, 1, 0, 0, 1};

    private void open_menu(int index){
        if (steep_code_menu == 0){
            steep_time_menu = System.currentTimeMillis();
        }

        if (open_menu_code[steep_code_menu] == index && (steep_time_menu + 3000) > System.currentTimeMillis()) {

            steep_code_menu++;


            if (steep_code_menu > open_menu_code.length-1) {
                steep_code_menu = 0;

                drawer_layout.openDrawer(Gravity.LEFT);
            }

        } else {
            steep_code_menu = 0;
        }

    }


    /**
     * Request code 1. OK from the form restarts authentication and cancel finishes the activity,
     * as onActivityResult routes them.
     */
    private void showAuthForm(String authID){
        Intent intent = new Intent(this,authvk.class);
        intent.putExtra("email", authID);
        startActivityForResult(intent, 1);
    }

    /**
     * Passes the challenge state kept by ax after login (URL, headers, cookie, user agent and the
     * code) so the form can continue that step instead of starting a new login.
     */
    private void showAuthForm(int type){
        Intent intent = new Intent(this,authvk.class);
        intent.putExtra("code_url", ax.code_url);
        intent.putExtra("headers", ax.headers);
        intent.putExtra("cookie", ax.cookie);
        intent.putExtra("agent", ax.UserAgent);
        intent.putExtra("code", type);
        startActivityForResult(intent, 1);
    }

    // Окно настроек
    private void openSetting(){
        // Request code 5. onActivityResult maps result codes 37 and 50 to a full restart and 49 to
        // an in-place theme reload, and always reloads the default config afterwards.
        Intent intent = new Intent(this, SettingsActivity.class);
        startActivityForResult(intent, 5);
    }


    // Окно Таймер сна
    private void showSleepTimer(){
        Intent intent = new Intent(this, SleepTimer.class);
        startActivity(intent);
    }

    private void showFrends(){
        // Request code 3 is shared with showActions. Only a RESULT_OK carrying an "id" extra loads
        // a friend's playlist.
        Intent intent = new Intent(this, frend_list.class);
        startActivityForResult(intent, 3);
    }

    private void showActions(){
        Intent intent = new Intent(this, vip_accaunt.class);
        startActivityForResult(intent, 3);
    }

    private void showGroups(){
        // Request code 4. An OK result with an id loads that group's tracks into GROUP.
        Intent intent = new Intent(this, group_list.class);
        startActivityForResult(intent, 4);
    }

    private void showRecoms(){
        // Request code 7. The result opens either an album, when owner_id is present, or a
        // recommendation list by id.
        Intent intent = new Intent(this, recoms.class);
        startActivityForResult(intent, 7);
    }

    private void showEq(){
        Intent intent = new Intent(this, equalizer.class);
        startActivityForResult(intent, 8);
    }

    private void showThemeCatalog(){
        Intent intent = new Intent(this, ThemeMarket.class);
        startActivityForResult(intent, 9);
    }

    /**
     * Opens the equalizer in per-track mode. The key is the track's mid when present. Without it,
     * a track whose id is 0 falls back to its hash, and any other track uses its id as text. It
     * needs a current audio, since getAudio is dereferenced.
     */
    private void showEqCustom() {
        Intent intent = new Intent(this, equalizer.class);
        intent.putExtra("custom", true);
        intent.putExtra("name", Playlist.getAudio().artist+" - "+Playlist.getAudio().title);
        String currentHash = Playlist.getAudio().mid;
        if (currentHash == null){
            if (Playlist.getAudio().id == 0){
                currentHash = Playlist.getAudio().getHash();
            }else{
                currentHash = String.valueOf(Playlist.getAudio().id);
            }

        }

        intent.putExtra("cid", currentHash);
        startActivityForResult(intent, 8);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data ){
        // Routes each returned screen by request code. Results not listed here, and unlisted
        // codes, are ignored.
        super.onActivityResult(requestCode, resultCode, data);


        System.out.println("onActivityResult:"+requestCode+" "+resultCode);
        if (requestCode == 1) {

            // Cancelling the login closes the app.
            if (resultCode == RESULT_OK) {
                startAuth(true);
            } else if (resultCode == RESULT_CANCELED) {
                finish();
            }

        }else if(requestCode == 3) {
            if (resultCode == RESULT_OK) {
                // Friend and group results are read only on RESULT_OK. A missing id does nothing,
                // and the "ava" extra becomes the playlist's thumbnail.
                String id = data.getStringExtra("id");
                if (id != null) {
                    String urlImage = data.getStringExtra("ava");
                    System.out.println(urlImage);
                    loadVPlayListFromFrend(id, urlImage);
                }
            }
        }else if(requestCode == 4) {
            if (resultCode == RESULT_OK) {
                String id = data.getStringExtra("id");
                if (id != null) {
                    String urlImage = data.getStringExtra("ava");
                    System.out.println(urlImage);
                    loadVPlayListFromGroup(id, urlImage);
                }
            }
        }else if(requestCode == 9) {
            // Result code 4 from the theme catalog restarts the activity, so the new skin is
            // loaded from scratch.
            if (resultCode == 4) {
                Intent i = getIntent();
                finish();
                startActivity(i);
            }

        }else if(requestCode == 5) {
            if (resultCode == 37) {
                Intent i = getIntent();
                finish();
                startActivity(i);
            } else if (resultCode == 49) {
                reloadTheme(true);
            } else if (resultCode == 50) {
                Intent i = getIntent();
                finish();
                startActivity(i);
            }
            load_default_config();

        }else if(requestCode == 7) {
            if (resultCode == RESULT_OK) {

                // A result with owner_id describes an album, and one without it is a
                // recommendation list that needs both id and title.
                String owner_id = data.getStringExtra("owner_id");
                if (owner_id != null) {
                    String title = data.getStringExtra("title");
                    String playlist_id = data.getStringExtra("playlist_id");
                    String cover = data.getStringExtra("cover");
                    String access_hash = data.getStringExtra("access_hash");

                    loadAlbom(title, playlist_id, owner_id, cover, access_hash);
                }else{
                    String id = data.getStringExtra("id");

                    if (id != null) {

                        String title = data.getStringExtra("title");
                        System.out.println(id+" "+title);
                        loadVPlayListFromRecoms(id, title);
                    }
                }
            }
        }
    }

    /**
     * Non-cancelable dialog offering the VIP screen. Both buttons close it, and only the positive
     * one opens vip_accaunt.
     */
    private void dialogActivateVIP(String message){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Активация VIP")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Подключить VIP",
                                   new DialogInterface.OnClickListener() {
                                       public void onClick(DialogInterface dialog, int id) {
                                           dialog.dismiss();
                                           dialog.cancel();
                                           Intent intent = new Intent(MainActivity.this, vip_accaunt.class);
                                           startActivity(intent);
                                       }
                                   })
                .setNegativeButton("Отмена", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Reuses RECOMS or creates it, then sets it up as a playlist entry with isLoaded false so
     * loadPlaylist fetches it. Promo data is loaded first and passed in. On completion the loading
     * panel hides and the entry at index 0 is opened, rather than looking RECOMS up by code as
     * loadVPlayListFromRecoms does.
     */
    private void loadAlbom(String title, String playlist_id, String owner_id, String cover, String access_hash){
        final Handler uiHand = new Handler();
        if (Playlist.item("RECOMS") == null) {
            Playlist.shift("RECOMS", title);
        }else{
            Playlist.item("RECOMS").list = new PlayList();
        }

        System.out.println("title:"+title);
        System.out.println("playlist_id:"+playlist_id);
        System.out.println("owner_id:"+owner_id);
        System.out.println("cover:"+cover);


        Playlist.item("RECOMS").id = playlist_id;
        Playlist.item("RECOMS").title = title;
        Playlist.item("RECOMS").access_hash = access_hash;
        Playlist.item("RECOMS").thumb = cover;
        Playlist.item("RECOMS").type = "playlist";
        Playlist.item("RECOMS").owner_id = owner_id;

        Playlist.item("RECOMS").acVisibility = 30;
        Playlist.item("RECOMS").isLoaded = false;
        Playlist.item("RECOMS").isRandom = false;

        promoActionProvider.loadPromo(new PromoAction.LoadPromoCallBack() {
            @Override
            public void compleate(PlayList pList) {

                Playlist.loadPlaylist(cacheList, pList,"RECOMS", new compleateGetLinks() {
                    @Override
                    public void cb(Boolean values) {
                        dataLoaded(false);
                    }
                }, new compleateGetLinks() {
                    @Override
                    public void cb(Boolean values) {


                        uiHand.post(new Runnable() {
                            @Override
                            public void run() {

                                dataLoaded(true);

                                changePlayListAfterLoad(0);
                            }
                        });

                    }
                });

            }
        });



    }

    /**
     * ax.getPlaylistGroup reports twice. The callback logged as first initialization resets
     * current to 0, sends the model to the service and refreshes both adapters. The one logged as
     * final sets the thumbnail and shows GROUP, or removes it with a toast when the group has no
     * tracks.
     */
    private void loadVPlayListFromGroup(String group_id, final String image) {
        dataLoaded(false);
        ax.getPlaylistGroup(group_id, new CBPlayList() {
            @Override
            public void cb(PlayList items) {
                Log.d(TAG, "Заключительная инициализация:" + items.size());
                if (Playlist.item("GROUP") != null) {
                    Playlist.item("GROUP").thumb = image;
                    Playlist.item("GROUP").acVisibility = 30;

                }

                if (Playlist.item("GROUP") != null && Playlist.item("GROUP").list.size() == 0) {
                    toast("У группы нет музла.");
                    Playlist.destroyItem("GROUP");
                    dataLoaded(true);
                    return;
                }
                if (player != null) {
                    player.reloadPlayList(Playlist);
                }

                dataLoaded(true);
                changePlayList("GROUP");

            }
        }, new CBPlayList() {
            @Override
            public void cb(PlayList items) {
                Log.d(TAG, "Первая инициализация ");
                Playlist.current = 0;

                reloadPlayListPlayer();
                playListAdapter.notifyDataSetChanged();
                adapter.notifyDataSetChanged();

            }
        });
    }


    /**
     * Same two-callback flow as the group loader, but for a friend's list, which also receives
     * lost_tracks. An empty result is taken to mean closed audio, so FREND is removed.
     */
    private void loadVPlayListFromFrend(String frend_id, final String image) {
        dataLoaded(false);
        ax.getPlaylistFrend(frend_id, lost_tracks, new CBPlayList() {
            @Override
            public void cb(PlayList items) {
                Log.d(TAG, "Заключительная инициализация:" + items.size());
                if (Playlist.item("FREND") != null) {
                    Playlist.item("FREND").thumb = image;
                    Playlist.item("FREND").acVisibility = 30;

                }

                if (Playlist.item("FREND") != null && Playlist.item("FREND").list.size() == 0) {
                    toast("У пользователя закрыты аудиозаписи.");
                    Playlist.destroyItem("FREND");
                    dataLoaded(true);
                    return;
                }
                if (player != null) {
                    player.reloadPlayList(Playlist);
                }

                adapter.notifyDataSetChanged();
                playListAdapter.notifyDataSetChanged();
                dataLoaded(true);
                changePlayList("FREND");


            }
        }, new CBPlayList() {
            @Override
            public void cb(PlayList items) {
                Log.d(TAG, "Первая инициализация ");
                reloadPlayListPlayer();

                playListAdapter.notifyDataSetChanged();
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Prepares RECOMS as a "recoms" list owned by the current account, with no thumbnail and
     * isLoaded false. Promo data is loaded first, then loadPlaylist fills index 0, and the list
     * opens by code on the main thread.
     */
    private void loadVPlayListFromRecoms(String id, String title) {

        final Handler uiHand = new Handler();
        if (Playlist.item("RECOMS") == null) {
            Playlist.shift("RECOMS", title);
        }else{
            Playlist.item("RECOMS").list = new PlayList();
        }

        Playlist.item("RECOMS").acVisibility = 30;
        Playlist.item("RECOMS").id = id;
        Playlist.item("RECOMS").title = title;
        Playlist.item("RECOMS").type = "recoms";
        Playlist.item("RECOMS").thumb = null;
        Playlist.item("RECOMS").owner_id = ax.VK_ID;

        Playlist.item("RECOMS").isLoaded = false;

        promoActionProvider.loadPromo(new PromoAction.LoadPromoCallBack() {
            @Override
            public void compleate(PlayList pList) {

                Playlist.loadPlaylist(cacheList, pList, 0, new compleateGetLinks() {
                    @Override
                    public void cb(Boolean values) {
                        dataLoaded(false);
                    }
                }, new compleateGetLinks() {
                    @Override
                    public void cb(Boolean values) {


                        uiHand.post(new Runnable() {
                            @Override
                            public void run() {

                                dataLoaded(true);

                                changePlayListAfterLoad("RECOMS");
                            }
                        });

                    }
                });

            }
        });



    }

    /**
     * Works only for an in-process service, because the binder is cast to
     * MediaPlayerService.LocalBinder to reach the instance directly. player stays null until this
     * runs, which reloadPlayListPlayer waits on.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            MediaPlayerService.LocalBinder binder = (MediaPlayerService.LocalBinder) service;
            player = binder.getService();
            serviceBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            serviceBound = false;
        }
    };




    /**
     * Starts the service as well as binding it, so it keeps running after unbind until stopSelf.
     * From API 26 it has to be a foreground start, and the service is then expected to call
     * startForeground promptly. A bind failure is only printed.
     */
    private void initService(){
        if (player == null || !serviceBound){
            Intent playerIntent = new Intent(getApplicationContext(), MediaPlayerService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                this.startForegroundService(playerIntent);
            } else {
                this.startService(playerIntent);
            }
            try {
                bindService(playerIntent, serviceConnection, Context.BIND_AUTO_CREATE);

            } catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    /**
     * Set as Playlist.changeListener in onCreate. It moves the track adapter to the current
     * playlist and audio position, then redraws both lists, so both adapters must exist when the
     * model fires it.
     */
    private onPlayListChanged playListChangeEvent = new onPlayListChanged() {
        @Override
        public void changeEvent() {

            adapter.setCurrent(Playlist.current);

            adapter.setPosition(Playlist.getAudioPosition());
            adapter.setList(Playlist.current_show, Playlist.getAudioPosition());

            System.out.println(Playlist.current+" : "+Playlist.getAudioPosition());

            playListAdapter.notifyDataSetChanged();
            adapter.notifyDataSetChanged();


        }
    };

    /**
     * Running total of vertical scroll in the track list, used for the parallax tile. Scrolling
     * 700 px moves the tile by (int)(700 × 0.071428575) = 50.
     */
    private int scroll_position = 0;
    /**
     * Builds both list adapters, the row callbacks, drag support, pool sizes and the model
     * listeners, then the album strip. It needs the RecyclerViews resolved by bindingController.
     */
    private void initRecyclerView(){


        final PlayListFieldEditor plEditor = new PlayListFieldEditor(this, Playlist);

        playListAdapter = new PlayListAdapter(Playlist, this, DefaultSkin);

        final LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

        playlists.setLayoutManager(llm);

        ((SimpleItemAnimator) trackPlaylist.getItemAnimator()).setSupportsChangeAnimations(false);

        adapter = new PlayListItemAdapter(Playlist, this, il, trackPlaylist, AC.getViewBinder("emptyView"));

        ItemTouchHelper.Callback callback =
                new SimpleItemTouchHelperCallback(adapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(trackPlaylist);

        adapter.onAddToMainPlaylist(new ClickListenerPl() {
            @Override
            public void cb(int position) {
                addToMainPlaylist(adapter.playlist, position);

            }
        });
        adapter.setOnCacheChangePosition(new SwapItemsPlaylist() {
            @Override
            public void onSwap(int fromPosition, int targetPosition) {
                // Drag reordering is saved only for CACHE and database playlists, and is skipped
                // only when the list is both shuffled and reversed. The database swaps the two
                // rows, and the in-memory sort values are swapped to match: sort 7 and 3 become 3
                // and 7.
                if((Playlist.get(adapter.playlist).code_name.equals("CACHE") || Playlist.get(adapter.playlist).db_id > 0) && (!Playlist.get(adapter.playlist).isRandom || !Playlist.get(adapter.playlist).isRevertSort)){
                    PlayListField from = Playlist.get(adapter.playlist).getField(fromPosition);
                    PlayListField to = Playlist.get(adapter.playlist).getField(targetPosition);
                    db.swapAudio(from.id, to.id, from.sort, to.sort, Playlist.get(adapter.playlist).db_id);

                    int temp = from.sort;
                    from.sort = to.sort;
                    to.sort = temp;
                }

            }
        });

        trackPlaylist.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Parallax: the background tile follows the list scroll at a reduced rate.
                if (background_tile != null) {

                    scroll_position += dy;
                    background_tile.setY((int) (scroll_position * 0.071428575f));

                }
            }
        });

        adapter.setOnEditClick(new ClickListenerPl() {
            @Override
            public void cb(final int position) {


                // Edits the row in current_show. Only that row is redrawn once the editor reports
                // a change.
                plEditor.showEditText(Playlist.current_show, position, new FieldEditorEvents() {
                    @Override
                    public void onChangeItem() {


                        adapter.notifyItemChanged(position);

                    }
                });


            }
        });


        adapter.onPlayPauseSet(new ClickListenerPl() {
            @Override
            public void cb (int position) {

                // A direct tap drops any queued next-play list before the tapped track starts.
                Playlist.destroyNextPlayList();

                playAudio(position);

                Log.d(TAG, "ПОЗИЦИЯ "+position);

            }

        });

        adapter.onCacheClick(new ClickListenerPl() {
            @Override
            public void cb(int position) {



              loadFromPosition(position, adapter.playlist);



            }
        });


        adapter.onAddNextPlay(new ClickListenerPl() {
            @Override
            public void cb(int position) {

                // setNextPlayAudio reports whether the track was queued. On success the playlist
                // strip highlights current_show and scrolls to its start, and the track adapter's
                // playlist index moves up by one.
                if(Playlist.setNextPlayAudio(position)){
                    playListAdapter.setPosition(Playlist.current_show);
                    playlists.scrollToPosition(0);


                    toast("Трек добавлен в очередь");

                    adapter.playlist++;

                }


            }
        });


        adapter.onPushPlaylist(new ClickListenerPl() {
            @Override
            public void cb (int position) {
                PlayListField item = Playlist.get(adapter.playlist).getField(position);
                pushAudioToPlaylist(item);
            }

        });


        adapter.setdownloadMp3Listener(new ClickListenerPl() {
            @Override
            public void cb(int position) {


                download_sound_mp3(adapter.playlist,position);

            }
        });

        playListAdapter.onPlayPauseSet(new ClickListenerPl() {
            @Override
            public void cb(int position) {
                changePlayList(position);
            }

        });




        playlists.setAdapter(playListAdapter);

        // Keeps up to 10 recycled playlist cards and 30 recycled track rows of view type 0.
        playlists.getRecycledViewPool().setMaxRecycledViews(0, 10);

        trackPlaylist.setAdapter(adapter);
        trackPlaylist.getRecycledViewPool().setMaxRecycledViews(0, 30);
        trackPlaylist.setLayoutManager(new LinearLayoutManager(this));

        Playlist.setOnChangeListener(new VPlayListEvents() {
            @Override
            public void onPlayListChange() {
                // Both change events act only on the main thread. Calls from any other thread are
                // dropped without touching the views.
                if(Looper.getMainLooper().getThread() == Thread.currentThread()) {
                    adapter.setCurrent(Playlist.current);
                    changePlayList(Playlist.current_show);
                    adapter.notifyDataSetChanged();
                    playListAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onItemPlayListChange() {

                if(Looper.getMainLooper().getThread() == Thread.currentThread()) {
                    // Refreshes the highlight only when the model has at least one playlist.
                    if (Playlist.length() > 0) {
                        adapter.setCurrent(Playlist.current);
                        adapter.setPosition(Playlist.getAudioPosition());

                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onDestroyNextPlaylist() {

                adapter.setList(Playlist.current_show,Playlist.getAudioPosition());
                adapter.setPosition(Playlist.getAudioPosition());

                adapter.notifyDataSetChanged();
                playListAdapter.notifyDataSetChanged();

            }

            @Override
            public void onPlayListChangePlaying() {

                adapter.setList(Playlist.current_show,Playlist.getAudioPosition());
                adapter.setPosition(Playlist.getAudioPosition());

                adapter.notifyDataSetChanged();
                playListAdapter.notifyDataSetChanged();
            }
        });
        initArtistAdapter();
    }

    /**
     * Offers every database playlist (db_id above 0) plus a "new playlist" entry marked by the
     * code 9999. For example, titles [Rock, Jazz, new] carry codes [3, 5, 9999], and picking index
     * 1 sends the track to playlist 5. The returned link row becomes the new first entry's id and
     * sort.
     */
    private void pushAudioToPlaylist(final PlayListField item){
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Отправить трек в ");
        final List<String> items = new ArrayList<>();
        final List<Integer> codes = new ArrayList<>();

        for (int i = 0; i < Playlist.array.size(); i++) {
            if (Playlist.array.get(i).db_id > 0){
                items.add(Playlist.array.get(i).title);
                codes.add(Playlist.array.get(i).db_id);
            }

        }

        items.add("Новый плейлист");
        codes.add(9999);

        CharSequence[] cs = new CharSequence[items.size()];

        items.toArray(cs);

        builder.setItems(cs, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
               int code = codes.get(which);
               if (code != 9999) {
                   int link = db.pushAudioToPlaylist(item.id, code);
                   Playlist.dbid(code).pushStart(item);
                   Playlist.dbid(code).getField(0).id = link;
                   Playlist.dbid(code).getField(0).sort = link;
               }else{
                   dialogNewPlaylistAndPushAudio(item);
               }
            }
        });
        builder.create().show();
    }

    /**
     * An empty title does nothing. Otherwise the database playlist is created and added to the
     * model under "dbx_" plus its id, and the track is linked in the same way as in
     * pushAudioToPlaylist.
     */
    private void dialogNewPlaylistAndPushAudio(final PlayListField item){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Создать новый плейлист");

        final EditText input = new EditText(this);

        input.setInputType(InputType.TYPE_CLASS_TEXT);
        builder.setView(input);

        builder.setPositiveButton("Создать", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String title = input.getText().toString();
                if (title.length() > 0) {
                    int playlistId = db.createPLaylist(title);
                    Playlist.push("dbx_"+playlistId, title, playlistId);
                    Playlist.item("dbx_"+playlistId).acVisibility = 42;

                    int link = db.pushAudioToPlaylist(item.id, playlistId);
                    Playlist.dbid(playlistId).pushStart(item);
                    Playlist.dbid(playlistId).getField(0).id = link;
                    Playlist.dbid(playlistId).getField(0).sort = link;

                }
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.create().show();
    }


    private void removePlaylistFromDB(int playlist){
        // db_id is read before the entry is destroyed, because the database delete needs it and
        // the model entry is gone afterwards.
        int db_code = Playlist.get(playlist).db_id;
        Playlist.destroyItem(playlist);
        db.deletePlaylist(db_code);

    }


    /**
     * An unloaded playlist is fetched first and the check runs once it arrives. VIP starts caching
     * the whole list, god mode does the same with a toast, and anyone else gets the VIP dialog.
     */
    private void downloadPlaylistToCache(final int playlist){
        System.out.println("START DOWNLOADS");
        final Handler uiHand = new Handler();
        if (!Playlist.get(playlist).isLoaded){
            Playlist.loadPlaylist(cacheList, null,playlist, new compleateGetLinks() {
                @Override
                public void cb(Boolean values) {
                    dataLoaded(false);
                }
            }, new compleateGetLinks() {
                @Override
                public void cb(Boolean values) {


                    uiHand.post(new Runnable() {
                        @Override
                        public void run() {

                            dataLoaded(true);

                            if (AppConfig.vip != true) {
                                if (god_mode) {
                                    toast("НО! Режим бога даёт вам возможность сделать это :)");
                                    downloadingSoundThreadPlaylist(playlist);
                                } else {
                                    dialogActivateVIP("Для кэширования плейлиста в mp3 вам нужно подключить VIP аккаунт");
                                }
                            } else {

                                toast("Кэширование плейлиста запущено");
                                downloadingSoundThreadPlaylist(playlist);

                            }

                        }
                    });

                }
            });
        }else{

            if (AppConfig.vip != true){
                if (god_mode){
                    toast("НО! Режим бога даёт вам возможность сделать это :)");
                    downloadingSoundThreadPlaylist(playlist);
                }else{
                    dialogActivateVIP("Для кэширования плейлиста в mp3 вам нужно подключить VIP аккаунт");
                }
            }else{
                toast("Кэширование плейлиста запущено");
                downloadingSoundThreadPlaylist(playlist);

            }


        }




    }

    /**
     * Same loading and permission flow as caching, but it hands the list to DownloadMaster's
     * dialog. When the list is already loaded, non-VIP users get an extra toast first.
     */
    private void downloadPlaylistToMp3(final int playlist){
        System.out.println("START DOWNLOADS");
        final Handler uiHand = new Handler();
        if (!Playlist.get(playlist).isLoaded){
            Playlist.loadPlaylist(cacheList, null,playlist, new compleateGetLinks() {
                @Override
                public void cb(Boolean values) {
                    dataLoaded(false);
                }
            }, new compleateGetLinks() {
                @Override
                public void cb(Boolean values) {


                    uiHand.post(new Runnable() {
                        @Override
                        public void run() {

                            dataLoaded(true);

                            if (AppConfig.vip != true) {
                                if (god_mode) {
                                    toast("Режим бога даёт вам возможность сделать это :)");

                                    downloadMaster.testDialog(playlist);
                                } else {
                                    dialogActivateVIP("Для скачивания плейлиста в mp3 вам нужно подключить VIP аккаунт");
                                }
                            } else {

                                downloadMaster.testDialog(playlist);

                            }

                        }
                    });

                }
            });
        }else{

            if (AppConfig.vip != true){
                toast("Скачивание плейлиста доступно VIP аккаунтам");
                if (god_mode){
                    toast("НО! Режим бога даёт вам возможность сделать это :)");

                    downloadMaster.testDialog(playlist);
                }else{
                    dialogActivateVIP("Для скачивания плейлиста в mp3 вам нужно подключить VIP аккаунт");
                }
            }else{

                downloadMaster.testDialog(playlist);

            }


        }
    }

    /**
     * Album previews on an artist page open that album inside the current playlist. Once the model
     * loads it, the entry becomes a sub-playlist, the track adapter points at the album, and the
     * service gets the updated model.
     */
    private void initArtistAdapter(){
        albomsPreviewAdapter = new AlbomsPreviewPlaylistAdapter(getApplicationContext(), DefaultSkin);

        albomsPreviewAdapter.onClickListener(new ClickListenerPl(){
            @Override
            public void cb(final int position){

                System.out.println("CLICK_SUB_PLAY");
                final Handler uiHand = new Handler();
                Playlist.openInsidePlaylist(position,  new compleateGetLinks() {
                    @Override
                    public void cb(Boolean values) {

                        uiHand.post(new Runnable() {
                            @Override
                            public void run() {
                                Playlist.get(Playlist.current_show).sub_playlist = true;
                                adapter.setListSubList(Playlist.get(Playlist.current_show).code_name, position, Playlist.get(Playlist.current_show).sub_position);
                                adapter.setPosition(Playlist.getAudioPosition());
                                adapter.notifyDataSetChanged();

                                reloadPlayListPlayer();
                            }
                        });

                    }
                });

            }

        });

        // The album strip scrolls horizontally and uses the application context for its layout
        // manager.
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        albumList.setAdapter(albomsPreviewAdapter);
        albumList.setLayoutManager(horizontalLayoutManager);
    }


    private void addToMainPlaylist(){
        addToMainPlaylist(Playlist.current, Playlist.getAudioPosition());
    }

    /**
     * The shown position is converted with getAudioPositionReal before the track is copied into
     * MAIN.
     */
    private void addToMainPlaylist(int playlist, int position){
        Playlist.AddToMainPlaylist(playlist, Playlist.getAudioPositionReal(position));
        toast("Трек добавлен в главный плейлист");



    }


    private void loadFromPosition() {
        System.out.println("loadFromPosition "+Playlist.current+" "+Playlist.getAudioPosition());
        // Toggles the cache state of the playing track in the playing list.
        loadFromPosition(Playlist.getAudioPosition(), Playlist.current);

    }

    private void loadFromPosition(int pos, int playlist){
        loadFromPosition(pos, playlist, false);
    }

    /**
     * Toggles one track. A cached track is removed from the cache, and an uncached one is
     * downloaded into it, with its URL resolved first when empty.
     */
    private void loadFromPosition(final int pos, final int playlist, boolean isReLoad) {

        if (Playlist.get(playlist).getField(pos).chache) {
            System.out.println("REMOVED");
            // The hash is captured first because the entry may be removed from the lists before
            // the cache files are deleted.
            final String hash = Playlist.get(playlist).getField(pos).getHash();


            // In a database playlist, removing only unlinks the track from that playlist. The
            // cached audio and its file stay.
            if (Playlist.get(playlist).db_id > 0) {
                db.deleteAudioInPlaylist(Playlist.get(playlist).getField(pos).id);
                Playlist.get(playlist).removeAudio(pos);

                adapter.refresh(pos);
                adapter.notifyDataSetChanged();
            } else {

                // Deletes the cached audio record and reloads the database playlists so their
                // entries drop it too. The CACHE list is then pruned through the model when the
                // session started offline, or through its own list otherwise.
                db.deleteAudio(Playlist.get(playlist).getField(pos));
                db.getPlaylists(Playlist, true);



                if (initFromCacheEnabled == true ){
                    Playlist.removeCacheFromHash(hash);

                }else{
                    Playlist.item("CACHE").list.removeFromHash(hash);
                }


                File path;
                // The cache folder is ".omp" under external storage, or the external root when
                // that folder can't be created. If the storage call throws, the app's cache
                // directory is used.
                try {
                    path = Environment.getExternalStorageDirectory();
                    File cache_dir = new File(Environment.getExternalStorageDirectory(), ".omp");
                    if (cache_dir.exists()) {
                        path = cache_dir;
                    } else {
                        if (cache_dir.mkdirs()) {
                            path = cache_dir;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    path = getCacheDir();
                }

                // The "_vk_" plus hash file is looked for in both the resolved folder and the app
                // cache directory, since a cached track can be in either.
                if (new File(path, "_vk_" + hash).exists()) {
                    if (new File(path, "_vk_" + hash).delete()) {
                        toast("Удалён");
                    } else {
                        toast("ошибка бл.");
                    }
                }
                if (new File(getCacheDir(), "_vk_" + hash).exists()) {
                    if (new File(getCacheDir(), "_vk_" + hash).delete()) {
                        toast("Удалён");
                    } else {
                        toast("ошибка бл.");
                    }
                }
                try {

                    // Rows of other lists only lose their cached mark. In CACHE the row is already
                    // gone, and an index error there is printed and ignored.
                    if (!Playlist.get(playlist).code_name.equals("CACHE")) {
                        Playlist.get(playlist).list.get(pos).chache = false;
                    }

                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
                adapter.refresh(pos);
                adapter.notifyDataSetChanged();
            }

        } else {

            // With no URL, links are fetched first and the download starts only if a URL then
            // exists. Otherwise nothing further happens.
            if (Playlist.get(playlist).getField(pos).getUrl().equals("")) {
                final Handler uiHand = new Handler();
                Playlist.getUrlsForDownload(playlist, pos, new compleateGetLinks() {
                    @Override
                    public void cb(Boolean values) {
                        uiHand.post(new Runnable() {
                            @Override
                            public void run() {

                                if (!Playlist.get(playlist).getField(pos).getUrl().equals("")) {
                                    downloadingSoundThread(playlist, pos);

                                }
                            }
                        });

                    }
                });


            } else {
                downloadingSoundThread(playlist, pos);
            }
        }

    }

    /**
     * FIFO queues of {playlist, position} pairs for cache and mp3 downloads. The head is the
     * transfer in progress, and it is removed when that transfer ends.
     */
    private ArrayList<Integer[][]> download_list = new ArrayList<>();
    private ArrayList<Integer[][]> download_listmp3 = new ArrayList<>();
    /**
     * An empty queue starts the download at once. Otherwise the pair is queued and its row shown
     * as loading with progress 1 until its turn.
     */
    private void downloadingSoundThread(final int playlist, final int pos){
        if(download_list.size() == 0){
            download_list.add(new Integer[][]{{playlist, pos}});
            downloadingSoundThread(playlist, pos, false);
        }else{
            download_list.add(new Integer[][]{{playlist, pos}});
            Playlist.get(playlist).getField(pos).loading = true;
            Playlist.get(playlist).getField(pos).progress = 1;
            adapter.refresh(pos);
        }

    }


    /**
     * Walks the whole playlist from position 0 in isAll mode, outside the single-track queue.
     */
    private void downloadingSoundThreadPlaylist(int playlist){

        downloadingSoundThread(playlist, 0, true);


    }

    private void downloadingSoundThreadPlaylistMp3(int playlist){

        // Whole-playlist mp3 walk from position 0.
        downloadingSoundThreadMP3(playlist, 0, true);


    }

    /**
     * In isAll mode it stops with a toast once pos passes the end and skips cached rows by calling
     * itself with the next position. In queue mode the arguments are ignored and the queue head is
     * used, which is why the next item is started with (0, 0, false).
     */
    private void downloadingSoundThread(int playlist, int pos, Boolean isAll) {
        if (isAll) {

            if (pos >= Playlist.get(playlist).list.size()){
                toast("Кэширование завершено");
                return;
            }


                if (Playlist.get(playlist).getField(pos).chache) {

                    downloadingSoundThread(playlist, pos + 1, true);
                    return;
                }
        }else {
            if (download_list.size() <= 0){
                return;
            }
            playlist = download_list.get(0)[0][0];
            pos = download_list.get(0)[0][1];

        }

        // With no URL yet, links are fetched and the call repeats once the URL exists.
        if (Playlist.get(playlist).getField(pos).getUrl().equals("")) {
            final Handler uiHand = new Handler();
            final int finalPlaylist = playlist;
            final int finalPos = pos;
            Playlist.getUrlsForDownload(playlist, pos, new compleateGetLinks() {
                @Override
                public void cb(Boolean values) {
                    uiHand.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!Playlist.get(finalPlaylist).getField(finalPos).getUrl().equals("")) {
                                downloadingSoundThread(finalPlaylist, finalPos, true);
                            }
                        }
                    });

                }
            });
            return;
        } else {


            Playlist.get(playlist).getField(pos).loading = true;
            adapter.refresh(pos);
            final PlayListField item = Playlist.get(playlist).getField(pos);
            // The row remembers which list it came from, taken from get_code_name_by_custom,
            // before being handed to the downloader.
            item.playlist = Playlist.get(playlist).get_code_name_by_custom();
            final int finalPlaylist = playlist;
            final int finalPos = pos;
            Handler progress = new Handler();

            // A dwm runs one transfer and reports progress and the final result through fxIO.
            // Progress callbacks go through the Handler made here. dmx holds the latest one so
            // onDestroy can stop its thread.
            dmx =  new dwm(progress, Playlist.get(playlist).getField(pos).getUrl(), item.getHash(), VKID, item.getJson(), getApplicationContext(),Playlist.get(playlist).urlDecode, item.getThumb(), new fxIO() {
                @Override
                public void progress(int progress) {

                    adapter.refresh(finalPos);
                    item.progress = progress;
                }

                @Override
                public void endprogress(Boolean status, String pathFile) {
                    // On success the track is marked cached, saved in the database, given the new
                    // row id as both id and sort, and put at the top of CACHE. On failure the
                    // row's loading state is cleared.
                    if (status == true) {
                        Log.d(TAG, "endprogress");
                        item.chache = true;
                        item.progress = 0;
                        item.loading = false;
                        item.id = db.pushAudio(item, 0);
                        item.sort = item.id;

                        Playlist.item("CACHE").pushStart(item);
                        adapter.notifyDataSetChanged();

                        if (player == null) {
                            return;
                        }

                    } else {

                        item.progress = 0;
                        item.loading = false;
                        item.chache = false;
                    }

                    // Moves on to the next row in isAll mode. In queue mode it drops the finished
                    // head and starts the next pair, if there is one.
                    if (isAll) {
                        downloadingSoundThread(finalPlaylist, finalPos + 1, true);
                    }else{
                        download_list.remove(0);
                        if (download_list.size() > 0){
                            downloadingSoundThread(0, 0, false);
                        }
                    }
                }
            });
        }
    }

    /**
     * Queues an mp3 download the same way the cache queue works, marking waiting rows with
     * progress 1.
     */
    private void download_sound_mp3(int playlist, int pos) {



        if (download_listmp3.size() == 0){
            download_listmp3.add(new Integer[][]{{playlist, pos}});
            downloadSoundMp3(playlist, pos, false);
        }else{
            download_listmp3.add(new Integer[][]{{playlist, pos}});
            Playlist.get(playlist).getField(pos).loading = true;
            Playlist.get(playlist).getField(pos).progress = 1;
            adapter.refresh(pos);
        }
    }
    /**
     * Non-VIP users get the VIP dialog, and the whole mp3 queue is cleared, so queued rows never
     * start. VIP users resolve the URL if needed, then go to downloadingSoundThreadMP3.
     */
    private void downloadSoundMp3(int playlist, final int pos, Boolean isAll) {
        if (AppConfig.vip != true) {
            String message = "Для скачивания в mp3 вам нужно подключить VIP аккаунт\n" +
                    "=================================\n" +
                    "-Никакой рекламы\n" +
                    "-Скачивание плейлистов\n" +
                    "-Скачивание в mp3\n"+
                    "=================================\n" +
                    "VIP подключается 1 раз - навсегда!";
            dialogActivateVIP(message);
            download_listmp3.clear();
        }else{
            if (Playlist.get(playlist).getField(pos).getUrl().equals("")) {
                final Handler uiHand = new Handler();
                final int finalPlaylist = playlist;

                Playlist.getUrlsForDownload(playlist, pos, new compleateGetLinks() {
                    @Override
                    public void cb(Boolean values) {
                        uiHand.post(new Runnable() {
                            @Override
                            public void run() {

                                if (!Playlist.get(finalPlaylist).getField(pos).getUrl().equals("")) {

                                    downloadingSoundThreadMP3(finalPlaylist, pos, isAll);

                                }
                            }
                        });

                    }
                });


            } else {
                downloadingSoundThreadMP3(playlist, pos, isAll);
            }

        }
    }


    /**
     * Same flow as the cache downloader, but the dwm writes an mp3 using the stored folder setting
     * ("0" when none is set), the per-artist folder flag, artist, title and cover. No database or
     * CACHE entry is made.
     */
    private void downloadingSoundThreadMP3(int playlist, int pos, final Boolean isAll){

        if (Playlist.get(playlist).getField(pos).getUrl().equals("")) {
            final Handler uiHand = new Handler();
            final int finalPlaylist = playlist;
            final int finalPos = pos;

            Playlist.getUrlsForDownload(playlist, pos, new compleateGetLinks() {
                @Override
                public void cb(Boolean values) {
                    uiHand.post(new Runnable() {
                        @Override
                        public void run() {

                            if (!Playlist.get(finalPlaylist).getField(finalPos).getUrl().equals("")) {

                                downloadingSoundThreadMP3(finalPlaylist, finalPos, isAll);

                            }
                        }
                    });

                }
            });


            return;
        } else {
            // isAll mode stops once past the end. Queue mode takes the head pair, and an empty
            // queue returns.
            if (isAll) {

                if (pos >= Playlist.get(playlist).list.size()) {
                    toast("Кэширование завершено");
                    return;
                }
            }else {
                if (download_listmp3.size() <= 0){
                    return;
                }
                playlist = download_listmp3.get(0)[0][0];
                pos = download_listmp3.get(0)[0][1];

            }
            Playlist.get(playlist).getField(pos).loading = true;
            adapter.refresh(pos);
            final PlayListField item = Playlist.get(playlist).getField(pos);
            item.playlist = Playlist.get(playlist).get_code_name_by_custom();
            final int finalPlaylist = playlist;
            final int finalPos = pos;
            Handler progress = new Handler();

            String mp3Path = storage.getStringSettings("default_mp3_path");
            Boolean folder = storage.getBooleanSettings("mp3_create_folder");

            dmx =  new dwm(item.getThumb(),"vkmp", item.getJson(), mp3Path == null?"0":mp3Path, folder, item.artist,item.title, progress, item.getUrl(), VKID, getApplicationContext(),Playlist.get(playlist).urlDecode, new fxIO() {
                @Override
                public void progress(int progress) {

                    adapter.refresh(finalPos);
                    item.progress = progress;
                }

                @Override
                public void endprogress(Boolean status, String pathFile) {
                    if (status == true) {
                        Log.d(TAG, "endprogress");

                        // The finished file path, when reported, is handed to SingleMediaScanner.
                        if(pathFile != null) {
                            new SingleMediaScanner(getApplicationContext(), new File(pathFile));
                        }



                        item.progress = 0;
                        item.loading = false;
                        adapter.notifyDataSetChanged();

                        if (player == null) {
                            return;
                        }
                    } else {

                        item.progress = 0;
                        item.loading = false;
                    }
                    if (isAll) {
                        downloadingSoundThreadMP3(finalPlaylist, finalPos + 1, true);
                    }else{
                        download_listmp3.remove(0);
                        if (download_listmp3.size() > 0){
                            downloadingSoundThreadMP3(0, 0, false);
                        }
                    }

                }
            });





        }
    }

    /**
     * Runs only when the current list has tracks. The add-to-main button shows for GROUP, FREND,
     * SEARCH, RECOMS and ARTIST, or for codes containing "sub_main", and only in a cheat session.
     * matches needs the whole code to match one of the alternatives, so "SEARCH" qualifies and
     * "SEARCH2" doesn't.
     */
    private void updatePlayerMeta(){

        if (Playlist.list() != null && Playlist.list().size() > 0){
            if (Playlist.currentCode().matches("GROUP|FREND|SEARCH|RECOMS|ARTIST") || Playlist.currentCode().contains("sub_main")){
                if (I_CHITER) {
                    AC.updateLinkParamsVisibility("isShowBtnAddToMain", true);
                }else{
                    AC.updateLinkParamsVisibility("isShowBtnAddToMain", false);
                }
            }else{
                AC.updateLinkParamsVisibility("isShowBtnAddToMain", false);
            }


            // The cache button is offered only for tracks that aren't cached yet.
            if (Playlist.getAudio().chache){
                AC.updateLinkParamsVisibility("isShowBtnAddToCache", false);
            }else{
                AC.updateLinkParamsVisibility("isShowBtnAddToCache", true);
            }


            AC.updateLinkText("labelArtistTitle", Playlist.getAudio().getName());

            AC.updateLinkText("labelArtistCurrent", Playlist.getAudio().getArtist());
            AC.updateLinkText("labelTitleCurrent", Playlist.getAudio().getTitle());


            // Fills the labels for the current, next and previous tracks, then selects the marquee
            // title so it starts scrolling.
            AC.updateLinkText("labelNextArtist", Playlist.getAudioNext().getArtist());
            AC.updateLinkText("labelNextTitle", Playlist.getAudioNext().getTitle());

            AC.updateLinkText("labelPrevArtist", Playlist.getAudioPrev().getArtist());
            AC.updateLinkText("labelPrevTitle", Playlist.getAudioPrev().getTitle());

            if (rotatedArtistTitle != null) {
                rotatedArtistTitle.setSelected(true);
            }


        }

    }
    /**
     * Hash of the track whose cover is shown, or "U" while the default drawables are shown.
     * updatePlayerThumbs compares against it to skip redundant loads and to decide whether to
     * animate.
     */
    public  String current_image = "U";
    /**
     * Sets the player's cover images and blurred background for the current track. Any exception
     * is printed and the images are left as they were.
     */
    private void updatePlayerThumbs(){
        System.out.println("current_image:"+current_image);
        System.out.println("now:"+Playlist.getAudio().getThumb());
        try {

            if (AppConfig.isVisualisation) {

                String thumb = Playlist.getAudio().getThumb();
                if (thumb == null) {
                    thumb = "U";
                }
                Bitmap cached;

                // A stored big thumbnail wins. It is scaled to 90×90 for the small image and
                // blurred to the background view's size, and the method returns without touching
                // the big image.
                if (thumbBigSpace.isFound(Playlist.getAudio().getHash())) {

                    View blurView = AC.getViewBinder("blurAlbumImage");
                    cached = thumbBigSpace.getBitmap(Playlist.getAudio().getHash());
                    cached = Bitmap.createScaledBitmap(cached, 90, 90, false);

                    AC.updateImageBitmap("smallAlbumImage", cached, false);
                    if (blurView != null)
                    blurView.setBackground(new BitmapDrawable(getResources(), Utils.makeBigAlbumImageBlur(cached, blurView.getWidth(), blurView.getHeight())));
                    return;
                }

                // Reloads only when the shown image no longer matches this track or the track has
                // no thumbnail. A thumbnail URL longer than 5 characters is read from the image
                // loader's cache. A miss shows the default small cover, and no usable URL falls
                // back to both default covers.
                if (!Playlist.getAudio().getHash().equals(current_image) || thumb.equals("U") || !Playlist.getAudio().getThumb().equals(current_image)) {
                    if (Playlist.getAudio().getThumb() != null && Playlist.getAudio().getThumb().length() > 5) {
                        System.out.println("SET_IMAGEDATA:");
                        current_image = Playlist.getAudio().getHash();
                        cached = il.getBitmapFromCache(Playlist.getAudio().getThumb(), Playlist.getAudio().getHash());

                        if (cached != null) {

                            View bigView = AC.getViewBinder("bigAlbumImage");
                            View blurView = AC.getViewBinder("blurAlbumImage");
                            if (bigView != null)
                                AC.updateImageBitmap("bigAlbumImage", Utils.makeBigAlbumImage(cached, bigView.getWidth(), bigView.getHeight()), false);

                            if (blurView != null)
                                blurView.setBackground(new BitmapDrawable(getResources(), Utils.makeBigAlbumImageBlur(cached, blurView.getWidth(), blurView.getHeight())));

                            AC.updateImageBitmap("smallAlbumImage", cached, true);

                        } else {

                            AC.updateImageDrawable("smallAlbumImage", main_small_album_cover, false);


                        }


                    } else {
                        boolean isAnim = true;
                        // The first switch to the defaults, made while current_image is already
                        // "U", isn't animated. A change from a real cover is.
                        if (current_image.equals("U")) {
                            isAnim = false;
                        }

                        current_image = "U";

                        AC.updateImageDrawable("bigAlbumImage", big_album_cover, isAnim);

                        AC.updateImageDrawable("smallAlbumImage", main_small_album_cover, isAnim);

                    }

                }


            }else{
                // With cover loading off, the default drawables are shown, using the same rule for
                // animation.
                boolean isAnim = true;
                if (current_image.equals("U")) {
                    isAnim = false;
                }

                current_image = "U";

                AC.updateImageDrawable("bigAlbumImage", big_album_cover, isAnim);

                AC.updateImageDrawable("smallAlbumImage", main_small_album_cover, isAnim);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Shows artist and title sent by the service for radio streams, without changing the next and
     * previous labels.
     */
    private void updateMetadataRadio(String artist, String title){

        AC.updateLinkText("labelArtistCurrent", artist);
        AC.updateLinkText("labelTitleCurrent", title);

    }

    private void updatePlayerImage() {

    }

    public void hidePlayerBtn(View view){
    }

    public void showPlayerBtn(View view){
    }

    public void switchMainLightBg(View view){
        AppConfig.isVisualisation = !AppConfig.isVisualisation;
        updatePlayerMeta();
        storage.saveConfig(AppConfig);
    }

    private void changePlayList(String code){
       // Turns the code into an index with itemPosition. changePlayListAfterLoad(String) uses
       // itemIndex for the same lookup.
       changePlayList(Playlist.itemPosition(code));

    }

    /**
     * A loaded playlist opens at once. Otherwise it is loaded with the loading panel shown, then
     * opened through the main-thread Handler created here.
     */
    private void changePlayList(final int current_show) {

        if (Playlist.get(current_show).isLoaded){
            changePlayListAfterLoad(current_show);
        }else {
            final Handler uiHand = new Handler();
            Playlist.loadPlaylist(cacheList, null, current_show, new compleateGetLinks() {
                @Override
                public void cb(Boolean values) {
                    dataLoaded(false);
                }
            }, new compleateGetLinks() {
                @Override
                public void cb(Boolean values) {


                    uiHand.post(new Runnable() {
                        @Override
                        public void run() {

                            dataLoaded(true);
                            changePlayListAfterLoad(current_show);
                        }
                    });

                }
            });
        }

    }

    private int changePlayListAfterLoad(String code){
        int index = Playlist.itemIndex(code);
        changePlayListAfterLoad(index);

        return index;
    }

    /**
     * Makes the playlist the one shown. It highlights it in the strip, mirrors its shuffle and
     * reverse flags on the controls, shows the download button only in a cheat session and never
     * for PHONE or CACHE, and points the track adapter at it. Playlists with albums also get the
     * artist card. Last, the index is fed to godMode, so every opened playlist counts toward the
     * unlock sequences.
     */
    private void changePlayListAfterLoad(final int current_show) {

        Playlist.current_show = current_show;
        playListAdapter.setPosition(current_show);


        if (Playlist.get(current_show).isRandom) {

            AC.updateLinkParamsVisibility("isShuffleEnabled", true);

        } else {

            AC.updateLinkParamsVisibility("isShuffleEnabled", false);
        }

        if (Playlist.get(current_show).isRevertSort) {

            AC.updateLinkParamsVisibility("isRevertSortEnabled", true);
            AC.updateLinkParamsState("revertSortOnOff", 1);

        } else {

            AC.updateLinkParamsVisibility("isRevertSortEnabled", false);
            AC.updateLinkParamsState("revertSortOnOff", 0);
        }

        if (Playlist.get(current_show).code_name.matches("PHONE|CACHE")) {
            AC.updateLinkParamsVisibility("isPlaylistCanDownload", false);
        } else {
            if (!I_CHITER){
                AC.updateLinkParamsVisibility("isPlaylistCanDownload", false);
            }else{
                AC.updateLinkParamsVisibility("isPlaylistCanDownload", true);
            }
        }

        adapter.setList(Playlist.get(current_show).code_name, current_show, Playlist.current);
        adapter.setPosition(Playlist.getAudioPosition());

        if (Playlist.get(Playlist.current_show).albums != null) {

            albomsPreviewAdapter.setBlockArray(Playlist.get(Playlist.current_show).albums);

            AC.updateLinkText("customArtistTitle", Playlist.get(Playlist.current_show).title);


            il.DisplayImage(albomsPreviewAdapter.default_image, Playlist.get(Playlist.current_show).artist_cover, (ImageView) AC.getViewBinder("imageArtistBig"), Playlist.get(Playlist.current_show).artist_cover);
            AC.updateLinkParamsVisibility("isShowArtistCard", true);
        } else {
            AC.updateLinkParamsVisibility("isShowArtistCard", false);
        }

        AC.updateLinkText("currentOpenPlaylist", Playlist.get(current_show).title);


        godMode(current_show);


    }

    /**
     * Debounce for play requests. A request is accepted only if more than 200 ms have passed since
     * the last accepted one. After one at t, a tap at t+150 is dropped and logged, while a tap at
     * t+250 goes through.
     */
    long period = 200;
    long playAudio_btn = System.currentTimeMillis();
    private void playAudio(int position){
        playAudio(position, false);
    }
    /**
     * First makes the shown list the playing one. For a sub-playlist it swaps in the album chosen
     * in the adapter and rebuilds its shuffle order. This switching runs even when the debounce
     * then drops the request. An empty list returns, and position -1 means start from the top.
     */
    private void playAudio(int position, Boolean isSavePos){
        if (Playlist.get(Playlist.current_show).sub_playlist) {
            if (Playlist.get(Playlist.current_show).sub_position != adapter.playlist) {

                Playlist.get(Playlist.current_show).list = Playlist.get(Playlist.current_show).albums.get(adapter.playlist).list;
                Playlist.get(Playlist.current_show).regenerateRandom();
                Playlist.get(Playlist.current_show).sub_position = adapter.playlist;
            }

            if (Playlist.current != Playlist.current_show) {
                Playlist.current = Playlist.current_show;
                playListAdapter.notifyDataSetChanged();
            }
        }else if(adapter.playlist != Playlist.current){

            Playlist.current = adapter.playlist;
            playListAdapter.notifyDataSetChanged();

        }

        if (Playlist.list().size() == 0){return;}

        if (position == -1){
            position = 0;
            isSavePos = false;
        }

        // Ignore repeated taps arriving within the debounce period
        if (playAudio_btn + period < System.currentTimeMillis()){
            playAudio_btn = System.currentTimeMillis();




            if (!isSavePos) {
                Playlist.setAudioPosition(position);
            }


            if (Playlist.get(Playlist.current_show).sub_playlist){
                adapter.setCurrent(Playlist.get(Playlist.current_show).sub_position);
            }else{
                adapter.setCurrent(Playlist.current);
            }
             adapter.setPosition(position);

            // The service is told which playlist index is current with a "newAudio" status. This
            // goes through sendBroadcast rather than LocalBroadcastManager.
            Intent broadcastIntent = new Intent(Broadcast_PLAY_NEW_AUDIO);
            broadcastIntent.putExtra("status", "newAudio");
            broadcastIntent.putExtra("current", Playlist.current);
            sendBroadcast(broadcastIntent);
            isSendAudio = false;





        }else{
            Log.d(TAG, "Не время");
        }
    }

    private void playPauseAudio(){
        // The transport commands share one action and differ only in the "status" extra:
        // "playPause", "prevAudio" and "nextAudio".
        Intent broadcastIntent = new Intent(Broadcast_PLAY_NEW_AUDIO);
        broadcastIntent.putExtra("status", "playPause");
        sendBroadcast(broadcastIntent);
    }

    private void prevAudioSend(){

        Intent broadcastIntent = new Intent(Broadcast_PLAY_NEW_AUDIO);
        broadcastIntent.putExtra("status", "prevAudio");
        sendBroadcast(broadcastIntent);
    }

    private void nextAudioSend(){

        Intent broadcastIntent = new Intent(Broadcast_PLAY_NEW_AUDIO);
        broadcastIntent.putExtra("status", "nextAudio");
        sendBroadcast(broadcastIntent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // themeChanged and playerInit are written only during a theme restart. serviceBound is
        // always saved.
        Log.d(TAG, "onSaveInstanceState");
        if (themeChanged) {
            outState.putBoolean("themeChanged", true);
            if (player!= null){
                outState.putBoolean("playerInit", true);
            }

        }
        outState.putBoolean("serviceBound", serviceBound);
        super.onSaveInstanceState(outState);
    }



    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Runs after onStart, so it sets serviceBound again after onCreate has already read it
        // from the same bundle.
        Log.d(TAG, "onRestoreInstanceState");
        super.onRestoreInstanceState(savedInstanceState);
        serviceBound = savedInstanceState.getBoolean("serviceBound");


    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Shows a toast naming the new orientation. Undefined orientations show nothing.
        super.onConfigurationChanged(newConfig);

        // Checks the orientation of the screen
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Toast.makeText(this, "landscape", Toast.LENGTH_SHORT).show();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
            Toast.makeText(this, "portrait", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        Log.d(TAG, "onStop");
    }


    @Override
    public void onBackPressed() {

        // Back first closes the big player, then the search field. Next it expands a collapsed app
        // bar and scrolls the tracks to the top. Only when the bar is already expanded is the task
        // moved to the back, which keeps the activity and playback alive instead of finishing.
        if (PlayerWindow){

            hidePlayer();
            return;
        }

        if (isSearchOpen){

            hideSearch();
            return;
        }





        if (!isPlayListExpand){
            if (appBarLayout != null) {
                appBarLayout.setExpanded(true);
            }


            if (trackPlaylist != null) {
                trackPlaylist.scrollToPosition(0);
            }

        }else{
            moveTaskToBack(true);
        }
    }

    // При уничтожении активити.
    @Override
    protected void onDestroy() {
        // Signals running dwm threads to stop through their enabled_thread flag. Unless the
        // destroy comes from a theme restart, it also stops the player service, cancels the
        // notification and unbinds. The unbind catches IllegalArgumentException from a connection
        // that isn't registered.
        Log.d(TAG, "!!!!!!!!!!!!HANDEL:onDestroy");
        if(dmx != null){
            dmx.enabled_thread = false;
        }


        if(downloadMaster != null && downloadMaster.dmx != null){
            downloadMaster.dmx.enabled_thread = false;
        }

        if(!themeChanged){

            if (player != null){
                player.stopSelf();
                Log.d(TAG, "!!!!!!!!!!!! player.stopSelf()");

            }
            removeNotification();
            if (serviceBound) {

                try {
                    unbindService(serviceConnection);
                } catch (IllegalArgumentException e){
                    e.printStackTrace();
                }

                serviceBound = false;
            }


        }
        super.onDestroy();
    }

    private void reloadPlayListPlayer() {
        // Waits on a background thread until the service has been bound
        new Thread(new Runnable() {
            public void run() {

                // The loop spins until onServiceConnected assigns player. The model is then pushed
                // to the service from this background thread, not the main thread.
                while (player == null){

                }

                player.reloadPlayList(Playlist);
            }
        }).start();

    }

    private void reloadPlayList() {
        // Loads MAIN in two steps. The first callback sets current to 0, opens MAIN and hands it
        // to the service. The final one pushes the full model to the service if bound, refreshes
        // the lists and hides the loading panel.
        ax.getPlaylist(lost_tracks, new CBPlayList() {
            @Override
            public void cb(PlayList items) {
                Log.d(TAG, "Заключительная инициализация:" + items.size());
                if (player != null) {
                    player.reloadPlayList(Playlist);
                    fullLoadPlayList = true;
                }
                adapter.notifyDataSetChanged();
                playListAdapter.notifyDataSetChanged();
                adapter.changeVisibility();
                loadingPanel.setVisibility(View.GONE);
            }
        }, new CBPlayList() {
            @Override
            public void cb(PlayList items) {
                Log.d(TAG, "Первая инициализация ");
                Playlist.current = 0;
                changePlayListAfterLoad("MAIN");
                reloadPlayListPlayer();
                adapter.notifyDataSetChanged();
                adapter.changeVisibility();
            }
        });
    }

    private void showLost() {
        // Adds a LOST placeholder row to CACHE for each hash in the model's lost-track list.
        for (String lost : Playlist.vk_lost_track) {
            Playlist.item("CACHE").push("Неизвестный", "Неизвестный", lost, "LOST", true);
        }
    }

    // Secret sequences of opened playlist indices that unlock hidden features
    private int steep_code = 0;

    /**
     * Eleven playlist indices that must be opened in order within 15 seconds. godMode walks
     * through it with steep_code.
     */
    private int[]god_code = {3, 1, 0, 3, 3, 1, 3, 1, 3, 4, 0};

    private Boolean loading_radio = false;
    private int steep_code_rad = 0;
    private  int steep_code_menu = 0;

    /**
     * Each sequence's start time. It is reset whenever that sequence is back at step 0, so each
     * window is measured from the first matching open.
     */
    private long steep_time_rad = System.currentTimeMillis(), steep_time_menu = System.currentTimeMillis();
    private long steep_time = System.currentTimeMillis();


    /**
     * Runs when the service reports update_metadata "1". It highlights the playing row, using the
     * album position for sub-playlists, then refreshes labels and covers.
     */
    private void updateMetadataFromService() {

        if (Playlist.list().size() == 0){return;}

        if(Playlist.get(Playlist.current_show).sub_playlist){
            adapter.setCurrent(Playlist.get(Playlist.current_show).sub_position);
        }else{
            adapter.setCurrent(Playlist.current);
        }
        adapter.setPosition(Playlist.getAudioPosition());

        updatePlayerMeta();
        updatePlayerThumbs();
    }

    /**
     * Runs when the service reports update_metadata "3". It collapses the app bar and scrolls to
     * the playing row, but only when the displayed list, or its open album, is the one playing.
     */
    private void trackListScroll() {
        if(Playlist.get(Playlist.current_show).sub_playlist){
            if (Playlist.get(Playlist.current_show).sub_position == adapter.playlist) {
                if (appBarLayout != null) {
                    appBarLayout.setExpanded(false);
                }
                trackPlaylist.scrollToPosition(Playlist.getAudioPosition());
            }
        }else{
            if (Playlist.current_show == Playlist.current) {
                if (appBarLayout != null) {
                    appBarLayout.setExpanded(false);
                }
                trackPlaylist.scrollToPosition(Playlist.getAudioPosition());
            }
        }
    }

    public void updateList(){
        // Runs when the service reports the end of a track. It moves the highlight to the new
        // position and refreshes the labels.
        if (Playlist.list().size() == 0){return;}

        adapter.setPosition(Playlist.getAudioPosition());
        updatePlayerMeta();
    }

    private void toast(String message){
        // Uses the application context and the long duration, so the message doesn't depend on
        // this activity's window.
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    public void findByCurrentArtist(View view){
        selectByArtist(Playlist.getAudio());
        hidePlayer();
    }


    private void skipToPrevious() {

        // Returns only when the list is empty and no track is loaded, as the play/pause guard
        // does. Otherwise the service picks the previous track itself.
        if (Playlist.list().size() == 0 && Playlist.getAudio() == null){return;}


        prevAudioSend();



    }

    public void skipToPrevious(View view) {
        skipToPrevious();
    }

    public void skipToNext(View view) {
        skipToNextVoid();
    }

    public void skipToNextVoid() {
        if (Playlist.list().size() == 0 && Playlist.getAudio() == null){return;}

        nextAudioSend();
    }



    /**
     * Flips the shuffle control to the opposite of the stored flag, then asks the model to resort.
     * setListSort returns where the playing track now sits, and that value is copied into the
     * service's currentAudio and the adapter so both keep pointing at the same track.
     */
    public void setRandomVoid(int playlist) {

            if (Playlist.get(playlist) == null){return;}


            if (Playlist.get(playlist).isRandom) {

                AC.updateLinkParamsVisibility("isShuffleEnabled", false);
                AC.updateLinkParamsState("shuffleOnOff", 0);

            } else {

                AC.updateLinkParamsVisibility("isShuffleEnabled", true);
                AC.updateLinkParamsState("shuffleOnOff", 1);
            }

            int position = Playlist.setListSort(!Playlist.get(playlist).isRandom, playlist);

            if (player != null) {
                player.currentAudio = position;
            }

            adapter.setPosition(position);
            adapter.notifyDataSetChanged();
            updatePlayerMeta();

    }

    /**
     * Same pattern for reverse order. revertSort returns the playing track's new index, which the
     * service and the adapter both adopt.
     */
    public void setSortRevertVoid(int playlist) {


            if (Playlist.get(playlist) == null){return;}


            if (Playlist.get(playlist).isRevertSort) {

                AC.updateLinkParamsVisibility("isRevertSortEnabled", false);

                AC.updateLinkParamsState("revertSortOnOff", 0);

            } else {

                AC.updateLinkParamsVisibility("isRevertSortEnabled", true);

                AC.updateLinkParamsState("revertSortOnOff", 1);
            }

            int position = Playlist.revertSort(playlist);



            if (player != null) {
                player.currentAudio = position;
            }

            adapter.setPosition(position);
            adapter.notifyDataSetChanged();
            updatePlayerMeta();

    }


    /**
     * Server config replaces the local one and rebuilds the identifier; one interstitial is shown
     * unless the account is VIP, and show_next_ads stays off because ad_index is -1.
     */
    public Server.ServerDataLoadEvent afterLoadDataServer = new Server.ServerDataLoadEvent() {
        @Override
        public void compleate(final appConfig conf, String lastVersionApp, Boolean newVerVis, final String ad_url, Boolean ban, final String ban_description, Boolean liteKeeper, PromoAction.PromoElement promoElement) {
                if (conf.vip != true) {
                    loadAdFromAdmob();
                }
                // The ban dialog can only close by finishing the activity, but the rest of this
                // callback still runs first and applies the received config.
                if (ban){
                      ban(ban_description);
                }
                promoActionProvider.setPromoElement(promoElement);
                AppConfig = conf;
                updateids();

                if (AppConfig.vip) {
                    vipEnable();
                }

                // custom_ad is read only by show_next_ads, which stays idle while ad_index is -1.
                custom_ad = ad_url;
                System.out.println("COMPLEATE_LOAD_SERVER");
                ad_index = -1;
        }
    };

    public void openSearchEdit(View view) {
    }

    private String custom_ad = null;

    /**
     * Pause sets the skin's play state to 0. Loading and play both set it to 1.
     */
    public void setPlayerStatusPause() {
        Log.d(TAG, "setPlayerStatusPause");
        if (adapter != null) {
            adapter.pause();
        }
        AC.updateLinkParamsState("playAudioState", 0);
    }


    public void setPlayerStatusLoading() {
        if(adapter != null) {

            adapter.play();

        }
        AC.updateLinkParamsState("playAudioState", 1);
    }

    public void setPlayerStatusPlay() {
        if (adapter != null){
            adapter.play();
        }

        AC.updateLinkParamsState("playAudioState", 1);
    }


    private BroadcastReceiver onErrorPlayer = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "EROOOR СОбытие на форме");
            playerError(intent.getIntExtra("code", -1));
        }
    };

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        System.out.println("onNewIntentonNewIntentonNewIntent:"+intent.getAction() );
    }

    @Override
    public void onResume() {
        // Refreshes the list and labels when the adapter exists, and refreshes the album image
        // once thumbnails are ready. The three local receivers are registered here and removed in
        // onPause, so service updates change the views only while the activity is in the
        // foreground.
        super.onResume();
        System.out.println();
        Log.d(TAG, "!!!!!!!!!!!!HANDEL:onResume");
        if (adapter != null) {
            adapter.setPosition(Playlist.getAudioPosition());
            updatePlayerMeta();
            adapter.notifyDataSetChanged();

            if (itunesAudioApi != null && thumbBigSpace != null){
                itunesAudioApi.updateAlbumImageFromIT();
            }

        }
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                                                                 new IntentFilter(Broadcast_GET_PROGRESS));
        LocalBroadcastManager.getInstance(this).registerReceiver(onDataService,
                                                                 new IntentFilter(Broadcast_DATA));
        LocalBroadcastManager.getInstance(this).registerReceiver(onErrorPlayer,
                                                                 new IntentFilter(Broadcast_ERROR_PLAYER));



    }

    /**
     * Takes seconds. The seek bar's max is the duration, so a 215-second track at second 62 shows
     * 62 of 215 with both times formatted.
     */
    private void setProgressTime(int max, int progress){

        AC.updateLinkProgress("progress", progress, max);
        AC.updateLinkText("labelTimeStartCurrent", methods.timeDuration(progress));
        AC.updateLinkText("labelTimeEndCurrent", methods.timeDuration(max));
    }

    /**
     * Turns the service's millisecond values into seconds and skips updates while the user is
     * dragging the seek bar.
     */
    private  BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (player != null && OnSeek == false){
                setProgressTime(player.getAudioDuration()/1000, player.getAudioPosition()/1000);
            }
        }
    };

    @Override
    protected void onPause() {
        // Removes the same three receivers that onResume registers.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(onErrorPlayer);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(onDataService);
        super.onPause();

    }



    /**
     * Action names shared with the service. PLAY_NEW_AUDIO carries commands out, and DATA,
     * GET_PROGRESS and ERROR_PLAYER carry updates back.
     */
    public  final  static  String Broadcast_DATA = "com.tordania.syxme.vkmp.dataActivity",  Broadcast_GET_PROGRESS = "com.tordania.syxme.vkmp.GetProgressAudio", Broadcast_PLAY_NEW_AUDIO = "com.tordania.syxme.vkmp.PlayNewAudio", Broadcast_ERROR_PLAYER = "com.tordania.syxme.vkmp.errorPlayer", Broadcast_RELOAD_EQ_LIST = "com.tordania.syxme.vkmp.RELOAD_EQ_LIST", Broadcast_SETUP_EQ = "com.tordania.syxme.vkmp.SETUP_EQ";
    /**
     * Notification id cancelled by removeNotification when the activity is destroyed.
     */
    private static final int NOTIFICATION_ID = 101;

    /**
     * Hiding and showing the big player also refreshes the labels, so the panel shows the current
     * track whenever it opens.
     */
    public void hidePlayer() {
        AC.updateLinkParamsVisibility("isShowBigPlayer", false);
        PlayerWindow =  false;
        updatePlayerMeta();
    }


    public void showPlayer(){
        PlayerWindow = true;
        AC.updateLinkParamsVisibility("isShowBigPlayer", true);
        updatePlayerMeta();
    }

    private  void removeNotification(){
        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(NOTIFICATION_ID);
    }

    public void openCustomEq(View view){
    }

    private void selectPlaylist(String code) {
    }

    public void openArtistPage(PlayListField item) {
    }


    /**
     * One intent can carry several extras, and each is handled in this order. playing "1", "0" and
     * "3" set play, pause and loading. endTrack "1" moves the highlight. update_metadata "1", "2"
     * and "3" refresh metadata, fetch the album image and scroll to the playing row. exit_app "1"
     * finishes the activity, and any radiometa value shows the radio artist and title.
     */
    private BroadcastReceiver onDataService = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String playing = intent.getStringExtra("playing");
                    String EndTrack = intent.getStringExtra("endTrack");
                    String updateImage = intent.getStringExtra("updateImage");
                    String update_metadata = intent.getStringExtra("update_metadata");
                    String exit_app = intent.getStringExtra("exit_app");
                    String radio_meta = intent.getStringExtra("radiometa");

                    if (playing != null) {
                        System.out.println("onDataService:playing="+playing);
                        if (playing.equals("1")) {
                            setPlayerStatusPlay();
                        }
                        if (playing.equals("0")) {
                            setPlayerStatusPause();
                        }

                        if (playing.equals("3")) {
                            setPlayerStatusLoading();
                        }
                    }

                    if (EndTrack != null) {
                        System.out.println("onDataService:endTrack="+EndTrack);
                        if (EndTrack.equals("1")) {
                            updateList();
                        }
                    }

                    if (updateImage != null) {

                        if (updateImage.equals("ok")) {
                            updatePlayerImage();
                        }
                    }

                    if (update_metadata != null) {
                        System.out.println("onDataService:update_metadata="+update_metadata);
                        if (update_metadata.equals("1")) {
                            updateMetadataFromService();
                        }

                        if (update_metadata.equals("2")) {
                            itunesAudioApi.updateAlbumImageFromIT();
                        }

                        if (update_metadata.equals("3")) {
                            trackListScroll();
                        }

                    }
                    System.out.println("exit_appexit_appexit_app");

                    if (exit_app != null) {

                        if (exit_app.equals("1")) {
                            MainActivity.this.finish();
                        }


                    }

                    if (radio_meta != null) {
                        updateMetadataRadio(intent.getStringExtra("artist"), intent.getStringExtra("title"));
                    }

                    Log.d(TAG, "playing:"+playing+" endTrack:"+EndTrack);

                }
            };

    private Boolean playerError_init = false;

    /**
     * Error 10 triggers a connectivity check. Without a network the user is told and
     * authentication restarts, which then falls back to the offline cache. Error 5 is only logged,
     * and every other code, including -1, is ignored.
     */
    private void playerError(int errorCode){

        if (playerError_init == false) {

            if (errorCode == 10) {
                Log.d(TAG, "PLAYEEEEEER : Ошибка mp3 файла");

                new methods.checkInternet(new Internet() {

                    @Override
                    public void good() {
                        Log.d(TAG, "INTERNET AVIABLE");
                        playerError_init = false;
                    }

                    @Override
                    public void failed() {
                        Log.d(TAG, "INTERNET NOT");
                        toast("Отсутствует интернет");
                        startAuth(true);
                        playerError_init = false;
                    }
                }).execute();
            }
            if (errorCode == 5) {

                playerError_init = false;
                Log.d(TAG, "PLAYEEEEEER : Сервер недоступен");
            }
        }
    }
}
