/*
 * Tests VPlayList, the set of named playlists with a playing index current and a shown index
 * current_show, plus its reverse-order list and the reload answer parser. The queue tests show
 * that setNextPlayAudio adds a NEXT_PLAYLIST entry, and that destroyNextPlayList removes it only
 * while that list is not on screen. They also show that current is kept pointing at the right list
 * when entries are removed.
 */
package com.tordania.syxme.omp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tordania.syxme.omp.space.PlayList;
import com.tordania.syxme.omp.space.PlayListField;
import com.tordania.syxme.omp.space.VPlayList;
import com.tordania.syxme.omp.space.VPlayListEvents;
import com.tordania.syxme.omp.space.VPlayListField;
import com.tordania.syxme.omp.space.vkact.actReloadResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VPlayListTest {

    @Test
    public void directPlayDropsTheQueueAndGoesBackToThePlayingList() {
        // A new VPlayList already has a MAIN list; CACHE is added as a second one.
        VPlayList vpl = new VPlayList(RuntimeEnvironment.getApplication());
        vpl.item("MAIN").list.push(new PlayListField("A", "a", "1_1", "http://h/a", false));
        vpl.item("MAIN").list.push(new PlayListField("B", "b", "1_2", "http://h/b", false));
        vpl.push("CACHE", "Cache", "cache");
        vpl.item("CACHE").list.push(new PlayListField("C", "c", "1_3", "", true));
        // Counts onDestroyNextPlaylist calls; an array lets the anonymous listener change it.
        final int[] destroyed = {0};
        vpl.setOnChangeListener(new VPlayListEvents() {
            public void onPlayListChange() {
            }

            public void onDestroyNextPlaylist() {
                destroyed[0]++;
            }

            public void onItemPlayListChange() {
            }

            public void onPlayListChangePlaying() {
            }
        });
        // CACHE plays while MAIN is on screen
        vpl.current = vpl.itemPosition("CACHE");
        // Track 0 of CACHE is playing.
        vpl.item("CACHE").position = 0;
        vpl.current_show = 0;

        // Queuing track 1 succeeds and adds NEXT_PLAYLIST as a third list after MAIN and CACHE.
        assertTrue(vpl.setNextPlayAudio(1));
        assertEquals(3, vpl.length());
        vpl.current_show = vpl.itemPosition("NEXT_PLAYLIST");
        // While NEXT_PLAYLIST is the shown list, destroying it is refused and no event fires.
        vpl.destroyNextPlayList();
        assertNotNull(vpl.item("NEXT_PLAYLIST"));
        assertEquals(0, destroyed[0]);

        vpl.current_show = vpl.itemPosition("MAIN");
        // Once another list is shown, the queue is removed and isPlayNextList is cleared. current
        // returns to CACHE, current_show stays on MAIN, and the listener fires once.
        vpl.destroyNextPlayList();
        assertNull(vpl.item("NEXT_PLAYLIST"));
        assertFalse(vpl.isPlayNextList);
        assertEquals("CACHE", vpl.get(vpl.current).code_name);
        assertEquals("MAIN", vpl.get(vpl.current_show).code_name);
        assertEquals(1, destroyed[0]);
    }

    @Test
    public void reloadAnswerInTheJsonMarkerEnvelopeGivesTheUrl() {
        // The answer is wrapped in <!json> and <!> markers; each entry starts with track id, then
        // owner id, then the URL.
        actReloadResponse legacy = new actReloadResponse("<!--x<!>0<!json>[[7,5,\"https://cs.example/a.mp3\",\"T\",\"A\",180],[8,5,\"https://cs.example/b.mp3\",\"U\",\"A\",90]]<!><!>");
        // The id is written owner_track, so 5_8 picks the entry with track 8 of owner 5.
        assertEquals("https://cs.example/b.mp3", legacy.getUrlFromID("5_8"));
        // The swapped order 8_5 matches nothing and gives null.
        assertNull(legacy.getUrlFromID("8_5"));
        // An answer without the envelope gives null rather than throwing.
        assertNull(new actReloadResponse("ERROR").getUrlFromID("5_7"));
    }

    @Test
    public void removingAPlaylistInFrontOfTheQueueKeepsPlayingTheQueue() {
        VPlayList vpl = new VPlayList(RuntimeEnvironment.getApplication());
        vpl.item("MAIN").list.push(new PlayListField("A", "a", "1_1", "http://h/a", false));
        // Queuing track 0 makes NEXT_PLAYLIST the playing list.
        vpl.setNextPlayAudio(0);
        // shift inserts SEARCH ahead of the others, which moves the queue's index.
        vpl.shift("SEARCH", "Поиск");
        // Removing SEARCH must move current back, so it still names NEXT_PLAYLIST and not a
        // neighbour.
        vpl.destroyItem("SEARCH");
        assertEquals("NEXT_PLAYLIST", vpl.get(vpl.current).code_name);
    }

    @Test
    public void tracksAddedUnderReverseOrderKeepTheOrder() {
        VPlayListField main = new VPlayList(RuntimeEnvironment.getApplication()).item("MAIN");
        main.push(new PlayListField("A", "a", "1_1", "http://h/a", false));
        main.push(new PlayListField("B", "b", "1_2", "http://h/b", false));
        // Turning on reverse sort and regenerating reorders the existing A, B into B, A.
        main.isRevertSort = true;
        main.regenerateRevert();
        main.push(new PlayListField("C", "c", "1_3", "http://h/c", false));
        main.pushStart(new PlayListField("Z", "z", "1_0", "http://h/z", false));
        // After a single push of C and a pushStart of Z in reverse mode, the list reads B, A, C,
        // Z.
        assertEquals("BACZ", artists(main));
        PlayList more = new PlayList();
        more.push(new PlayListField("D", "d", "1_4", "http://h/d", false));
        more.push(new PlayListField("E", "e", "1_5", "http://h/e", false));
        // Pushing a PlayList of D then E in reverse mode gives E, D, C, B, A, Z.
        main.push(more);
        assertEquals("EDCBAZ", artists(main));
    }

    /**
     * Joins the artist of every row in index order, so a list's order can be checked as one
     * string.
     */
    private static String artists(VPlayListField list) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.list.size(); i++) b.append(list.getField(i).artist);
        return b.toString();
    }

    @Test
    public void linkRefreshAnswersWhenThePlayingListIsEmpty() throws InterruptedException {
        CountDownLatch answered = new CountDownLatch(1);
        // A new VPlayList has an empty MAIN list; getUrls must still call its callback.
        new VPlayList(RuntimeEnvironment.getApplication()).getUrls(done -> answered.countDown());
        // The latch waits up to 10 s, so a callback made from another thread is also counted.
        assertTrue(answered.await(10, TimeUnit.SECONDS));
    }
}
