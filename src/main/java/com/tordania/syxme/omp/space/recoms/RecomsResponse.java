package com.tordania.syxme.omp.space.recoms;

import com.tordania.syxme.omp.space.PlayList;

/**
 * A recommended playlist: its title, its section id and the tracks that came with it, if any.
 */
public class RecomsResponse {
    public String title;
    public String id;
    public PlayList playList = new PlayList();

    public RecomsResponse(String title, String id) {
        this.title = title;
        this.id = id;
    }
}
