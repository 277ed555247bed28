package com.tordania.syxme.omp.space.recoms;

import java.util.ArrayList;

/**
 * A recommendation block: its title, the path of its "show all" page and its preview albums.
 */
public class RecomsBlock {
    public String url;
    public String title;
    public ArrayList<RecomsAlbum> previewAlbom = new ArrayList<>();

    public RecomsBlock(String url, String title) {
        this.url = url;
        this.title = title;
    }
}
