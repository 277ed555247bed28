/*
 * Drives the login, code and captcha screens, auth's loaders and the recommendation, group and
 * friend screens against the local server started by StubServer. Each test gets a fresh VPlayList
 * with a CACHE entry, and auth and loadPlaylist fill it under keys such as MAIN, GROUP and RECOMS.
 * Every answer arrives asynchronously, so each step that starts a load is followed by await, which
 * keeps idling the main looper until a condition holds. The loader and list tests first call
 * signedIn, which repeats the new-device sequence: login answers 4, the code is accepted, then a
 * second login answers 0.
 */
package com.tordania.syxme.omp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tordania.syxme.omp.space.Cookie;
import com.tordania.syxme.omp.space.ObjectJS;
import com.tordania.syxme.omp.space.PlayList;
import com.tordania.syxme.omp.space.VPlayList;
import com.tordania.syxme.omp.space.VPlayListField;
import com.tordania.syxme.omp.space.authResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.StubServer;

/**
 * The account screens and auth's loaders against the account-site stand-in (stubs/data/account-*.tsv).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountTest {
    /**
     * Values the tests treat as correct. The "wrong-pass" and "1111" inputs below bring the error
     * answers.
     */
    private static final String EMAIL = "ivan@example.com", PASS = "secret123", CODE = "24680", CAPTCHA = "k7m2p";
    private Application app;
    /**
     * Shared with the auth that signedIn builds, so loaded tracks land here and are read back
     * through item(key) or item(index).
     */
    private VPlayList playlist;

    @Before
    public void setUp() {
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
        playlist = new VPlayList(app);
        // The group-wall test later sets this entry's list to null to check that loading still
        // completes without it.
        playlist.push("CACHE", "Кэшированные записи", "cache");
    }

    @Test
    public void loginScreenShowsAWrongPasswordAndTheCaptchaAfterAWrongCode() throws Exception {
        // An empty email extra. The code-step test instead opens the same screen with code_url,
        // headers, cookie, agent and code extras.
        authvk screen = Robolectric.buildActivity(authvk.class, new Intent(app, authvk.class).putExtra("email", "")).setup().get();
        EditText pass = screen.findViewById(R.id.pass), code = screen.findViewById(R.id.code);
        TextView info = screen.findViewById(R.id.info), codeInfo = screen.findViewById(R.id.codeInfo);
        ((EditText) screen.findViewById(R.id.email)).setText(EMAIL);
        pass.setText("wrong-pass");
        // Called directly with a null View instead of through a click.
        screen.authLogin(null);
        // A wrong password must clear the pass field and keep the login button visible for a
        // retry.
        await(() -> info.getText().toString().equals("Не верный логин пароль"));
        assertEquals("", pass.getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.authLogin_btn).getVisibility());

        // The correct password on a new device leads to the code step rather than finishing the
        // screen.
        pass.setText(PASS);
        screen.authLogin(null);
        await(() -> screen.findViewById(R.id.acceptCode).getVisibility() == View.VISIBLE);
        // A wrong code sets the code error text but stays on the code step.
        code.setText("1111");
        screen.authCode(null);
        await(() -> codeInfo.getText().toString().equals("Неверный код"));
        // The right code is answered with a captcha here, so one more entry is needed, and the
        // code field is cleared for it.
        code.setText(CODE);
        screen.authCode(null);
        await(() -> screen.findViewById(R.id.captcha).getVisibility() == View.VISIBLE);
        assertEquals("Введите код с изображения", codeInfo.getText().toString());
        assertEquals("", code.getText().toString());

        // The captcha text goes through the same authCode path as the code.
        code.setText(CAPTCHA);
        screen.authCode(null);
        await(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // StorageUtil reading back 1001 shows the successful login was persisted, not only
        // reported to the screen.
        assertEquals(1001, new StorageUtil(app).GetID());
    }

    @Test
    public void aClearedCookieIsKeptEmptyAndRestoredFromItsString() {
        Cookie cookie = new Cookie();
        // remixdt arrives with an empty value. merge must keep it as an empty entry instead of
        // dropping it.
        cookie.merge(List.of(new ObjectJS("Set-Cookie", "remixsid=1; path=/"), new ObjectJS("Set-Cookie", "remixdt=; path=/")));
        Cookie restored = new Cookie();
        // The round trip through toString and fromString must keep both entries and their order,
        // giving "remixsid=1;remixdt=".
        restored.fromString(cookie.toString());
        assertEquals("remixsid=1;remixdt=", restored.toHeaders());
    }

    @Test
    public void codeStepOpenedByTheMainScreenKeepsTheSavedLoginAndAPlainPageAnswerIsAnError() throws Exception {
        // Saved credentials that the code-step screen must leave in place; this is checked on the
        // last line.
        new StorageUtil(app).SaveAuth(EMAIL, PASS);
        auth other = new auth(app), ax = new auth(app);
        // Answer code 4 means a confirmation code is needed. login has filled code_url, headers,
        // cookie and UserAgent, which are used below.
        assertEquals(4, login(other, EMAIL, PASS).code);
        // Sent to /login, acceptAuth gets a plain page instead of a code answer, and the response
        // must come back with error set.
        other.code_url = "/login";
        authResponse[] plain = {null};
        other.acceptAuth(CODE, r -> plain[0] = r);
        await(() -> plain[0] != null);
        assertTrue(plain[0].error);

        // A second auth, so the screen starts from a fresh code-step session.
        assertEquals(4, login(ax, EMAIL, PASS).code);
        // as MainActivity.showAuthForm(int)
        authvk screen = Robolectric.buildActivity(authvk.class, new Intent(app, authvk.class).putExtra("code_url", ax.code_url)
                .putExtra("headers", ax.headers).putExtra("cookie", ax.cookie).putExtra("agent", ax.UserAgent).putExtra("code", 4)).setup().get();
        ((EditText) screen.findViewById(R.id.code)).setText(CODE);
        // Submitting the right code from this entry point must finish the screen. The stored
        // password must survive even though the screen's email and pass fields were never filled.
        screen.authCode(null);
        await(screen::isFinishing);
        assertEquals(PASS, new StorageUtil(app).GetAuth().pass);
    }

    @Test
    public void ownTracksAndPlaylistsLoadAndTheirTracksGetStreamUrls() throws Exception {
        auth ax = signedIn();
        List<PlayList> firstPage = new ArrayList<>(), done = new ArrayList<>();
        // The test waits on the second argument's list and then expects the third to have received
        // exactly one list.
        ax.getPlaylist(new ArrayList<String>(), done::add, firstPage::add);
        await(() -> done.size() == 1);
        assertEquals(1, firstPage.size());
        assertEquals(4, playlist.item("MAIN").list.size());
        assertEquals("Ночной город", playlist.item("MAIN").list.get(0).title);
        assertEquals("Лунный Берег", playlist.item("MAIN").list.get(0).artist);

        // The first own playlist is under key 1_MYPS0. Its tracks are fetched only by load below.
        VPlayListField mine = playlist.item("1_MYPS0");
        assertEquals("Любимое", mine.title);
        assertEquals(3, load(playlist.itemPosition("1_MYPS0")).list.size());

        boolean[] resolved = {false};
        // Resolves stream URLs for MAIN starting at track 0. The callback gets true once they are
        // set.
        playlist.getUrlsForDownload(playlist.itemPosition("MAIN"), 0, ok -> resolved[0] = ok);
        await(() -> resolved[0]);
        assertEquals("https://muzofond.fm/track/1.wav", playlist.item("MAIN").list.get(0).getUrl());
    }

    @Test
    public void friendsScreenClosesWithoutAStoredCookie() {
        // No cookie was stored in this test, so setup must end with the screen finishing and
        // setting no result intent.
        frend_list screen = Robolectric.buildActivity(frend_list.class, new Intent(app, frend_list.class)).setup().get();
        assertTrue(screen.isFinishing());
        assertNull(shadowOf(screen).getResultIntent());
    }

    @Test
    public void groupsScreenReturnsTheChosenGroupWhoseWallTracksLoad() throws Exception {
        auth ax = signedIn();
        // group_list loads the groups itself with the session from signedIn. await waits for the
        // adapter, which appears only when that answer is in.
        group_list screen = Robolectric.buildActivity(group_list.class, new Intent(app, group_list.class)).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        await(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());

        // row lays the list out first, so the view holder for position 1 exists to be clicked.
        row(list, 1).findViewById(R.id.item).performClick();
        Intent result = result(screen);
        assertEquals("3002", result.getStringExtra("id"));

        List<PlayList> done = new ArrayList<>();
        // The returned id is passed straight to the loader, and the wall tracks land under GROUP.
        ax.getPlaylistGroup(result.getStringExtra("id"), done::add, p -> { });
        await(() -> done.size() == 1);
        assertEquals(4, playlist.item("GROUP").list.size());
        assertEquals("Туман над рекой", playlist.item("GROUP").list.get(3).title);
    }

    @Test
    public void groupWallTracksLoadWhenTheCacheHasNoList() throws Exception {
        auth ax = signedIn();
        // A null list in CACHE must not stop the group wall from loading all four tracks.
        playlist.item("CACHE").list = null;
        List<PlayList> done = new ArrayList<>();
        ax.getPlaylistGroup("3002", done::add, p -> { });
        await(() -> done.size() == 1);
        assertEquals(4, playlist.item("GROUP").list.size());
    }

    @Test
    public void recommendationsScreenHandsBackASectionOrAnAlbumWhoseTracksLoad() throws Exception {
        signedIn();
        recoms screen = recoms();
        // the fifth playlist comes with the blocks, after the four of the first page
        recomsList(screen).getChildAt(4).findViewById(R.id.item).performClick();
        // A section pick returns a title and an id but no owner_id, and that absence tells it
        // apart from an album pick.
        Intent section = result(screen);
        assertEquals("В дорогу", section.getStringExtra("title"));
        assertNull(section.getStringExtra("owner_id"));
        // as MainActivity.loadVPlayListFromRecoms
        playlist.shift("RECOMS", section.getStringExtra("title"));
        playlist.item("RECOMS").id = section.getStringExtra("id");
        playlist.item("RECOMS").type = "recoms";
        playlist.item("RECOMS").owner_id = "1001";
        // Cleared so loadPlaylist treats the entry as not yet loaded.
        playlist.item("RECOMS").isLoaded = false;
        assertEquals(3, load(0).list.size());

        // A new screen is needed because the first one finished with its result.
        screen = recoms();
        RecyclerView albums = recomsList(screen).getChildAt(5).findViewById(R.id.playlist);
        // Child 5 is the album block. Its own RecyclerView holds three album previews.
        assertEquals("Новые альбомы", ((TextView) recomsList(screen).getChildAt(5).findViewById(R.id.title)).getText().toString());
        assertEquals(3, albums.getAdapter().getItemCount());
        row(albums, 1).findViewById(R.id.item).performClick();
        Intent album = result(screen);
        assertEquals("Дорога домой", album.getStringExtra("title"));
        // Three tracks come for this block pick, against two for the grid pick in the next test.
        assertEquals(3, loadAlbum(album).list.size());
    }

    @Test
    public void showAllOpensTheAlbumGridWhosePickGoesBackThroughTheRecommendations() throws Exception {
        signedIn();
        recoms screen = recoms();
        // showAll starts albumsViewer for a result, with request code 1 and the block title.
        recomsList(screen).getChildAt(5).findViewById(R.id.showAll).performClick();
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(1, started.requestCode);
        assertEquals("Новые альбомы", started.intent.getStringExtra("title"));

        // The grid is built from the exact intent recoms started, so it gets the same extras.
        albumsViewer grid = Robolectric.buildActivity(albumsViewer.class, started.intent).setup().get();
        RecyclerView albums = grid.findViewById(R.id.playlist);
        await(() -> albums.getAdapter().getItemCount() == 3);
        row(albums, 0).findViewById(R.id.item).performClick();
        Intent album = result(grid);
        assertEquals("-2000001", album.getStringExtra("owner_id"));
        assertEquals("11", album.getStringExtra("playlist_id"));
        // 18 characters is the hash length in the server data. A grid pick carries the hash,
        // unlike the block previews.
        assertEquals(18, album.getStringExtra("access_hash").length());

        // Feeding the grid's pick back with request code 1 makes recoms finish with that album as
        // its own result.
        screen.onActivityResult(1, Activity.RESULT_OK, album);
        assertEquals("Stone Heart", result(screen).getStringExtra("title"));
        assertEquals(2, loadAlbum(album).list.size());
    }

    @Test
    public void theAlbumGridAsksForPageAfterPageAsItIsScrolledToTheEnd() throws Exception {
        signedIn();
        recoms screen = recoms();
        // Child 6 is the block whose full list comes in several pages.
        recomsList(screen).getChildAt(6).findViewById(R.id.showAll).performClick();
        albumsViewer grid = Robolectric.buildActivity(albumsViewer.class, shadowOf(screen).getNextStartedActivityForResult().intent).setup().get();
        RecyclerView albums = grid.findViewById(R.id.playlist);
        // Each round scrolls to the last item, which is what makes the grid ask for the next page.
        // The grid reaches 25 only after the later pages have been appended, so a grid that stops
        // paging fails the await.
        await(() -> {
            albums.scrollToPosition(albums.getAdapter().getItemCount() - 1);
            return albums.getAdapter().getItemCount() == 25;
        });
    }

    @Test
    public void artistPageGivesThePopularTracksAndTheAlbums() throws Exception {
        auth ax = signedIn();
        List<VPlayListField> albums = new ArrayList<>();
        List<PlayList> tracks = new ArrayList<>();
        // getArtist answers once, with the popular tracks, a cover and the album entries.
        ax.getArtist("4", (list, cover, album_list) -> {
            tracks.add(list);
            albums.addAll(album_list);
        });
        await(() -> tracks.size() == 1);
        assertEquals(2, tracks.get(0).size());
        assertEquals("Iron Meadow", tracks.get(0).get(0).artist);
        assertEquals(2, albums.size());
        assertEquals("Stone Heart", albums.get(1).title);
        assertEquals("-2000001", albums.get(1).owner_id);
    }

    /** Signs in as authvk does on a new device (password, then code) and builds MainActivity's auth. */
    private auth signedIn() throws Exception {
        // This auth has no VPlayList. It only completes the code step so that the next login goes
        // through.
        auth first = new auth(app);
        assertEquals(4, login(first, EMAIL, PASS).code);
        authResponse[] coded = {null};
        first.acceptAuth(CODE, r -> coded[0] = r);
        await(() -> coded[0] != null);
        // This auth shares the test's VPlayList. After the code step, the same credentials must
        // log in with answer code 0.
        auth ax = new auth(playlist, app);
        assertEquals(0, login(ax, EMAIL, PASS).code);
        return ax;
    }

    /**
     * Turns the callback-based login into a blocking call. The one-element array carries the
     * answer out of the lambda.
     */
    private authResponse login(auth ax, String email, String pass) throws Exception {
        authResponse[] response = {null};
        ax.login(email, pass, app, r -> response[0] = r);
        await(() -> response[0] != null);
        return response[0];
    }

    /**
     * Seven children in recomsList mark a fully built screen. The tests then reach into children
     * 4, 5 and 6.
     */
    private recoms recoms() throws Exception {
        recoms screen = Robolectric.buildActivity(recoms.class, new Intent(app, recoms.class)).setup().get();
        await(() -> recomsList(screen).getChildCount() == 7);
        return screen;
    }

    private static LinearLayout recomsList(recoms screen) {
        return screen.findViewById(R.id.recomsList);
    }

    /** A track list loaded by VPlayList.loadPlaylist, as MainActivity opens it. */
    private VPlayListField load(int index) throws Exception {
        boolean[] done = {false};
        // Only the second callback is awaited, and the first is ignored.
        playlist.loadPlaylist(null, null, index, ok -> { }, ok -> done[0] = true);
        await(() -> done[0]);
        return playlist.item(index);
    }

    /** As MainActivity.loadAlbom with the extras of an album pick. */
    private VPlayListField loadAlbum(Intent album) throws Exception {
        // Same setup as the section case in the recommendations test, but with type "playlist" and
        // the owner, album id and access_hash taken from the pick.
        playlist.shift("RECOMS", album.getStringExtra("title"));
        VPlayListField item = playlist.item("RECOMS");
        item.id = album.getStringExtra("playlist_id");
        item.owner_id = album.getStringExtra("owner_id");
        item.access_hash = album.getStringExtra("access_hash");
        item.type = "playlist";
        item.isLoaded = false;
        return load(playlist.itemPosition("RECOMS"));
    }

    private static Intent result(Activity screen) {
        // Fails the test unless the screen has already finished with RESULT_OK.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        return shadowOf(screen).getResultIntent();
    }

    /** The laid-out row of a list. */
    private static View row(RecyclerView list, int position) {
        // An explicit measure and layout at 1080×1920 makes the RecyclerView bind its rows.
        // Without it, findViewHolderForAdapterPosition can return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // At most 600 rounds, each advancing looper time by 20 ms and sleeping 20 ms of real time.
        // That gives about 12 s of wall time before the final assert fails the test.
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }
}
