/*
 * Keeps an ordered list of named playlists (VPlayListField entries) and two indices into it:
 * current, the playlist being played, and current_show, the one on screen. The push, shift and
 * destroyItem methods edit the list and notify the registered VPlayListEvents, while the position
 * helpers move the play position inside the current playlist and cache the chosen track in
 * currentAudio. setNextPlayAudio inserts a temporary "NEXT_PLAYLIST" queue at index 0 and saves
 * the previous playlist code and position; AudioPositionInc or destroyNextPlayList remove the
 * queue and point current back at the saved playlist. The network loaders run on new threads, post
 * form requests built from playlist fields with the shared headers, parse the returned track
 * arrays into the target playlist and report through a compleateGetLinks callback. Search methods
 * fill a "SEARCH" playlist from local playlists or remote results.
 */
package com.tordania.syxme.omp.space;

import android.content.Context;

import com.tordania.syxme.omp.Muzlo_me;
import com.tordania.syxme.omp.compleateGetLinks;
import com.tordania.syxme.omp.httpSync;
import com.tordania.syxme.omp.muzofond;
import com.tordania.syxme.omp.onPlayListChanged;
import com.tordania.syxme.omp.space.vkact.actReloadResponse;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class VPlayList {

    /**
     * Read only by load_cache_from_disk, to list the application cache directory.
     */
    private Context ctx;
    /**
     * Index into array of the playlist whose tracks are played; most getters read
     * array.get(current), so it has to stay inside the list bounds.
     */
    public int current = 0;
    /**
     * Set to "MAIN" by the constructor and by flush; playback code reads the current index
     * instead.
     */
    public String current_code = "MAIN";
    /**
     * Ordered playlists; after construction or flush, index 0 holds "MAIN" until shift or
     * setNextPlayAudio inserts something in front of it.
     */
    public List<VPlayListField> array;
    /**
     * Request headers sent with every remote call here; it must be assigned before any loader
     * runs, since each reads headers.headersString().
     */
    public Headers headers;
    /**
     * Mirrors the last mode chosen in setListSort; each VPlayListField keeps its own isRandom flag
     * as well.
     */
    public Boolean isRandom = false;
    public Boolean isRevert = false;
    /**
     * Chooses the acVisibility value given to the "SEARCH" playlist in searchinVk: 30 when true,
     * 26 when false.
     */
    public Boolean I_CHITER = false;
    public Boolean isRepeat = false;
    /**
     * MD5 hex strings of local file paths, added by addPhoneHash.
     */
    public List<String> phone_playlist;
    /**
     * Sent as owner_id in the remote search and as id in the promo request of AddToMainPlaylist.
     */
    public String OWNER_ID;
    private Muzlo_me muzlo_me;
    private muzofond mz;
    /**
     * Optional single listener; every notification checks it for null first.
     */
    private VPlayListEvents events;
    /**
     * Index of the playlist on screen; shift and setNextPlayAudio raise it by one because they
     * insert at index 0 and would otherwise leave it pointing at a different entry.
     */
    public int current_show = 0;
    /**
     * Cached track returned by getAudio; only setCurrentAudio refreshes it, so it keeps this
     * placeholder until a position helper runs.
     */
    private PlayListField currentAudio = new PlayListField("Player", "Player", "123", "null");
    /**
     * True while the "NEXT_PLAYLIST" queue exists; set when setNextPlayAudio creates it and
     * cleared when the queue is destroyed.
     */
    public Boolean isPlayNextList = false;
    /**
     * Play position of the playlist that was active when the queue was created.
     */
    private int position_memory = 0;
    /**
     * Code of the playlist that was active when the queue was created; current is looked up from
     * it when the queue ends.
     */
    private String playlist_memory = "MAIN";
    public ArrayList<String> vk_lost_track;
    public Cookie cookie;
    public onPlayListChanged changeListener;


    /**
     * Starts with "MAIN" as the only entry, so current and current_show both index it; events is
     * still null here, so push fires no callback.
     */
    public VPlayList(Context c){
        ctx = c;
        phone_playlist = new ArrayList<String>();
        array = new ArrayList<VPlayListField>();
        muzlo_me = new Muzlo_me();
        mz = new muzofond();
        push("MAIN", "Главный");
        current_code = "MAIN";
    }

    public void reloadAllPlaylistFromDatabase(){

    }

    /**
     * Puts in a new list rather than clearing the old one, so a reference obtained earlier from
     * getArray keeps the old entries.
     */
    public void flush(){
        array = new ArrayList<VPlayListField>();
        current_show = 0;
        current = 0;
        push("MAIN", "Главный");
        current_code = "MAIN";
        if(events != null) {
            events.onPlayListChange();
        }
    }

    /**
     * Replaces any earlier listener; one listener is kept at a time.
     */
    public void setOnChangeListener(VPlayListEvents ev) {
        this.events = ev;
    }

    ////////////////////////////////////////////////// PUSH

    /**
     * Добавить в конец очереди
     * @param code_name
     * @param name
     */
    public void push(String code_name, String name){
        // Appends without looking for an existing code_name, so duplicates are possible;
        // item(String) and itemIndex then return the first match.
        array.add(new VPlayListField(code_name, name));
        if(events != null) {
            events.onPlayListChange();
        }
    }

    /**
     * Добавить в конец очереди
     * @param code_name
     * @param name
     */
    public void push(String code_name, String name, String thumb){
        array.add(new VPlayListField(code_name, name, thumb));
        if(events != null) {
            events.onPlayListChange();
        }
    }

    /**
     * Добавить в конец очереди
     * @param cl
     */
    public void push(VPlayListField cl){
        array.add(cl);
        if(events != null) {
            events.onPlayListChange();
        }
    }

    /**
     * Добавить список
     * @param pl
     */
    public void push(List<VPlayListField> pl){
        array.addAll(pl);
        if(events != null) {
            events.onPlayListChange();
        }
    }

    /**
     * Добавить список
     * @param pl
     */
    public void push(VPlayList pl){
        // Fires no event, unlike the other overloads; addAll copies references, so the entries are
        // the same objects as in pl and edits through either list show in both.
        array.addAll(pl.getArray());
    }

    /**
     * Добавить в конец очереди только одну позицию
     * @param code_name
     * @param name
     */
    public void push(String code_name, String name, int position_index){
        // Passes position_index to the new field as its starting position.
        array.add(new VPlayListField(code_name, name, position_index));
        if(events != null) {
            events.onPlayListChange();
        }
    }

    /**
     * Добавить в начало очереди
     * @param code_name
     * @param name
     */
    public void shift(String code_name, String name){
        // An insert at index 0 moves every existing playlist up by one. That is why current and
        // current_show are incremented below.
        array.add(0, new VPlayListField(code_name, name));
        if(array.get(current+1) != null) current++;
        current_show++;
        if(events != null) {
            events.onPlayListChange();
        }
    }
    /**
     * Добавить в конец очереди
     * @param code_name
     * @param playlist
     */
    public void push(String code_name, String playlist, String url, String thumb){
        array.add(new VPlayListField(code_name, playlist, url, thumb));
        if(events != null) {
            // Pushes that add a track-bearing field fire onItemPlayListChange instead of
            // onPlayListChange.
            events.onItemPlayListChange();
        }
    }

    /**
     * Добавить в конец очереди
     * @param code_name
     * @param playlist
     */
    public void push(String code_name, String playlist, String url, String thumb, String id, String owner_id, String access_hash, String size){
        array.add(new VPlayListField(code_name, playlist, url, thumb, id, owner_id, access_hash, size));
        if(events != null) {
            events.onItemPlayListChange();
        }
    }

    /**
     * Добавить следующий трек
     * @param audio_position
     * @return создан ли новый список воспроизведения
     */
    public Boolean setNextPlayAudio(int audio_position){
        boolean isEvent = false;
        VPlayListField nvp = item("NEXT_PLAYLIST");
        // On first use the queue is created at index 0: the code and play position of the active
        // playlist are saved first, then current moves into the queue and current_show rises so
        // the screen keeps the same playlist. Example: showing and playing MAIN at index 0,
        // position 4, gives queue at 0, MAIN at 1, current 0, current_show 1, position_memory 4.
        if(nvp == null) {
            isPlayNextList = true;
            // сохраняем прошлый плейлист и позицию воспроизведения в нём
            playlist_memory = currentCode();
            position_memory = array.get(current).position;
            array.add(0, new VPlayListField("NEXT_PLAYLIST", "Список воспроизведения", null, null));
            current_show = current_show + 1;
            current = 0;
            isEvent = true;
            System.out.println("current_show:"+current_show+" playlist_memory:"+playlist_memory+" position_memory:"+position_memory);
        }
        System.out.println("current_show:"+current_show);
        List<PlayListField> queue = item("NEXT_PLAYLIST").list.array;
        // The track comes from the playlist on screen, not the one being played, so audio_position
        // indexes the shown list.
        PlayListField track = array.get(current_show).getField(audio_position);
        Boolean isNew = true;
        // A track is treated as already queued when any queued track has the same hashCode, and is
        // then not added a second time.
        int trackHash = track.hashCode();
        for (int i=0; i < queue.size(); i++) {
            if(queue.get(i).hashCode() == trackHash){
                isNew=false;
                break;
            }
        }
        if(isNew){
            item("NEXT_PLAYLIST").list.array.add(array.get(current_show).getField(audio_position));
            item("NEXT_PLAYLIST").regenerateRandom();
            // The event fires only on the call that created the queue; the return value also
            // reports creation, not whether the track was added.
            if(events != null && isEvent) {
                events.onPlayListChange();
            }
        }
        return isEvent;
    }

    /**
     * Добавить повтор
     * @return Boolean
     */
    public Boolean setRepeat(){
        // Toggles the flag and returns the new state.
        isRepeat = !isRepeat;
        return isRepeat;
    }

    /**
     * Получить код плейлиста по позиции
     * @param pl
     */
    public String getCurrent_code(int pl){
        return array.get(pl).code_name;
    }

    /**
     * Получить позицию плейлиста по коду
     */
    public int getPlaylistIndex(String code_name){
        // Returns 0 both for a miss and for a null list, which the caller cannot tell apart from a
        // match at index 0.
        if(array == null) return 0;
        boolean isSelect = false;
        int selected_index = 0;
        for(int i = 0; i <= array.size()-1; i++){
            if(array.get(i).code_name.equals(code_name)){
                selected_index = i;
                isSelect = true;
                break;
            }
        }
        return (isSelect)? selected_index : 0;
    }
    /////////////////////////////////////////////////////////////////////////// POSITION HELPERS

    /**
     * Уменьшить позицию текущего аудио
     */
    public void AudioPositionDec(){
        // Wraps from the first track to the last, e.g. position 0 in a 5-track list becomes 4; on
        // an empty playlist nothing changes, currentAudio included.
        if(array.get(current).list.size() > 0) {
            if(array.get(current).position == 0){
                array.get(current).position = array.get(current).list.size()-1;
            }else{
                array.get(current).position--;
            }
            setCurrentAudio();
        }
    }
    /**
     * Увеличить позицию текущего аудио
     */
    public void AudioPositionInc(){
        boolean isEvent = false;
        // The queue is dropped only when it is the playlist being played, is not the one on
        // screen, and its last track has been reached; current then goes back to the playlist
        // named in playlist_memory, whose own position the increment below advances.
        if(array.get(current).code_name.equals("NEXT_PLAYLIST") && !array.get(current_show).code_name.equals("NEXT_PLAYLIST")) {
            if (array.get(current).position >= array.get(current).list.size() - 1) {
                if (item("NEXT_PLAYLIST") != null) {
                    isPlayNextList = false;
                    isEvent = true;
                    // Removing the queue at index 0 shifts every later entry down by one, so
                    // current_show follows it.
                    if (current_show > 0){
                        current_show--;
                    }
                    array.get(current).position = position_memory;
                    destroyItem("NEXT_PLAYLIST");
                    current = getPlaylistIndex(playlist_memory);
                }
                System.out.println("playlist_memory" + playlist_memory + "   position_memory:" + position_memory);
            }
        }
        // Wraps to the first track after the last, e.g. position 2 in a 3-track list becomes 0;
        // empty playlists leave position and currentAudio unchanged.
        if(array.get(current).list.size() > 0) {
            if(array.get(current).position >= array.get(current).list.size()-1){
                array.get(current).position = 0;
            }else{
                array.get(current).position++;
            }
            setCurrentAudio();
        }
        // Fires after the next track is set, so a listener reading getAudio sees the track of the
        // restored playlist.
        if(events != null && isEvent)
            events.onDestroyNextPlaylist();
    }
    /**
     * Drops the "NEXT_PLAYLIST" queue before a direct play, as AudioPositionInc does when the
     * queue runs out, unless the queue is the playlist on screen.
     */
    public void destroyNextPlayList(){
        if(item("NEXT_PLAYLIST") == null || array.get(current_show).code_name.equals("NEXT_PLAYLIST")) return;
        isPlayNextList = false;
        if (current_show > 0){
            current_show--;
        }
        destroyItem("NEXT_PLAYLIST");
        current = getPlaylistIndex(playlist_memory);
        if(events != null)
            events.onDestroyNextPlaylist();
    }
    /**
     * Получить позицыию аудио
     */
    public int getAudioPosition(){
        // Position in the playlist's own order; -1 marks a playlist with no selected track, which
        // currentCode, current(), setListSort and revertSort check for.
        return array.get(current).position;
    }

    public int getAudioPositionReal(){
        // Translates the position through the playlist's getRealPosition, the same mapping
        // revertSort uses when turning reverse order on.
        return array.get(current).getRealPosition(array.get(current).position);
    }
    public int getAudioPositionReal(int position){
        return array.get(current).getRealPosition(position);
    }
    /**
     * Количество треков в текущем плейлисте
     */
    public int getCurrentLength(){
        // Number of tracks in the playlist being played, not the one on screen.
        return array.get(current).list.size();
    }
    /**
     * Установить позицию текущего аудио
     */
    public void setAudioPosition(int position){
        // No range check; setCurrentAudio reads the field at this index right away.
        array.get(current).position = position;
        setCurrentAudio();
    }
    /**
     * Код текущего плейлиста
     */
    public String getCurrentCode(){
        return array.get(current).code_name;
    }

    /**
     * Looks at the previous track without moving the position; position 0 in a 4-track list
     * returns track 3.
     */
    public PlayListField getAudioPrev(){
        int pos = array.get(current).position;
        if(pos-1 < 0){
            pos = array.get(current).list.size()-1;
        }else{
            pos = pos-1;
        }
        return array.get(current).getField(pos);
    }
    /**
     * Returns the cached track, not a fresh read of the current position.
     */
    public PlayListField getAudio(){
        return currentAudio;
    }
    /**
     * Call after any change to current or to the current playlist's position, or getAudio keeps
     * returning the old track.
     */
    public void setCurrentAudio(){
        currentAudio = array.get(current).getField(array.get(current).position);
    }

    /**
     * Looks at the next track without moving the position; position 3 in a 4-track list returns
     * track 0.
     */
    public PlayListField getAudioNext(){
        int pos = array.get(current).position;
        if(pos+1 > array.get(current).list.size()-1){
            pos = 0;
        }else{
            pos = pos+1;
        }
        return array.get(current).getField(pos);
    }
    /**
     * Установить сортировку/на аудио/случайный
     * @param random
     */
    public int setListSort(Boolean random, int current_index){
        // Turning shuffle on regenerates the playlist's random order from its current position,
        // clears its reverse flag and, when a track is selected and the list is not empty, resets
        // the position to 0. Turning it off replaces the position by random.get(position); if the
        // reverse flag is still set, it is cleared and revertSort is called, which then finds it
        // false and turns reverse order on again. The returned value is the playlist's new
        // position.
        if(random){
            array.get(current_index).regenerateRandom(array.get(current_index).position);
            array.get(current_index).isRandom = true;
            array.get(current_index).isRevertSort = false;
            if(array.get(current_index).position != -1 && array.get(current_index).list.length() > 0) array.get(current_index).position = 0;
            isRandom = true;
        }else{
            if (array.get(current_index).position != -1)
                array.get(current_index).position = array.get(current_index).random.get(array.get(current_index).position);
            isRandom = false;
            array.get(current_index).isRandom = false;
            if(array.get(current_index).isRevertSort == true){
                array.get(current_index).isRevertSort = false;
                return revertSort(current_index);
            }
        }
        return array.get(current_index).position;
    }
    /**
     * Установить сортировку/от последней к первой
     */
    public int revertSort(int current_index){
        // Turning reverse off maps the position back through the same random list that setListSort
        // reads, so that list serves both shuffle and reverse order; turning it on regenerates it
        // and maps the position through getRealPosition.
        if(array.get(current_index).isRandom){
            array.get(current_index).isRandom = false;
        }
        if(array.get(current_index).isRevertSort){
            array.get(current_index).isRevertSort = false;
            if (array.get(current_index).position != -1)
                array.get(current_index).position = array.get(current_index).random.get(array.get(current_index).position);
        }else{
            array.get(current_index).isRevertSort = true;
            array.get(current_index).regenerateRevert();
            if(array.get(current_index).position != -1 && array.get(current_index).list.length() > 0) array.get(current_index).position = array.get(current_index).getRealPosition(array.get(current_index).position);
        }
        return array.get(current_index).position;
    }

    /**
     * Regenerates the random order of every playlist without passing a start position.
     */
    public void updateRandom(){
        for (VPlayListField val : array) {
            val.regenerateRandom();
        }
    }
    /**
     * Получить код текущего плейлиста
     */
    public String currentCode(){
        // Reports "MAIN" when the current playlist has no selected track, whatever its real code;
        // setNextPlayAudio saves this, so a queue started from such a playlist returns to MAIN.
        return (array.get(current).position == -1)? "MAIN" : array.get(current).code_name;
    }

    /**
     * Получить код показываемого плейлиста
     */
    public String currentShowCode(){
        // Same rule as currentCode, applied to the playlist on screen.
        return (array.get(current_show).position == -1)? "MAIN" : array.get(current_show).code_name;
    }

    public PlayListField current(){
        // With no selected track it returns a new placeholder instead of reading index -1;
        // otherwise it reads the list directly, not currentAudio.
        return (array.get(current).position == -1)? new PlayListField("VKMP", "Music", "0", "") : array.get(current).list.get(array.get(current).position);
    }

    public VPlayListField currentVPlayListField(){
        return array.get(current);
    }
    /**
     * Получить текущий лист (Основной)
     */
    public PlayList list(){
        // Null only when the playlist list is empty.
        return (array.size() > 0)? array.get(current).list : null;
    }

    public VPlayListField item(int index){
        return array.get(index);
    }
    public VPlayListField get(int index){
        return item(index);
    }
    public void destroyItem(String code_name){
        // -5 means that no replacement index is forced for current; events are fired.
        destroyItem(code_name, -5, true);
    }
    public void destroyItem(int index){
        destroyItem(array.get(index).code_name, -5, true);
    }
    /**
     * Удалить плейлист из плейлиста
     */
    public void destroyItem(String code_name, int remove_position, Boolean isEvent){
        if(array != null) {
            for (int i = 0; i <= array.size()-1; i++) {
                if(array.get(i).code_name.equals(code_name)){
                    // When the removed entry is on screen and is the last one, current_show steps
                    // back so it stays in range after the removal; otherwise it keeps its index
                    // and now shows the following entry.
                    if(i == current_show){
                        if(current_show + 1 == array.size()) current_show--;
                    }
                    // Removing the playlist being played sends playback to index 0 unless one of
                    // the later rules picks another index.
                    if(current == i) current = 0;
                    // While a "NEXT_PLAYLIST" exists, removing any other playlist sends playback
                    // back to that queue. The index is taken before the removal, so when the
                    // removed playlist sits in front of the queue, it is taken one lower.
                    if(!code_name.equals("NEXT_PLAYLIST") && item("NEXT_PLAYLIST") != null) {
                        int queue = itemIndex("NEXT_PLAYLIST");
                        current = queue - (i < queue ? 1 : 0);
                    }
                    // A remove_position other than -5 wins over both rules above; it is an index
                    // in the list as it was before the removal.
                    if(remove_position != -5) current = remove_position;
                    array.remove(i);
                    break;
                }
            }
        }
        // Events fire even when no entry had the given code.
        if(events != null && isEvent) {
            events.onPlayListChange();
            events.onItemPlayListChange();
        }
    }
    /**
     * Получить плейлист
     * @param code_name
     */
    public VPlayListField item(String code_name){
        // Linear search returning the first entry with the code, or null when none has it.
        if(array == null) return null;
        boolean isSelect = false;
        int selected_index = 0;
        for(int i = 0; i <= array.size()-1; i++){
            if(array.get(i).code_name.equals(code_name)){
                selected_index = i;
                isSelect = true;
                break;
            }
        }
        return (isSelect)? array.get(selected_index) : null;
    }
    /**
     * Получить плейлист from DB_ID
     * @param db_id
     */
    public VPlayListField dbid(int db_id){
        // Same search as item(String), matching db_id instead of code_name.
        if(array == null) return null;
        boolean isSelect = false;
        int selected_index = 0;
        for(int i = 0; i <= array.size()-1; i++){
            if(array.get(i).db_id == db_id){
                selected_index = i;
                isSelect = true;
                break;
            }
        }
        return (isSelect)? array.get(selected_index) : null;
    }
    /**
     * Получить позицию плейлиста из плейлистов
     * @param code_name
     */
    public int itemIndex(String code_name){
        // Returns 0 on a miss, so loadPlaylist called with an unknown code loads the entry at
        // index 0.
        if(array == null) return 0;
        boolean isSelect = false;
        int selected_index = 0;
        for(int i = 0; i <= array.size()-1; i++){
            if(array.get(i).code_name.equals(code_name)){
                selected_index = i;
                isSelect = true;
                break;
            }
        }
        return (isSelect)? selected_index : 0;
    }
    public int itemPosition(String code_name){
        return itemIndex(code_name);
    }
    /**
     * получить список плейлистов
     */
    public List<VPlayListField> getArray(){
        // Returns the live list, so changes made through it skip the events.
        return array;
    }
    /**
     * Размер плейлиста (основной контрол - плейлисты)
     */
    public int size(){
        return array.size();
    }
    public int length(){
        return size();
    }


    /**
     * загружаем треки с кэша
     */
    public boolean load_cache_from_disk(){
        // Adds each cache-directory file whose name contains "_vk_" to the entry at index 0,
        // passing the name without its first three characters; that entry is MAIN only while
        // nothing has been inserted in front of it. Returns true when at least one file matched.
        File directory = ctx.getCacheDir();
        File[] files = directory.listFiles();
        boolean load = false;
        for (File file:files) {
            String name = file.getName();
            System.out.println("FILE:"+name);
            if(name.contains("_vk_")){
                array.get(0).list.push(new PlayListField("Noname", "name", name.substring(3),"", true));
                load = true;
            }
        }
        return load;
    }

    public void getUrls(final compleateGetLinks cb){
        // -5 tells getUrlsFunc to use the playlist being played and its current position.
        getUrlsFunc(-5, -5, cb);
    }

    public void getUrlsForDownload(int current, int position, final compleateGetLinks cb){
        getUrlsFunc(current, position, cb);
    }

    public void getUrlsFunc(final int curr, final int poss, final compleateGetLinks cb){
        new Thread(new Runnable() {
            public void run() {
                try {
                    int current = VPlayList.this.current;
                    if(curr != -5)
                        current = curr;
                    // Checks at most six tracks, from the position onward. Example: 20 tracks,
                    // position 3 gives list_max 5 and indexes 3 to 8; 10 tracks, position 7 gives
                    // list_max 9 - 7 = 2 and indexes 7 to 9.
                    int list_max = array.get(current).list.size()-1;
                    int position = array.get(current).position;
                    if(curr != -5)
                        position = poss;

                    if(position + 5 > list_max) {
                        list_max -= position;
                    }else{
                        list_max = 5;
                    }
                    String formatStr = "act=reload_audio&al=1&ids=";
                    int missing_count = 0;
                    for(int i = position; i <= position + list_max; i++){
                        // The first pass only counts the tracks with an empty URL, so the index
                        // array below can be given its exact size.
                        if(array.get(current).getField(i).getUrl().equals("")) missing_count++;
                    }
                    int[] missing_positions = new int[missing_count];
                    int filled = 0;
                    for(int i = position; i <= position + list_max; i++){
                        if(array.get(current).getField(i).getUrl().equals("")) {
                            formatStr += array.get(current).getField(i).getUrlIdHash() + ",";
                            missing_positions[filled] = i;
                            filled++;
                        }
                    }

                    // Drops the trailing comma left after the last id.
                    String params = formatStr.substring(0, formatStr.length()-1);
                    System.out.println(params);
                    httpSync s1 = new httpSync();
                    // Posts the collected ids to the audio endpoint; actReloadResponse parses the
                    // body and each listed track gets the URL found under its getUrlId, when one
                    // is returned.
                    httpResponse response = s1.get("https://vk.com/al_audio.php", "POST", params, "", headers.headersString());
                    System.out.println("GET_URLS:"+response.body);
                    actReloadResponse loaded = new actReloadResponse(response.body);
                    Boolean new_urls_valid = false;
                    for(int i2 = 0; i2 <= missing_positions.length-1; i2++){
                        String new_urls = loaded.getUrlFromID(array.get(current).getField(missing_positions[i2]).getUrlId());
                        System.out.println("new_urls:"+new_urls);
                        if(new_urls != null) {
                            new_urls_valid = true;
                            array.get(current).getField(missing_positions[i2]).setUrl(new_urls);
                        }
                    }
                    // When no URL was recovered, a TCP connect with a 1500 ms timeout decides the
                    // result: a connection reports true, a failure false.
                    if(!new_urls_valid) {
                        // проверка наличия сети
                        try {
                            Socket sock = new Socket();
                            sock.connect(new InetSocketAddress("8.8.8.8", 53), 1500);
                            sock.close();
                            cb.cb(true);
                        } catch (IOException e) {
                            cb.cb(false);
                        }
                    }else{
                        cb.cb(true);
                    }

                }catch (Exception e1){
                    e1.printStackTrace();
                    cb.cb(false);
                }
            }}).start();
    }

    public void openInsidePlaylist(int pos, final compleateGetLinks cb){
        // An album of the playlist on screen that has already loaded reports true at once on the
        // caller's thread, with no request.
        if(!array.get(current_show).albums.get(pos).isLoaded) {
            final VPlayListField album =  array.get(current_show).albums.get(pos);
            new Thread(new Runnable() {
                public void run() {
                    // Builds the form body from the album's access_hash, owner_id, id and type,
                    // and asks for all tracks in one section.
                    String load_plist = "access_hash="+album.access_hash+"&act=load_section&al=1&claim=0&offset=0&from_id="+album.owner_id+"&owner_id="+album.owner_id+"&playlist_id="+album.id+"&is_loading_all=1&type="+album.type;
                    System.out.println("LOAD_PARAMS::::"+load_plist);
                    JSONArray tracks = null;
                    try {
                        httpSync s = new httpSync();
                        httpResponse r = s.get("https://vk.com/al_audio.php", "POST", load_plist, "", headers.headersString(), "windows-1251");
                        if (r.error) {
                            cb.cb(false);
                            return;
                        }
                        try {
                            // The response body comes in one of two forms: JSON with a "payload"
                            // array, or a page where the JSON sits between <!json> and <!>. A
                            // parse failure leaves tracks null, so the loop below throws and
                            // goes to the outer catch.
                            boolean isNormal = r.body.contains("payload\":");
                            if (isNormal) {
                                JSONObject json = new JSONObject(r.body);
                                tracks = json.getJSONArray("payload").getJSONArray(1).getJSONObject(0).getJSONArray("list");
                            } else {
                                String find = "<!json>(.*?)<!>";
                                r.body = findOne(find, r.body);
                                JSONObject json = new JSONObject(r.body);
                                tracks = json.getJSONArray("list");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Element 1 and element 0 of each track array are joined with an
                        // underscore into uid, element 5 is a duration in seconds, a "claim" in
                        // element 12 replaces the URL with "VKBLOCK", and a non-empty element 17
                        // supplies add_params from the id of its first object.
                        for (int i = 0; i <= tracks.length() - 1; i++) {
                            JSONArray val = tracks.getJSONArray(i);

                            String url = val.getString(2);
                            String uid = val.getString(1) + "_" + val.getString(0);
                            if (val.getString(12).contains("claim")) {
                                url = "VKBLOCK";
                            }
                            String add_params = null;
                            if (!val.getString(17).equals("")) {
                                add_params = val.getJSONArray(17).getJSONObject(0).getString("id");
                            }
                            album.list.push(val.getString(4), val.getString(3), uid, url, false, getDurationString(val.getInt(5)), val.getString(0), val.getString(1), val.getString(14), val.getString(13), val.getString(20), add_params);
                        }
                        // isLoaded is set only after every track was pushed, so a failed parse
                        // leaves the album to be requested again on the next call.
                        album.isLoaded = true;
                        cb.cb(true);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        // Unlike loadPlaylist, any failure here reports false.
                        cb.cb(false);
                    }
                }
            }).start();
        }else{
            cb.cb(true);
        }
    }

    public void loadPlaylist(PlayList cache_list, PlayList promolist, String code_name, compleateGetLinks loadScreen, final compleateGetLinks cb){
        // Resolves the code through itemIndex, which yields 0 when the code is unknown.
        loadPlaylist(cache_list, promolist, itemIndex(code_name), loadScreen, cb);
    }
    /**
     * Загрузка плейлиста
     * @param index
     * @param cb
     */
    public void loadPlaylist(final PlayList cache_list, final PlayList promolist, final int index, final compleateGetLinks loadScreen, final compleateGetLinks cb){
        if(!array.get(index).isLoaded){
            // The load screen is signalled on the caller's thread before any work starts.
            loadScreen.cb(true);
            final ArrayList<String> cachelist = new ArrayList<String>();
            if(cache_list != null){
                // cache_list only gives the count; the hashes are read from the "CACHE" playlist
                // at the same indexes.
                for (int i = 0; i < cache_list.length(); i++){
                    cachelist.add(item("CACHE").list.get(i).getHash());
                }
            }
            new Thread(new Runnable() {
                public void run() {
                    // Playlists whose owner_id is "MUZOFOND" are filled from mz by their url
                    // instead of the remote request; failures still report true and leave isLoaded
                    // false, so the next call tries again.
                    if(array.get(index).owner_id.equals("MUZOFOND")){
                        try {
                            array.get(index).list.push(mz.getCurrentPlaylist(array.get(index).url));
                            cb.cb(true);
                            array.get(index).isLoaded = true;
                        }catch (Exception e1){
                            e1.printStackTrace();
                            cb.cb(true);
                        }
                    }else {
                        String load_plist = "access_hash=" + array.get(index).access_hash + "&act=load_section&al=1&claim=0&offset=0&from_id=" + array.get(index).owner_id + "&owner_id=" + array.get(index).owner_id + "&playlist_id=" + array.get(index).id + "&is_loading_all=1&type=" + array.get(index).type;
                        System.out.println("LOAD_PARAMS::::" + load_plist);
                        JSONArray tracks = null;
                        try {
                            httpSync s = new httpSync();
                            httpResponse r = s.get("https://vk.com/al_audio.php", "POST", load_plist, "", headers.headersString(), "windows-1251");
                            if(r.error) {
                                cb.cb(false);
                                return;
                            }
                            try {
                                boolean isNormal = r.body.contains("payload\":");
                                if (isNormal) {
                                    JSONObject json = new JSONObject(r.body);
                                    tracks = json.getJSONArray("payload").getJSONArray(1).getJSONObject(0).getJSONArray("list");
                                }else {
                                    String find = "<!json>(.*?)<!>";
                                    r.body = findOne(find, r.body);
                                    JSONObject json = new JSONObject(r.body);
                                    tracks = json.getJSONArray("list");
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            // Counts promo tracks inserted so far; one promo track follows each
                            // loaded track until promolist runs out. Example: tracks T1, T2, T3
                            // and promos P1, P2 give T1 P1 T2 P2 T3.
                            int next_track = 0;
                            for (int i = 0; i <= tracks.length()-1; i++) {
                                JSONArray val = tracks.getJSONArray(i);

                                String url = val.getString(2);
                                String uid = val.getString(1) + "_" + val.getString(0);
                                Boolean isCached = false;
                                // A track counts as cached when its uid equals one of the hashes
                                // collected from "CACHE".
                                if(cachelist.indexOf(uid) >= 0) isCached = true;
                                if (val.getString(12).contains("claim")) {
                                    url = "VKBLOCK";
                                }
                                String add_params = null;
                                if (!val.getString(17).equals("")) {
                                    add_params = val.getJSONArray(17).getJSONObject(0).getString("id");
                                }
                                array.get(index).list.push(val.getString(4), val.getString(3), uid, url, isCached, getDurationString(val.getInt(5)), val.getString(0), val.getString(1), val.getString(14), val.getString(13), val.getString(20), add_params);
                                if(promolist != null) {
                                    if (promolist.length() > 0 && next_track < promolist.length()) {
                                        array.get(index).list.push(promolist.get(next_track));
                                        next_track++;
                                    }
                                }
                            }
                            array.get(index).isLoaded = true;
                            cb.cb(true);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            // Failures after the request report true as well, with isLoaded still
                            // false.
                            cb.cb(true);
                        }
                    }
                }
            }).start();
        }else{
            cb.cb(true);
        }
    }

    /**
     * Uses contains, so any entry that includes uid matches; the matched entry is removed so it
     * can mark only one result, and returning right after the removal stops the loop before the
     * iterator sees the change.
     */
    private int isCache(ArrayList<String> cache, String uid){
        int i = 0;
        for(String item:cache) {
            if (item.contains(uid)) {
                cache.remove(i);
                return i;
            }
            i++;
        }
        return -1;
    }

    public void searchInPhone(String query){
        // A new "SEARCH" playlist goes to the front through shift; an existing one gets an empty
        // list, shuffle off and position -1, so currentCode reports "MAIN" for it.
        if(item("SEARCH") == null){
            shift("SEARCH", "Поиск");
        }else{
            item("SEARCH").list = new PlayList();
            item("SEARCH").isRandom = false;
            item("SEARCH").position = -1;
        }
        Search(query);
    }

    /**
     * The remote part runs only when inVK is false; the mz search results are appended in both
     * cases.
     */
    public void searchinVk(final String query, final Boolean inVK, final compleateGetLinks loadScreen, final compleateGetLinks cb){
        if(item("SEARCH") == null){
            shift("SEARCH", "Поиск");
        }
        if(I_CHITER){
            item("SEARCH").acVisibility = 30;
        }else{
            item("SEARCH").acVisibility = 26;
        }
        // The load screen is signalled on the caller's thread before the worker starts.
        loadScreen.cb(true);
        new Thread(new Runnable() {
            public void run() {
                JSONArray playlists = null;
                String query_enc = "";
                try {
                    query_enc = URLEncoder.encode(query, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                if(!inVK){
                    try {
                        String load_search = "act=section&al=1&is_layer=0&owner_id="+OWNER_ID+"&q=" + query_enc + "&section=search";
                        headers.print();
                        // These removals change the shared headers object, so later requests from
                        // this class also go without referer and origin.
                        headers.remove("referer");
                        headers.remove("origin");
                        httpSync s = new httpSync();
                        httpResponse r = s.get("https://vk.com/al_audio.php", "POST", load_search, "", headers.headersString(), "windows-1251");
                        if(r.error) {
                            cb.cb(false);
                            return;
                        }
                        try {
                            boolean isNormal = r.body.contains("payload\":");
                            if (isNormal) {
                                JSONObject json = new JSONObject(r.body);
                                playlists = json.getJSONArray("payload").getJSONArray(1).getJSONObject(1).getJSONArray("playlists");
                            } else {
                                String find = "<!json>(.*?)<!>";
                                r.body = findOne(find, r.body);
                                JSONObject json = new JSONObject(r.body);
                                playlists = json.getJSONArray("playlists");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Takes the track list of the second returned playlist when there is more
                        // than one, otherwise of the first.
                        JSONArray tracks = (playlists.length() > 1)? playlists.getJSONObject(1).getJSONArray("list") : playlists.getJSONObject(0).getJSONArray("list");
                        ArrayList<String> cache_list = item("CACHE").list.getLostTrack();
                        for (int i = 0; i <= tracks.length()-1; i++) {
                            JSONArray val = tracks.getJSONArray(i);
                            String url = val.getString(2);
                            String uid = val.getString(1) + "_" + val.getString(0);
                            Boolean isCached = false;
                            // Tracks that match the "CACHE" playlist's lost-track list are
                            // recorded there through pushLost and flagged as cached in the
                            // results.
                            if(cache_list != null && cache_list.size() > 0 && isCache(cache_list, uid) >= 0) {
                                isCached = true;
                                item("CACHE").pushLost(val.getString(4), val.getString(3), uid, url, isCached, getDurationString(val.getInt(5)), val.getString(0), val.getString(1), val.getString(14), val.getString(13), val.getString(20));
                            }
                            String add_params = null;
                            if (!val.getString(17).equals("")) {
                                add_params = val.getJSONArray(17).getJSONObject(0).getString("id");
                            }
                            item("SEARCH").push(val.getString(4), val.getString(3), uid, url, isCached, getDurationString(val.getInt(5)), val.getString(0), val.getString(1), val.getString(14), val.getString(13), val.getString(20), add_params);
                        }
                    } catch (Exception e1) {
                        // Parse or network exceptions are only printed, so the mz search and
                        // cb(true) still run; an error response instead reports false and skips
                        // the mz search.
                        e1.printStackTrace();
                    }
                }
                item("SEARCH").push(mz.search(query));
                cb.cb(true);
            }
        }).start();
    }

    public void AddToMainPlaylist(final int playlist, final int position){
        // The track goes to the start of MAIN on the caller's thread, before any request is made.
        if(item("MAIN") == null) return;
        item("MAIN").list.pushStart(item(playlist).list.get(position));
        item("MAIN").regenerateRandom();
        new Thread(new Runnable() {
            public void run() {
                try {
                    // The worker reads the track again by playlist index and position, and posts
                    // its add params as the whole form body.
                    String add_params = item(playlist).list.get(position).getAddParams();
                    httpSync s1 = new httpSync();
                    s1.get("https://vk.com/al_audio.php", "POST", add_params, "", headers.headersString(), "windows-1251");
                    // Promo tracks are also reported to the promo endpoint with the track's mid,
                    // uid and OWNER_ID; errors are only printed.
                    if(item(playlist).list.get(position).promo){
                        PostParams p = new PostParams();
                        p.set("act", "add");
                        p.set("audio", item(playlist).list.get(position).mid);
                        p.set("owner", item(playlist).list.get(position).uid);
                        p.set("id", OWNER_ID);
                        new httpSync().get("https://musicapp.example/api/promo", "POST", p.pull(), "");
                    }
                }catch (Exception e1){
                    e1.printStackTrace();
                }
            }}).start();
    }

    //////////////////////////////////////////////////////////////// PARSE HELPERS
    private String getDurationString(int seconds) {


        // Example: 3725 seconds gives 1, 2 and 5, formatted as 1:02:05; 65 seconds gives 1:05,
        // since the hour part is left out when zero.
        int hours = seconds / 3600;
        int minutes = (seconds % 3600) / 60;
        seconds = seconds % 60;

        if(hours > 0) {

            return "" + hours + ':' + twoDigitString(minutes) + ':' + twoDigitString(seconds);
        }else{
            return "" + minutes + ':' + twoDigitString(seconds);
        }
    }

    private String twoDigitString(int number) {

        // Pads one digit to two: 0 gives "00", 7 gives "07", 42 stays "42".
        if (number == 0) {
            return "00";
        }

        if (number / 10 == 0) {
            return "0" + number;
        }

        return String.valueOf(number);
    }

    private static String findOne(String regex, String where) {
        final Matcher matcher = Pattern
                .compile(regex)
                .matcher(where);
        // The result of find is not checked; when nothing matches, group throws
        // IllegalStateException, which the loaders' inner catch blocks absorb.
        matcher.find();
        return matcher.group(1);
    }

    public static String md5(final String s) {
        final String MD5 = "MD5";
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance(MD5);
            // getBytes uses the platform default charset, so the hash of a non-ASCII path depends
            // on it.
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (int i=0; i<messageDigest.length; i++)
                hexString.append(Integer.toHexString(0xFF & messageDigest[i]));
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            // Returns an empty string if the runtime has no MD5 implementation.
            return "";
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////                   SEARCH
    public void addPhoneHash(String path){
        // A null path is ignored rather than hashed.
        if(path == null) return;
        phone_playlist.add(md5(path));
    }

    public void Search(String query){
        // Lowercases the query and strips spaces, so "Ab C" becomes "abc"; queries of one
        // character or fewer after this are ignored.
        query = query.toLowerCase();
        query = query.replaceAll(" ", "");
        if(query.length() <= 1){
            return;
        }
        for (int i = 0; i < array.size(); i++){
            // The whole-string regex skips "SEARCH" itself and the queue; a track found in several
            // playlists is pushed once for each, and a "SEARCH" playlist must already exist, as
            // searchInPhone makes sure.
            if(!(array.get(i).code_name.matches("SEARCH|NEXT_PLAYLIST"))){
                PlayList pl = array.get(i).list;
                for (int i2 = 0; i2 < pl.array.size(); i2++) {
                    if(pl.array.get(i2).search_field.contains(query)){
                        item("SEARCH").push(pl.array.get(i2));
                    }
                }
            }
        }
    }

    public void removeCacheFromHash(String hash){
        for (VPlayListField val : array) {
            for (int i2 = 0; i2 < val.list.length(); i2++) {
                // The hash is used as a regex that must match the whole string; only the first
                // matching track in each playlist is removed, and the break keeps the loop from
                // reading past the removed index.
                if(val.list.get(i2).getHash().matches(hash)) {
                    val.list.array.remove(i2);
                    break;
                }
            }
        }
    }

    public void parseByPlaylist(PlayList cachePlaylist){
        // Builds "CACHE" with every track, "Главный" with tracks that have no playlist name, and
        // one playlist per distinct name, created the first time that name appears; each track
        // also lands in its own playlist, which is "CACHE" or "Главный" itself when the name
        // equals one of those codes.
        push("CACHE", "Вся музыка", "");
        push("Главный", "Главный", "");
        item("CACHE").isAllLoad = false;
        item("Главный").isAllLoad = false;
        for (PlayListField val : cachePlaylist.array) {
            item("CACHE").push(val);
            if(val.playlist == null) {
                item("Главный").push(val);
                continue;
            }
            if(item(val.playlist) == null){
                push(val.playlist, val.playlist, "");
                item(val.playlist).isAllLoad = false;
            }
            item(val.playlist).push(val);
        }
    }
}
