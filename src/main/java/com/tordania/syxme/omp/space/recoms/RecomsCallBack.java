package com.tordania.syxme.omp.space.recoms; // SCAFFOLD
import com.tordania.syxme.omp.space.PlayList;
import java.util.ArrayList;
public interface RecomsCallBack {
    void onLoadone(com.tordania.syxme.omp.auth.recomsPreload data);
    void initCompleate(ArrayList<RecomsResponse> a, ArrayList<RecomsBlock> b, PlayList p);
}
