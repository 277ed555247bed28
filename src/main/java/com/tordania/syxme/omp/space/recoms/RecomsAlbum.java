package com.tordania.syxme.omp.space.recoms;

/**
 * An album shown in a recommendation block or an album grid. Previews carry no access_hash.
 */
public class RecomsAlbum {
    public String title;
    public String owner_id;
    public String playlist_id;
    public String cover;
    public String access_hash;

    public RecomsAlbum(String title, String owner_id, String playlist_id, String cover) {
        this.title = title;
        this.owner_id = owner_id;
        this.playlist_id = playlist_id;
        this.cover = cover;
    }

    public RecomsAlbum(String title, String owner_id, String playlist_id, String cover, String access_hash) {
        this(title, owner_id, playlist_id, cover);
        this.access_hash = access_hash;
    }
}
