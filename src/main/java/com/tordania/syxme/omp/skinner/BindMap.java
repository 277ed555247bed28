/*
 * Translates skin control names into the bus keys under which ActivityController stores its
 * Binders. Both tables are static and filled once when the class loads. remapBinder returns null
 * for an unknown name, which makes the controller's containsKey check fail, so the update does
 * nothing instead of failing. Several names can share one key, so a single update or listener
 * reaches all of their views.
 */
package com.tordania.syxme.omp.skinner;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class BindMap {



    // ---- Карта привязки имён контролов к ключам шины
    static HashMap<String, String> BinderMap = new LinkedHashMap<String, String>();
    /**
     * A second table for visibility links; the static block puts no entries into it.
     */
    static HashMap<String, String> LinksVisibility =  new LinkedHashMap<String, String>();

    static{

        // Ссылаемые ключи
        BinderMap.put("btnPlayPause", "player.action.playPause");
        // btnPlayPauseCurrent gets its own key, while btnPause shares "player.action.playPause"
        // with btnPlayPause, so bindOnClick on either name attaches to the same Binder.
        BinderMap.put("btnPlayPauseCurrent", "player.action.btnPlayPauseCurrent");
        BinderMap.put("btnPause", "player.action.playPause");
        BinderMap.put("btnNext", "player.action.next");
        BinderMap.put("btnPrev", "player.action.prev");
        BinderMap.put("btnSelectPlaylist", "player.action.selectPlaylist");
        BinderMap.put("btnRepeat", "player.action.repeat");
        BinderMap.put("btnShuffle", "player.action.shuffle");
        BinderMap.put("btnRevertSort", "player.action.revertSort");
        BinderMap.put("bigPlayer", "player.action.bigPlayer");
        BinderMap.put("btnShowSearchField", "player.action.btnShowSearchField");
        BinderMap.put("btnOpenCustomEQ", "player.action.btnOpenCustomEQ");
        BinderMap.put("btnOnOffLight", "player.action.btnOnOffLight");
        BinderMap.put("btnDownload", "playlist.action.btnDownload");
        BinderMap.put("btnDownloadPlaylist", "playlist.action.btnDownloadPlaylist");
        // Map lookups are case-sensitive, so views for btnDownloadMp3 must be registered under
        // "playlist.action.btnDownloadmp3" with a lower-case m.
        BinderMap.put("btnDownloadMp3", "playlist.action.btnDownloadmp3");

        BinderMap.put("btnRemove", "playlist.action.btnRemove");
        BinderMap.put("btnAddToMain", "playlist.action.btnAddToMain");
        BinderMap.put("btnShowMenu", "playlist.action.btnShowMenu");
        // The key's last part differs from the control name (btnNextPlay, not btnSetNextPlay), and
        // registration must use the key.
        BinderMap.put("btnSetNextPlay", "playlist.action.btnNextPlay");
        BinderMap.put("btnPushPlaylist", "playlist.action.btnPushPlaylist");
        BinderMap.put("btnEdit", "playlist.action.btnEdit");
        BinderMap.put("btnShowBigPlayer", "player.action.btnShowBigPlayer");
        BinderMap.put("btnHideBigPlayer", "player.action.btnHideBigPlayer");
        BinderMap.put("btnSlideTrackItem", "player.action.btnSlideTrackItem");
        BinderMap.put("addToMain", "player.action.addToMain");
        BinderMap.put("addToCache", "player.action.addToCache");
        // For example updateLinkProgress("progress", 30, 200) remaps to "player.io.progress" and
        // updates every ProgressBar and TextView stored there.
        BinderMap.put("progress", "player.io.progress");
        BinderMap.put("volume", "player.io.volume");
        BinderMap.put("showBigPlayer", "player.io.isBigPlayer");
        BinderMap.put("playlists", "player.io.playlists");
        BinderMap.put("trackPlaylist", "player.io.trackplaylist");
        BinderMap.put("albumList", "player.io.albumList");
        BinderMap.put("findByCurrentArtist", "player.action.findByCurrentArtist");
        BinderMap.put("bigAlbumImage", "player.io.bigAlbumImage");
        BinderMap.put("smallAlbumImage", "player.io.smallAlbumImage");
        BinderMap.put("isTrackPlaylist", "player.io.isTrackPlaylist");
        // These two keys use the bare "io." prefix without "player.", so key prefixes are not
        // uniform.
        BinderMap.put("appBarLayout", "io.AppBarLayout");
        BinderMap.put("blurAlbumImage", "io.blurAlbumImage");


        // текста
        BinderMap.put("customArtistTitle", "player.label.customArtistTitle");
        BinderMap.put("currentOpenPlaylist", "player.label.currentOpenPlaylist");
        BinderMap.put("labelArtistCurrent", "player.label.artist");
        BinderMap.put("labelTitleCurrent", "player.label.title");
        BinderMap.put("labelArtistTitle", "player.label.artistTitle");
        BinderMap.put("labelNextArtist", "player.label.nextArtist");
        BinderMap.put("labelNextTitle", "player.label.nextTitle");
        BinderMap.put("labelPrevArtist", "player.label.prevArtist");
        BinderMap.put("labelPrevTitle", "player.label.prevTitle");
        BinderMap.put("labelTimeEndCurrent", "player.label.timeEnd");
        BinderMap.put("labelTimeStartCurrent", "player.label.timeStart");


        // Playlist labels use "playlist.label." keys, so labelArtist and labelArtistCurrent reach
        // different Binders.
        BinderMap.put("labelArtist", "playlist.label.artist");
        BinderMap.put("labelTitle", "playlist.label.title");
        BinderMap.put("tileTrackScroll", "tile.track.scroll");
        BinderMap.put("labelTime", "playlist.label.time");
        BinderMap.put("labelSoundCount", "playlist.label.soundCount");
        BinderMap.put("labelIsArtist", "playlist.label.isArtist");
        BinderMap.put("labelIsCached", "playlist.label.isCached");
        BinderMap.put("labelPlayPauseStatus", "playlist.label.playPauseStatus");
        BinderMap.put("labelThumb", "playlist.label.thumb");
        BinderMap.put("emptyView", "playlist.label.emptyView");
        BinderMap.put("SwipeRevealLayout", "io.SwipeRevealLayout");
        BinderMap.put("searchText", "playlist.label.searchText");
        BinderMap.put("imageArtistBig", "element.imageArtistBig");
        BinderMap.put("imageAudioBig", "element.imageAudioBig");
        BinderMap.put("imageAudioSmall", "element.imageAudioSmall");


        // State keys serve updateLinkParamsState, which forwards an int state to design controls.
        BinderMap.put("playAudioState", "state.playPause");

         // участок для параметров состояний видимости
        BinderMap.put("isShowSearchField", "links.isShowSearchField");
        BinderMap.put("isAudioCanPushPlaylist", "links.isAudioCanPushPlaylist");
        BinderMap.put("isShowBtnAddToMain", "links.isShowBtnAddToMain");
        BinderMap.put("isShowBtnAddToCache", "links.isShowBtnAddToCache");
        BinderMap.put("isShowBigPlayer", "links.isShowBigPlayer");
        BinderMap.put("isShowArtistCard", "links.isShowArtistCard");
        BinderMap.put("isDetectArtistCard", "links.isDetectArtistCard");
        BinderMap.put("isAudioCached", "links.isAudioCached");
        BinderMap.put("isAudioCanCached", "links.isAudioCanCached");
        BinderMap.put("isShuffleEnabled", "links.isShuffleEnabled");
        BinderMap.put("isRevertSortEnabled", "links.isRevertSortEnabled");
        BinderMap.put("isThisAudioPlaying", "links.isThisAudioPlaying");
        BinderMap.put("isCurrentAudioPlaying", "links.isCurrentAudioPlaying");
        BinderMap.put("isSelectedAudioTrack", "links.isSelectedAudioTrack");
        BinderMap.put("isAudioCanRemove", "links.isAudioCanRemove");
        BinderMap.put("isAudioCanDownload", "links.isAudioCanDownload");
        BinderMap.put("isAudioCanDownloadmp3", "links.isAudioCanDownloadmp3");
        BinderMap.put("isAudioCanAddToMain", "links.isAudioCanAddToMain");
        BinderMap.put("isPlaylistCanDownload", "links.isPlaylistCanDownload");
        BinderMap.put("isAudioCanNextPlay", "links.isAudioCanNextPlay");

        // These state keys name play and toggle states that are set as ints through
        // updateLinkParamsState.
        BinderMap.put("currentAudioPlayState", "state.currentAudioPlayState");
        BinderMap.put("shuffleOnOff", "state.shuffleOnOff");
        BinderMap.put("repeatOnOff", "state.repeatOnOff");
        BinderMap.put("revertSortOnOff", "state.revertSortOnOff");

    }

    /**
     * Plain lookup: any name without an entry, including null, gives null.
     */
    public static String remapBinder(String linkKey){
        return BinderMap.get(linkKey);
    }

    /**
     * Reads LinksVisibility, not BinderMap.
     */
    public static String remapLink(String linkKey){
        return LinksVisibility.get(linkKey);
    }


}
