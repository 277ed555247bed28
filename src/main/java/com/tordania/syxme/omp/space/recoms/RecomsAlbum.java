package com.tordania.syxme.omp.space.recoms; // SCAFFOLD
public class RecomsAlbum {
    public String cover, title, owner_id, playlist_id, access_hash;
    public RecomsAlbum(String a, String b, String c, String d) {}
    public RecomsAlbum(String a, String b, String c, String d, String e) {}
}
