package com.tordania.syxme.omp.space.db; // SCAFFOLD
import android.content.Context;
import com.tordania.syxme.omp.space.PlayListField;
import com.tordania.syxme.omp.space.VPlayList;
import java.util.ArrayList;
import java.util.List;
public class DatabaseHandler {
    public DatabaseHandler(Context c, String dir) {}
    public int pushAudio(PlayListField f, int x) { return 0; }
    public List<PlayListField> getAllCachedAudios() { return new ArrayList<>(); }
    public void getPlaylists(VPlayList v, boolean reload) {}
    public void swapAudio(int a, int b, int c, int d, int e) {}
    public int pushAudioToPlaylist(int a, int b) { return 0; }
    public int createPLaylist(String t) { return 0; }
    public void deletePlaylist(int id) {}
    public void deleteAudioInPlaylist(int id) {}
    public void deleteAudio(PlayListField f) {}
    public void deleteAll() {}
}
