/*
 * Rows are written through insertSorted, which gives each new row a sort equal to its id, so the
 * newest comes first under ORDER BY sort DESC; swapAudio exchanges two sort values to reorder.
 * getPlaylists rebuilds VPlayList entries from the playlists table and a join of link rows with
 * cached tracks. Deletes remove link rows before the rows they point to.
 */
package com.tordania.syxme.omp.space.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tordania.syxme.omp.space.PlayList;
import com.tordania.syxme.omp.space.PlayListField;
import com.tordania.syxme.omp.space.VPlayList;
import com.tordania.syxme.omp.space.VPlayListField;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Cached tracks (audio) and the user's own playlists (playlists, their tracks as link rows in
 * playlist_audio with their own sort) in omp.db inside the given folder, or in the app's
 * database folder when that folder can't be written. Lists come back newest sort first.
 */
public class DatabaseHandler extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "omp.db";

    public DatabaseHandler(Context context, String dirPath) {
        // A folder that can't be written falls back to the bare name, which SQLiteOpenHelper
        // resolves in the app's database folder. Version 1 means onCreate runs once, on a new
        // file.
        super(context, new File(dirPath).canWrite() ? new File(dirPath, DATABASE_NAME).getAbsolutePath() : DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // playlist_audio has its own sort, so a track can sit in a different place in each
        // playlist and in the cached list.
        db.execSQL("CREATE TABLE audio (id INTEGER PRIMARY KEY AUTOINCREMENT, artist TEXT, title TEXT, artist_id TEXT, time TEXT, mid TEXT, hash TEXT, url TEXT, loc INTEGER, sort INTEGER)");
        db.execSQL("CREATE TABLE playlists (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT)");
        db.execSQL("CREATE TABLE playlist_audio (id INTEGER PRIMARY KEY AUTOINCREMENT, playlist_id INTEGER, audio_id INTEGER, sort INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public int pushAudio(PlayListField field, int loc) {
        return insertSorted("audio", field.getContentValues(loc));
    }

    public int pushAudioToPlaylist(int audioId, int playlistDbId) {
        ContentValues cv = new ContentValues();
        cv.put("playlist_id", playlistDbId);
        cv.put("audio_id", audioId);
        return insertSorted("playlist_audio", cv);
    }

    /**
     * The new row takes its id as sort, so it comes first.
     */
    private int insertSorted(String table, ContentValues cv) {
        SQLiteDatabase db = getWritableDatabase();
        // insert returns -1 on failure; the update then matches no row, and -1 is returned.
        int id = (int) db.insert(table, null, cv);
        // AUTOINCREMENT ids only grow, so the newest row has the highest sort: rows 7 and 8 get
        // sorts 7 and 8, and 8 is listed first.
        setSort(db, table, id, id);
        return id;
    }

    private void setSort(SQLiteDatabase db, String table, int id, int sort) {
        ContentValues cv = new ContentValues();
        cv.put("sort", sort);
        db.update(table, cv, "id=?", new String[]{String.valueOf(id)});
    }

    public List<PlayListField> getAllCachedAudios() {
        List<PlayListField> list = new ArrayList<>();
        Cursor cur = getReadableDatabase().rawQuery("SELECT * FROM audio ORDER BY sort DESC", null);
        while (cur.moveToNext()) {
            list.add(new PlayListField(cur));
        }
        cur.close();
        return list;
    }

    /**
     * Each playlist becomes "dbx_"+id; with reload an entry already in vpl is refilled.
     * A track's id and sort are those of its link row, audio_id that of the cached track.
     */
    public void getPlaylists(VPlayList vpl, boolean reload) {
        SQLiteDatabase db = getReadableDatabase();
        // Playlists are visited in ascending id order, so new entries reach vpl in creation order.
        Cursor pl = db.rawQuery("SELECT id, title FROM playlists ORDER BY id", null);
        while (pl.moveToNext()) {
            int id = pl.getInt(0);
            // dbid looks an entry up by database id; a null result, or reload being off, makes a
            // new entry.
            VPlayListField field = reload ? vpl.dbid(id) : null;
            if (field == null) {
                vpl.push("dbx_" + id, pl.getString(1), id);
                field = vpl.item("dbx_" + id);
                field.acVisibility = 42;
            }
            List<PlayListField> tracks = new ArrayList<>();
            // The inner join drops link rows whose cached track no longer exists.
            Cursor cur = db.rawQuery("SELECT l.id AS id, l.audio_id AS audio_id, l.sort AS sort, a.artist AS artist, a.title AS title, a.artist_id AS artist_id, a.time AS time, a.mid AS mid, a.hash AS hash, a.url AS url FROM playlist_audio l JOIN audio a ON a.id = l.audio_id WHERE l.playlist_id = ? ORDER BY l.sort DESC", new String[]{String.valueOf(id)});
            while (cur.moveToNext()) {
                tracks.add(new PlayListField(cur, true));
            }
            cur.close();
            field.list = new PlayList(tracks);
            // size holds the track count as text.
            field.size = String.valueOf(tracks.size());
        }
        pl.close();
    }

    /**
     * Row id1 takes sort2 and row id2 takes sort1: cached tracks for playlist 0, else link rows.
     */
    public void swapAudio(int id1, int id2, int sort1, int sort2, int playlistDbId) {
        // An id above 0 means a playlist; 0 or below reorders the cached list.
        String table = playlistDbId > 0 ? "playlist_audio" : "audio";
        SQLiteDatabase db = getWritableDatabase();
        // Both updates share a transaction, so a failure leaves neither sort changed. With rows 5
        // and 9 holding sorts 5 and 9, row 5 gets 9 and row 9 gets 5.
        db.beginTransaction();
        try {
            setSort(db, table, id1, sort2);
            setSort(db, table, id2, sort1);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public int createPLaylist(String title) {
        ContentValues cv = new ContentValues();
        cv.put("title", title);
        // Returns the new playlist id, or -1 if the insert fails.
        return (int) getWritableDatabase().insert("playlists", null, cv);
    }

    public void deletePlaylist(int playlistDbId) {
        SQLiteDatabase db = getWritableDatabase();
        String[] args = {String.valueOf(playlistDbId)};
        // Link rows go first, and the cached tracks themselves stay.
        db.delete("playlist_audio", "playlist_id=?", args);
        db.delete("playlists", "id=?", args);
    }

    public void deleteAudioInPlaylist(int linkId) {
        getWritableDatabase().delete("playlist_audio", "id=?", new String[]{String.valueOf(linkId)});
    }

    public void deleteAudio(PlayListField field) {
        SQLiteDatabase db = getWritableDatabase();
        String[] args = {field.getHash()};
        // Links go before the tracks because the subquery finds their ids through the audio rows;
        // in the other order it would match nothing. Every cached row with that hash is removed.
        db.delete("playlist_audio", "audio_id IN (SELECT id FROM audio WHERE hash=?)", args);
        db.delete("audio", "hash=?", args);
    }

    public void deleteAll() {
        SQLiteDatabase db = getWritableDatabase();
        // The rows are deleted, but AUTOINCREMENT ids keep counting on from their last values.
        db.delete("playlist_audio", null, null);
        db.delete("playlists", null, null);
        db.delete("audio", null, null);
    }
}
