/*
 * Hands back one page of albums, its block id and the next offset.
 */
package com.tordania.syxme.omp.space.recoms;

import java.util.ArrayList;

public interface RecomsAlbumsCallBack {
    void initCompleate(ArrayList<RecomsAlbum> albums, String block_id, String next_offset);
}
