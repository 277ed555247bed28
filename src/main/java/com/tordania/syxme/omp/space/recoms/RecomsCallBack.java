/*
 * onLoadone receives an auth.recomsPreload. initCompleate receives the recommended playlists, the
 * blocks and a PlayList.
 */
package com.tordania.syxme.omp.space.recoms;

import com.tordania.syxme.omp.auth;
import com.tordania.syxme.omp.space.PlayList;

import java.util.ArrayList;

public interface RecomsCallBack {
    void onLoadone(auth.recomsPreload data);

    void initCompleate(ArrayList<RecomsResponse> data, ArrayList<RecomsBlock> data2, PlayList plist);
}
