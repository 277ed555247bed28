/*
 * Exercises DatabaseHandler's cached tracks and user playlists, the move of an older metadata file
 * into the database, and per-track equalizer storage, all in the folder StorageUtil gives. Most
 * tests start from cacheTwo, which inserts tracks a (1_1) and b (1_2). getAllCachedAudios then
 * returns b first. Playlists are read through getPlaylists into a VPlayList and looked up by
 * database id with dbid. Reopening with a new DatabaseHandler on the same folder shows what was
 * really written.
 */
package com.tordania.syxme.omp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.tordania.syxme.omp.space.PlayListField;
import com.tordania.syxme.omp.space.VPlayList;
import com.tordania.syxme.omp.space.VPlayListField;
import com.tordania.syxme.omp.space.db.DatabaseHandler;
import com.tordania.syxme.omp.space.equalizer.CustomEQ;
import com.tordania.syxme.omp.space.equalizer.CustomEQItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CacheDatabaseTest {
    private Context ctx;
    private StorageUtil storage;
    private String dir;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        storage = new StorageUtil(ctx);
        // The folder for both the database and the older cache files.
        dir = storage.get_vkmp_file_path().getAbsolutePath();
    }

    private static PlayListField track(String artist, String title, String uid, String mid) {
        // The third argument is uid_mid, the form getHash returns. For example, uid "1" and mid
        // "2" give 1_2.
        return new PlayListField(artist, title, uid + "_" + mid, "", false, "3:00", mid, uid, null, null, null, null);
    }

    private DatabaseHandler db;
    private PlayListField a, b;

    /** A database holding the cached tracks a and b. */
    private void cacheTwo() {
        // Later tests open more handlers on the same dir to show the data persists.
        db = new DatabaseHandler(ctx, dir);
        a = track("A", "a", "1", "1");
        b = track("B", "b", "1", "2");
        // pushAudio returns the new row id, which is kept in id for linking and swapping.
        a.id = db.pushAudio(a, 0);
        b.id = db.pushAudio(b, 0);
    }

    /**
     * Idles the main looper every 10 ms for up to 10 s, then asserts the flag.
     */
    private static void waitFor(boolean[] flag) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!flag[0] && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(flag[0]);
    }

    @Test
    public void legacyCacheMovesIntoDatabaseAndComesBackAfterReopen() throws Exception {
        // The older format is a JSON array in metadata.dat with hash, uid and mid per track. Only
        // h1 gets an audio file on disk.
        storage.write_file(new File(dir, "metadata.dat"),
                "{\"array\":[{\"artist\":\"Old\",\"title\":\"First\",\"hash\":\"h1\",\"uid\":\"5\",\"mid\":\"7\",\"time\":\"1:00\"},"
                        + "{\"artist\":\"Old\",\"title\":\"Second\",\"hash\":\"h2\",\"uid\":\"5\",\"mid\":\"8\",\"time\":\"2:00\"}]}");
        storage.write_file(new File(dir, "_vk_h1"), "audio");
        final boolean[] done = {false};
        // onWaitRegenCompleate is the finish signal, and the other two callbacks are left empty.
        storage.loadCache(new StorageUtil.RegenCache() {
            public void onCompleate() {
            }

            public void onWaitRegen() {
            }

            public void onWaitRegenCompleate() {
                done[0] = true;
            }
        }, new Handler(Looper.getMainLooper()), new DatabaseHandler(ctx, dir));
        waitFor(done);

        List<PlayListField> cached = new DatabaseHandler(ctx, dir).getAllCachedAudios();
        assertEquals(2, cached.size());
        // The later metadata entry comes first in the cache list.
        assertEquals("Second", cached.get(0).title);
        // Migrated hashes are rebuilt as uid_mid, for example uid 5 and mid 8 give 5_8.
        assertEquals("5_8", cached.get(0).getHash());
        assertEquals("5_7", cached.get(1).getHash());
        // The track that had a file is marked cached, and its sort starts equal to its row id.
        assertTrue(cached.get(1).chache);
        assertEquals(cached.get(1).id, cached.get(1).sort);
        // The audio file is renamed to follow its new hash, so the old name no longer exists.
        assertTrue(new File(dir, "_vk_5_7").exists());
        assertFalse(new File(dir, "_vk_h1").exists());
    }

    @Test
    public void deletingAPlaylistLinkLeavesTheOtherLinksAndTheCachedTrack() {
        cacheTwo();
        // createPLaylist returns the playlist's database id, which dbid looks up later.
        int pl = db.createPLaylist("Road");
        // pushAudioToPlaylist returns the link row id, so deleting that link removes only a's
        // entry from this playlist.
        int link = db.pushAudioToPlaylist(a.id, pl);
        db.pushAudioToPlaylist(b.id, pl);

        db.deleteAudioInPlaylist(link);
        VPlayList vpl = new VPlayList(ctx);
        db.getPlaylists(vpl, false);
        assertEquals(1, vpl.dbid(pl).list.size());
        assertEquals("b", vpl.dbid(pl).getField(0).title);
        // Both tracks are still cached after the link is deleted.
        assertEquals(2, db.getAllCachedAudios().size());
    }

    @Test
    public void swapSurvivesReloadInCacheAndInPlaylist() {
        cacheTwo();
        List<PlayListField> cache = db.getAllCachedAudios();
        assertEquals("b", cache.get(0).title);
        // swapAudio takes both row ids and their current sort values. 0 as the last argument
        // targets the cache list, while a playlist id targets that playlist's order.
        db.swapAudio(cache.get(0).id, cache.get(1).id, cache.get(0).sort, cache.get(1).sort, 0);
        // A new handler confirms the swapped order was stored.
        cache = new DatabaseHandler(ctx, dir).getAllCachedAudios();
        assertEquals("a", cache.get(0).title);
        assertEquals("b", cache.get(1).title);

        int pl = db.createPLaylist("Mix");
        db.pushAudioToPlaylist(a.id, pl);
        db.pushAudioToPlaylist(b.id, pl);
        VPlayList vpl = new VPlayList(ctx);
        db.getPlaylists(vpl, false);
        VPlayListField mix = vpl.dbid(pl);
        PlayListField from = mix.getField(0);
        PlayListField to = mix.getField(1);
        assertEquals("b", from.title);
        db.swapAudio(from.id, to.id, from.sort, to.sort, pl);
        // A second read into the same VPlayList with the flag true must show the swapped playlist
        // order.
        db.getPlaylists(vpl, true);
        assertEquals("a", vpl.dbid(pl).getField(0).title);
        assertEquals("b", vpl.dbid(pl).getField(1).title);
    }

    @Test
    public void removingCachedTrackByHashDropsItsLinks() {
        cacheTwo();
        int keep = db.createPLaylist("Keep");
        int gone = db.createPLaylist("Gone");
        db.pushAudioToPlaylist(a.id, keep);
        db.pushAudioToPlaylist(b.id, keep);
        db.pushAudioToPlaylist(b.id, gone);

        // as from a remote list: same hash, id never set
        db.deleteAudio(track("A", "a", "1", "1"));
        // Deleting Gone also removes its link to b, so dbid finds nothing for it.
        db.deletePlaylist(gone);
        VPlayList vpl = new VPlayList(ctx);
        db.getPlaylists(vpl, false);
        assertNull(vpl.dbid(gone));
        assertEquals(1, vpl.dbid(keep).list.size());
        assertEquals("b", vpl.dbid(keep).getField(0).title);
        // Deleting a by hash also removed its link in Keep, leaving only b there and in the cache.
        assertEquals(1, db.getAllCachedAudios().size());

        db.deleteAll();
        vpl = new VPlayList(ctx);
        db.getPlaylists(vpl, false);
        // After deleteAll, the new VPlayList holds a single entry and the cache list is empty.
        assertEquals(1, vpl.size());
        assertEquals(0, db.getAllCachedAudios().size());
    }

    @Test
    public void cacheDatabaseOpensWhereTheFolderCantBeWritten() {
        // A path under dir whose folders do not exist. The handler must still open a database and
        // accept a track.
        DatabaseHandler db = new DatabaseHandler(ctx, new File(dir, "missing/none").getAbsolutePath());
        db.pushAudio(track("A", "a", "1", "1"), 0);
        assertEquals(1, db.getAllCachedAudios().size());
    }

    @Test
    public void trackEqualizerIsSavedReplacedAndRemoved() {
        // Loading before anything is saved gives a usable CustomEQ whose lookups return null.
        CustomEQ eq = storage.custom_eq_load();
        assertNull(eq.getByCid("1_2"));
        eq.save(new CustomEQItem("1_2", "1,2,3"));
        eq.save(new CustomEQItem("3_4", "0,0,0"));
        // Saving 1_2 again replaces its entry, so two entries are stored, not three.
        eq.save(new CustomEQItem("1_2", "4,5,6"));
        storage.custom_eq_save(eq);

        CustomEQ back = storage.custom_eq_load();
        assertEquals("4,5,6", back.getByCid("1_2"));
        // The removal is saved, while 3_4 keeps its values.
        back.remove("1_2");
        storage.custom_eq_save(back);
        assertNull(storage.custom_eq_load().getByCid("1_2"));
        assertEquals("0,0,0", storage.custom_eq_load().getByCid("3_4"));
    }
}
