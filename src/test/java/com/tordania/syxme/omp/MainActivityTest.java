/*
 * Drives MainActivity as a user would. Every test starts from Start.launch, reaches views by name
 * through activity.AC.getViewBinder, taps them and waits with Start.run. That method advances the
 * paused main looper in 20 ms steps until a condition holds. RecyclerView rows are reached through
 * the ActivityController each view holder keeps in its AC field, read by reflection. Private
 * fields of the player service and the activity are read with ReflectionHelpers to see whether
 * audio plays.
 */
package com.tordania.syxme.omp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.tordania.syxme.omp.skinner.ActivityController;
import com.tordania.syxme.omp.space.PlayListField;
import com.tordania.syxme.omp.space.appConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The jobs of the main screen, done as a user does them, with the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MainActivityTest {
    private MainActivity activity;

    @Before
    public void launch() {
        // A fresh app and activity for each test, already past its first load.
        activity = Start.launch();
    }

    private RecyclerView list(String name) {
        return (RecyclerView) activity.AC.getViewBinder(name);
    }

    /**
     * Searches activity.Playlist by title and scrolls the card into view so the RecyclerView binds
     * a holder. Start.run(() -> true) runs one 20 ms slice of the looper, enough for that layout
     * pass. A title that is absent fails the test.
     */
    private ActivityController card(String title) {
        RecyclerView cards = list("playlists");
        for (int i = 0; i < activity.Playlist.length(); i++) {
            if (!activity.Playlist.get(i).title.equals(title)) continue;
            cards.scrollToPosition(i);
            Start.run(() -> true);
            return ac(cards.findViewHolderForAdapterPosition(i));
        }
        throw new AssertionError("no card " + title);
    }

    /**
     * Unlike card, this waits until the holder exists, since binding a far row can take more than
     * one slice.
     */
    private ActivityController row(int position) {
        RecyclerView tracks = list("trackPlaylist");
        tracks.scrollToPosition(position);
        Start.run(() -> tracks.findViewHolderForAdapterPosition(position) != null);
        return ac(tracks.findViewHolderForAdapterPosition(position));
    }

    /**
     * The AC field is private to the holder class, so a holder without such a field fails the test
     * with an AssertionError.
     */
    private static ActivityController ac(RecyclerView.ViewHolder holder) {
        try {
            Field field = holder.getClass().getDeclaredField("AC");
            field.setAccessible(true);
            return (ActivityController) field.get(holder);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static String text(ActivityController ac, String name) {
        return ((TextView) ac.getViewBinder(name)).getText().toString();
    }

    /**
     * Goes through every adapter position, scrolling to each row, so rows off screen are counted
     * too.
     */
    private List<String> titlesOnScreen() {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list("trackPlaylist").getAdapter().getItemCount(); i++) titles.add(text(row(i), "labelTitle"));
        return titles;
    }

    private void open(String title) {
        card(title).getViewBinder("btnSelectPlaylist").performClick();
        // Both checks are needed: current_show can change before the track list has been filled.
        assertTrue(Start.run(() -> activity.Playlist.get(activity.Playlist.current_show).title.equals(title)
                && list("trackPlaylist").getAdapter().getItemCount() > 0));
    }

    private void drawer(int item) {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // Fires the menu item as a tap would, then runs one looper slice.
        nav.getMenu().performIdentifierAction(item, 0);
        Start.run(() -> true);
    }

    private static void click(View parent, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Matches views whose text contains the given string. If nothing matches, get(0) throws
        // and the test fails.
        parent.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    private String nextStarted() {
        // Takes the next started activity's intent off the shadow's queue, so consecutive calls
        // see consecutive starts.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void startShowsTheCatalogueCollectionsAsCards() {
        assertEquals("Кэшированные записи", text(card("Кэшированные записи"), "labelTitle"));
        assertEquals("Русский рок", text(card("Русский рок"), "labelTitle"));
        // The card count is fixed at 55 by the catalogue data this setup loads.
        assertEquals(55, list("playlists").getAdapter().getItemCount());
    }

    @Test
    public void openingACardShowsItsTracks() {
        open("Русский рок");
        assertEquals(List.of("Дорога домой", "Старый двор", "Последний трамвай", "Туман над рекой"), titlesOnScreen());
        assertEquals("Северный Ветер", text(row(0), "labelArtist"));
        // Duration is shown as minutes:seconds, e.g. 230 seconds gives "3:50".
        assertEquals("3:50", text(row(0), "labelTime"));
    }

    /** Caches the given rows of Новинки and waits until the cached list holds them. */
    private void cacheFromNew(int... rows) {
        open("Новинки");
        for (int row : rows) row(row).getViewBinder("btnDownload").performClick();
        // Waits until the CACHE list holds exactly as many tracks as rows were tapped.
        assertTrue(Start.run(() -> activity.Playlist.item("CACHE").list.size() == rows.length));
    }

    private boolean playing() {
        // The service's private player field is null until something has been played, hence the
        // null check.
        MediaPlayer player = ReflectionHelpers.getField(Start.service.get(), "mediaPlayer");
        return player != null && player.isPlaying();
    }

    @Test
    public void aTappedTrackPlaysPausesAndGoesOnToTheNext() {
        open("Новинки");
        row(0).getViewBinder("btnPlayPauseCurrent").performClick();
        assertTrue(Start.run(this::playing));
        // Durations are in milliseconds: 192000 is 3:12. A change to 178000 below shows the next
        // track's audio has loaded.
        assertEquals(192000, Start.service.get().getAudioDuration());
        assertEquals("Ночной город", text(activity.AC, "labelTitleCurrent"));
        activity.AC.getViewBinder("btnPlayPause").performClick();
        assertTrue(Start.run(() -> !playing()));
        activity.AC.getViewBinder("btnNext").performClick();
        assertTrue(Start.run(() -> playing() && Start.service.get().getAudioDuration() == 178000));
        assertEquals("Летний дождь", text(activity.AC, "labelTitleCurrent"));
    }

    /** Slides the big player's slider to a second before the end of the track. */
    private void slideToTheEnd() {
        SeekBar bar = (SeekBar) activity.AC.getViewBinder("progress");
        // The slider's maximum is in seconds, e.g. 178000 ms gives 178. Waiting for this match
        // makes sure the slider belongs to the current track. Setting 177 and calling
        // onStopTrackingTouch seeks as releasing the thumb would.
        assertTrue(Start.run(() -> bar.getMax() == Start.service.get().getAudioDuration() / 1000));
        bar.setProgress(bar.getMax() - 1);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    @Test
    public void aTrackThatEndsIsFollowedByTheNextOrPlaysAgainOnRepeat() {
        open("Новинки");
        row(0).getViewBinder("btnPlayPauseCurrent").performClick();
        assertTrue(Start.run(this::playing));
        slideToTheEnd();
        // Reaching the end moves playback on to the next track.
        assertTrue(Start.run(() -> playing() && Start.service.get().getAudioDuration() == 178000));
        assertEquals("Летний дождь", text(activity.AC, "labelTitleCurrent"));
        activity.AC.getViewBinder("btnRepeat").performClick();
        slideToTheEnd();
        // With repeat on, the same title plays again, and a position under 170000 ms shows it
        // restarted instead of staying near 177 s.
        assertTrue(Start.run(() -> playing() && Start.service.get().getAudioPosition() < 170000));
        assertEquals("Летний дождь", text(activity.AC, "labelTitleCurrent"));
    }

    @Test
    public void aCachedFileThatCantBeReadStopsThePlayer() throws IOException {
        cacheFromNew(0);
        PlayListField cached = activity.Playlist.item("CACHE").list.get(0);
        // The cached copy is the file _vk_ plus the track's hash in the default path. Overwriting
        // it with bytes that are not audio must leave the service with no track and no playback.
        Files.write(new File(StorageUtil.getDefaultFilePath(), "_vk_" + cached.getHash()).toPath(), "damaged".getBytes());
        open("Кэшированные записи");
        row(0).getViewBinder("btnPlayPauseCurrent").performClick();
        assertTrue(Start.run(() -> ReflectionHelpers.getField(Start.service.get(), "track") == null));
        assertFalse(playing());
    }

    @Test
    public void searchForAnArtistListsOnlyTheirTracks() {
        activity.AC.getViewBinder("btnShowSearchField").performClick();
        EditText search = (EditText) activity.AC.getViewBinder("searchText");
        search.setText("Iron Meadow");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The shown list becomes the one with code_name SEARCH once results arrive.
        assertTrue(Start.run(() -> activity.Playlist.get(activity.Playlist.current_show).code_name.equals("SEARCH")
                && list("trackPlaylist").getAdapter().getItemCount() > 0));
        assertEquals(List.of("Stone Heart", "Electric Night"), titlesOnScreen());
    }

    @Test
    public void typingTwoLettersOnACardShowsTheSearchListWithTheLoadedTracks() {
        open("Новинки");
        open("Drum & Bass");
        activity.AC.getViewBinder("btnShowSearchField").performClick();
        ((EditText) activity.AC.getViewBinder("searchText")).setText("лу");
        // No search action is sent. The run loop idles for about 3 seconds of real time, and
        // typing alone must switch to the search list.
        long end = System.currentTimeMillis() + 3000;
        Start.run(() -> System.currentTimeMillis() > end);
        assertEquals("SEARCH", activity.Playlist.get(activity.Playlist.current_show).code_name);
        // Both titles come from the tracks loaded by opening the two cards above.
        assertEquals(List.of("Ночной город", "Летний дождь"), titlesOnScreen());
    }

    @Test
    public void aRowsEditButtonChangesItsArtistAndTitle() {
        open("Новинки");
        row(0).getViewBinder("btnEdit").performClick();
        Start.run(() -> true);
        AlertDialog editor = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The editor opens filled with the row's current artist and title.
        EditText artist = editor.findViewById(R.id.artist), title = editor.findViewById(R.id.title);
        assertEquals("Лунный Берег", artist.getText().toString());
        assertEquals("Ночной город", title.getText().toString());
        artist.setText("Moon Shore");
        title.setText("Night City");
        editor.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Start.run(() -> true);
        assertEquals("Night City", text(row(0), "labelTitle"));
        assertEquals("Moon Shore", text(row(0), "labelArtist"));
    }

    @Test
    public void aCachedTrackShowsUpInTheCachedList() {
        cacheFromNew(1);
        String title = text(row(1), "labelTitle");
        open("Кэшированные записи");
        assertEquals(List.of(title), titlesOnScreen());
    }

    /** Puts the cached list's row into a playlist: the last choice makes a new one with the name. */
    private void pushToPlaylist(int row, String newName) {
        row(row).getViewBinder("btnPushPlaylist").performClick();
        Start.run(() -> true);
        AlertDialog choose = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ListView items = choose.getListView();
        // Item 0 chooses the first existing playlist. The last item asks for a name, typed into
        // the second dialog's EditText.
        shadowOf(items).performItemClick(newName == null ? 0 : items.getCount() - 1);
        Start.run(() -> true);
        if (newName == null) return;
        AlertDialog name = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) shadowOf(name).getView()).setText(newName);
        name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Start.run(() -> true);
    }

    @Test
    public void aNewPlaylistGetsItsTracksAndKeepsTheOrderADragGivesThem() {
        cacheFromNew(0, 1);
        open("Кэшированные записи");
        List<String> cached = titlesOnScreen();
        pushToPlaylist(0, "Road");
        pushToPlaylist(1, null);
        open("Road");
        // The expected order puts the row pushed second before the row pushed first.
        assertEquals(List.of(cached.get(1), cached.get(0)), titlesOnScreen());

        RecyclerView tracks = list("trackPlaylist");
        // A drag is simulated by calling the ItemTouchHelper callback's onMove from position 0 to
        // 1, which swaps the two rows back into the cached order.
        ItemTouchHelper drag = ReflectionHelpers.getField(activity, "mItemTouchHelper");
        ReflectionHelpers.<ItemTouchHelper.Callback>getField(drag, "mCallback").onMove(tracks,
                tracks.findViewHolderForAdapterPosition(0), tracks.findViewHolderForAdapterPosition(1));
        assertEquals(cached, titlesOnScreen());
        // A newly built activity must show the same order, so the drag has to outlast the
        // activity.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(Start.run(() -> Start.loaded(activity)));
        open("Road");
        assertEquals(cached, titlesOnScreen());
    }

    private List<String> tracksOf(String code) {
        List<String> titles = new ArrayList<>();
        for (PlayListField track : activity.Playlist.item(code).list.getArray()) titles.add(track.title);
        return titles;
    }

    @Test
    public void hiddenModeSignsInAndLoadsTheAccountsAndAFriendsTracks() {
        // Tapping the cards at these positions in this order makes the activity finish and start
        // the restart intent read next. Each tap waits for current_show to match.
        for (int index : new int[]{3, 1, 0, 3, 3, 1, 3, 1, 3, 4, 0}) {
            card(activity.Playlist.get(index).title).getViewBinder("btnSelectPlaylist").performClick();
            assertTrue(Start.run(() -> activity.Playlist.current_show == index));
        }
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertTrue(activity.isFinishing());
        activity = Robolectric.buildActivity(MainActivity.class, restart).setup().get();

        // The restarted activity asks for sign-in with startActivityForResult, and its intent
        // builds the login screen.
        Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
        authvk screen = Robolectric.buildActivity(authvk.class, login).setup().get();
        ((EditText) screen.findViewById(R.id.email)).setText("ivan@example.com");
        ((EditText) screen.findViewById(R.id.pass)).setText("secret123");
        screen.findViewById(R.id.authLogin_btn).performClick();
        // The confirmation panel appears once the login request returns. The code is then typed
        // and its accept button found by its label.
        assertTrue(Start.run(() -> screen.findViewById(R.id.acceptCode).getVisibility() == View.VISIBLE));
        ((EditText) screen.findViewById(R.id.code)).setText("24680");
        click(screen.findViewById(R.id.acceptCode), screen.getString(R.string.auth_accept));
        assertTrue(Start.run(screen::isFinishing));
        // The login screen's result code and intent are handed back to the waiting activity with
        // receiveResult.
        shadowOf(activity).receiveResult(login, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertTrue(Start.run(() -> activity.Playlist.item("MAIN") != null && activity.Playlist.item("MAIN").list.size() == 4));
        assertEquals(List.of("Ночной город", "Stone Heart", "Дорога домой", "Open Roads"), tracksOf("MAIN"));
        assertTrue(Start.run(() -> list("trackPlaylist").getAdapter().getItemCount() == 4));
        row(1).getViewBinder("btnPlayPauseCurrent").performClick();
        // The 260000 ms duration identifies the second MAIN track.
        assertTrue(Start.run(() -> playing() && Start.service.get().getAudioDuration() == 260000));

        drawer(R.id.frendMusic);
        Intent friends = shadowOf(activity).getNextStartedActivityForResult().intent;
        frend_list list = Robolectric.buildActivity(frend_list.class, friends).setup().get();
        RecyclerView people = list.findViewById(R.id.recyclerview);
        // Waits for the adapter to be set and to hold the two entries, then taps the first.
        assertTrue(Start.run(() -> people.getAdapter() != null && people.getAdapter().getItemCount() == 2));
        people.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item).performClick();
        shadowOf(activity).receiveResult(friends, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        // The tapped entry's tracks are shown in a new list, not in MAIN.
        assertTrue(Start.run(() -> activity.Playlist.get(activity.Playlist.current_show).list.size() == 4
                && !activity.Playlist.get(activity.Playlist.current_show).code_name.equals("MAIN")));
        assertEquals(List.of("Летний дождь", "Первый снег", "Старый двор", "Fire Escape"),
                tracksOf(activity.Playlist.get(activity.Playlist.current_show).code_name));
    }

    @Test
    public void theSiteBansAListedDeviceAndItsButtonClosesTheApp() {
        // custom_ad being set shows the server config has been handled, and no alert has appeared
        // for this device.
        assertTrue(Start.run(() -> ReflectionHelpers.getField(activity, "custom_ad") != null));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // With this ANDROID_ID, a new activity shows the ban alert, and its positive button
        // finishes that activity.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "banned-device");
        MainActivity banned = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(Start.run(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Устройство заблокировано за нарушение правил", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Start.run(banned::isFinishing));
    }

    @Test
    public void theServerConfigShowsAnInterstitialOnlyToAnAccountWithoutVip() {
        assertTrue(Start.run(() -> ReflectionHelpers.getField(activity, "custom_ad") != null));
        assertNotNull(activity.mInterstitialAd);
        // Cleared first so that only the call below could set it again. A config with vip true
        // must leave it null.
        activity.mInterstitialAd = null;
        appConfig vip = new StorageUtil(activity).loadConfig();
        vip.vip = true;
        activity.afterLoadDataServer.compleate(vip, "", false, null, false, "", false, null);
        assertNull(activity.mInterstitialAd);
    }

    @Test
    public void drawerOpensTheEqualizerSettingsAndSleepTimer() {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // The equalizer entry is in the drawer header, not the menu, so it is clicked by its
        // label.
        click(nav.getHeaderView(0), activity.getString(R.string.equalizer));
        assertEquals(equalizer.class.getName(), nextStarted());
        drawer(R.id.settings);
        assertEquals(SettingsActivity.class.getName(), nextStarted());
        drawer(R.id.setup_timer);
        assertEquals(SleepTimer.class.getName(), nextStarted());
    }

    @Test
    public void dayNightItemChangesTheSkinColours() {
        View bar = activity.AC.getViewBinder("btnShowSearchField");
        // The search bar's background colour is read before and after the theme item and must
        // differ.
        int before = ((android.graphics.drawable.ColorDrawable) bar.getBackground()).getColor();
        drawer(R.id.swithTheme);
        assertNotEquals(before, ((android.graphics.drawable.ColorDrawable) bar.getBackground()).getColor());
    }
}
