/*
 * Holds one playlist: its metadata strings, a PlayList of tracks, and a random list that maps each
 * displayed position to a real index in that PlayList. When isRandom or isRevertSort is set,
 * getField, getRealPosition and removeAudio go through random; otherwise they use the position
 * directly. The regenerate methods rebuild random as a shuffle or a descending order, and each
 * single push or insert adjusts it in step with the track list. Out-of-range lookups return a
 * placeholder track instead of throwing.
 */
package com.tordania.syxme.omp.space;

import android.os.Build;
import android.text.Html;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VPlayListField {
    public  String title,url,thumb,type;
    public PlayList list;
    public Boolean isLoaded,urlDecode,isAllLoad;
    public String code_name = "",id,owner_id,size,artist_cover,access_hash;

    public int position,sub_position,sub_show_position,db_id;
    public int sort;
    public int acVisibility;
    /**
     * Every single-track push appends one entry here; the bulk push and the regenerate methods
     * rebuild it from the current track count.
     */
    public List<Integer> random;
    public List<VPlayListField> albums;

    public boolean isRandom,sub_playlist,sub_changed,isRevertSort;

    public String get_code_name_by_custom() {
        // Custom playlists, marked by _MYPS in code_name, show their own title; all others get a
        // fixed label.
        if(code_name.contains("_MYPS"))return title;
        else return "Главный";
    }
    public void regenerateRandom(){
        random = new ArrayList<>();

        // An empty track list gives last = -1, so the loop is skipped and random ends up empty.
        int last = list.getArray().size()-1;
        for (int i = 0; i <= last ; i++) {
            random.add(i);
        }
        Collections.shuffle(random);
    }
    private void setupSort(){
        switch (code_name) {
            case "MAIN":
                break;

            default:
                break;
        }
    }

    VPlayListField(String code_name,String title){
        id="-1";
        owner_id="-1";
        size="-";
        isAllLoad = true;
        access_hash = "";
        type = "playlist";
        sort = 0;
        acVisibility = 0;
        urlDecode = isLoaded = true;
        this.title = txt(title);
        list = new PlayList();
        this.code_name = code_name;

        position = -1;
        random = new ArrayList<>();
    }
    VPlayListField(String code_name,String title,int db_id){
        id="-1";
        owner_id="-1";
        size="-";
        isAllLoad = true;
        access_hash = "";
        type = "playlist";
        sort = 0;
        acVisibility = 0;
        urlDecode = isLoaded = true;
        this.title = txt(title);
        list = new PlayList();
        this.code_name = code_name;
        this.db_id = db_id;
        position = -1;
        random = new ArrayList<>();
    }
    public VPlayListField(String code_name,String title,String thumb) {
        id="-1";
        owner_id="-1";
        size="-";
        isAllLoad = true;
        access_hash = "";
        type = "playlist";
        sort = 0;
        acVisibility = 0;
        urlDecode = isLoaded = true;
        this.title = txt(title);
        this.thumb = thumb;

        list = new PlayList();
        this.code_name = code_name;

        position = -1;
        random = new ArrayList<>();
    }
    public VPlayListField(String code_name,String title,String url,String thumb) {
        id="-1";
        owner_id="-1";
        size="-";
        isAllLoad = true;
        access_hash = "";
        type = "playlist";
        sort = 0;
        acVisibility = 0;
        urlDecode = isLoaded = true;
        this.title = txt(title);
        this.url = url;
        this.thumb = thumb;
        list = new PlayList();
        position = -1;
        this.code_name = code_name;
        random = new ArrayList<>();
    }
    public VPlayListField(String code_name,String title,String url,String thumb,PlayList list) {
        this.id = "-1";
        owner_id = "-1";
        size = "-";
        isAllLoad = true;
        access_hash = "";
        type = "playlist";
        sort = 0;
        acVisibility = 0;
        urlDecode = isLoaded = true;
        random = new ArrayList<>();
        this.title = this.txt(title);
        this.url = url;
        this.thumb = thumb;
        this.list = list;
        this.position = -1;
        this.code_name = code_name;
    }
    /**
     * Unlike the shorter constructors, this one and the next start with isLoaded false.
     */
    public VPlayListField(String code_name,String title,String url,String thumb,PlayList list,String owner_id) {
        this.id = "-1";
        this.owner_id = "-1";
        this.size = "-";
        this.isAllLoad = true;
        this.access_hash = "";
        this.type = "playlist";
        this.sort = 0;
        this.acVisibility = 0;
        this.title = txt(title);
        this.url = url;
        this.thumb = thumb;
        this.list = list;
        this.position = -1;
        this.code_name = code_name;
        this.owner_id = owner_id;
        this.isLoaded = false;
        this.urlDecode = true;
        this.sub_playlist = false;
        this.sub_changed = false;
        this.sub_position = 0;
        this.sub_show_position = 0;
        this.isRandom = false;
        this.isRevertSort = false;
        this.db_id = 0;
        this.random = new ArrayList<>();
    }
    public VPlayListField(String code_name,String title,String url,String thumb,String id,String owner_id,String access_hash,String size) {
        this.id = "-1";
        this.owner_id = "-1";
        this.size = "-";
        this.isAllLoad = true;
        this.access_hash = "";
        this.type = "playlist";
        this.sort = 0;
        this.acVisibility = 0;
        this.title = this.txt(title);
        this.url = url;
        this.size = size;
        // A null or empty thumb leaves the field null rather than storing the empty string.
        if (thumb != null && !thumb.equals("")) {
            this.thumb = thumb;
        }

        this.list = new PlayList();
        this.position = -1;
        this.code_name = code_name;
        this.id = id;
        this.owner_id = owner_id;
        this.access_hash = access_hash;
        this.isLoaded = false;
        this.urlDecode = true;
        this.sub_playlist = false;
        this.sub_changed = false;
        this.sub_position = 0;
        this.sub_show_position = 0;
        this.isRandom = false;
        this.isRevertSort = false;
        this.db_id = 0;
        this.random = new ArrayList<>();
    }
    /**
     * index is a displayed position; with reverse order it is first mapped to its real index so
     * that track is kept.
     */
    public void regenerateRandom(int index){
        if(index == -1){
            regenerateRandom();
            return;
        }

        // Only reverse order maps the index; under shuffle alone the index is taken as already
        // real.
        if(isRevertSort){index = random.get(index);}
        random = new ArrayList<>();
        int last = list.getArray().size()-1;
        for (int i = 0; i <= last ; i++) {
            random.add(i);
        }
        Collections.shuffle(random);
        // Moves the kept track to displayed position 0; e.g. with five tracks in reverse
        // [4,3,2,1,0] and index 1, real 3, a shuffle [2,0,3,4,1] becomes [3,0,2,4,1]. If the index
        // is not found, nothing is swapped.
        for (int i = 0; i <= last ; i++) {
            if(random.get(i) == index){
                Collections.swap(random,0,i);
                break;
            }
        }
    }
    public void regenerateRevert(){
        random = new ArrayList<>();

        int last = list.getArray().size()-1;
        for (int i = last; i >= 0 ; i--) {
            random.add(i);
        }
    }
    public PlayListField getField(int index){
        try {
            // A position beyond random throws here and is caught below, giving the second
            // placeholder.
            if(isRandom || isRevertSort){index = random.get(index);}
            // Placeholders differ only in their title number, which tells which check produced
            // them.
            if(index>list.size()-1 || index == -1) {
                return new PlayListField("OMP","Music player 1","123","null");
            }
            else return list.get(index);
        }catch (Exception e ){
            e.printStackTrace();
            return new PlayListField("OMP","Music player 2","123","null");
        }
    }
    /**
     * Ignores shuffle and reverse order, treating index as a real position.
     */
    public PlayListField getFieldnotRandom(int index){
        try {
            if(index>list.size()-1  || index == -1) {
                return new PlayListField("OMP","Music player 3","123","null");
            }
            else return list.get(index);
        }catch (Exception e ){
            e.printStackTrace();
            return new PlayListField("OMP","Music player 4","123","null");
        }
    }
    /**
     * Converts a displayed position to an index in list; throws if index is outside random.
     */
    public int getRealPosition(int index){
        if (isRandom || isRevertSort) {
            return random.get(index);
        }else  return index;
    }
    public void removeAudio(int index){
        try {
            if (isRandom || isRevertSort) {
                // Example: random [2,0,3,1], removing index 0 frees real 2; random becomes
                // [0,3,1], entries of 2 or more drop by one to [0,2,1], then track 2 is removed.
                int real_index = random.get(index);
                random.remove(index);
                // When the removed track had the highest real index, nothing above it needs
                // shifting.
                if(real_index < random.size()) {
                    for (int a = 0; a < random.size(); a++) {
                        if (random.get(a) >= real_index) {
                            random.set(a, random.get(a) - 1);
                        }
                    }
                }
                list.array.remove((real_index));
            }else list.array.remove((index));
        }catch (Exception e){

        }
    }
    public String getUrl(){
        // Prepends a fixed mobile-site origin to the stored relative url.
        return "https://m.vk.com" + url;
    }
    public void push(String artist,String title,String hash,String url,Boolean chache,String time,String mid,String uid,String thumb,String spec_ids,String track_code,String artist_id){
        list.array.add(new PlayListField(artist,title,hash,url,chache,time,mid,uid,thumb,spec_ids,track_code,artist_id));
        // Appends the new track's index, the last one, so it plays after the mapped ones.
        random.add(list.array.size()-1);
    }
    public void push(String artist,String title,String hash,String url,Boolean chache,String thumb,String time){
        list.array.add(new PlayListField(artist,title,hash,url,chache,thumb,time));
        random.add(list.array.size()-1);
    }
    public void push(String artist,String title,String hash,String url,Boolean chache,int icon){
        list.array.add(new PlayListField(artist,title,hash,url,chache));
        random.add(list.array.size()-1);
    }
    public void push(String artist,String title,String hash,String url,Boolean chache){
        list.array.add(new PlayListField(artist,title,hash,url,chache));
        random.add(list.array.size()-1);
    }
    /**
     * Replaces the first track whose hash contains the given one; nothing is added if none matches.
     */
    public void pushLost(String artist,String title,String hash,String url,Boolean chache,String time,String mid,String uid,String thumb,String spec_ids,String track_code){
        for (int a = 0; a < list.array.size(); a++) {
            if(list.array.get(a).getHash().contains(hash)){
                // The track count is unchanged, so random needs no update.
                list.array.set(a,new PlayListField(artist,title,hash,url,chache,time,mid,uid,thumb,spec_ids,track_code,null));
                break;
            }
        }
    }
    /**
     * Bulk add rebuilds the whole mapping, reversed under reverse order, else a new shuffle that
     * discards the current order.
     */
    public void push(PlayList playlist){
        list.array.addAll(playlist.getArray());
        if (isRevertSort) regenerateRevert();
        else regenerateRandom();
    }
    public void push(PlayListField field){
        list.array.add(field);
        random.add(list.array.size()-1);
    }
    /**
     * The real indices after the insert move up by one; the new track, real 0, is mapped last.
     */
    public void pushStart(PlayListField field){
        list.array.add(0, field);
        // Example: random [1,0] becomes [2,1] and then [2,1,0] after the new track is appended.
        for (int a = 0; a < random.size(); a++) {
            random.set(a, random.get(a) + 1);
        }
        random.add(0);
    }
    public void clear(){
        // Only the tracks and mapping are reset; position, flags and metadata keep their values.
        list = new PlayList();
        random = new ArrayList<>();
    }
    /**
     * Turns HTML into plain text, removing tags and decoding entities; null becomes an empty
     * string. API 24 and up takes the flags overload, older versions the one-argument form.
     */
    private String txt(String text){
        if (text == null){ return "";}
        else if (Build.VERSION.SDK_INT >= 24) {
            return Html.fromHtml(text,0).toString();
        }else {
            return Html.fromHtml(text).toString();
        }
    }
}
