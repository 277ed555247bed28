/*
 * Callback delivering an artist's current playlist, an image string and a list of recommended
 * playlists in one call.
 */
package com.tordania.syxme.omp;

import com.tordania.syxme.omp.space.PlayList;
import com.tordania.syxme.omp.space.VPlayListField;

import java.util.List;

interface artistCallback {
    void cb(PlayList artistPlaying,String artistImage,List<VPlayListField> artistRecoms);
}
