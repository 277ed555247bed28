package com.tordania.syxme.omp.space.recoms; // SCAFFOLD
public class RecomsResponse {
    public String title, id;
    public com.tordania.syxme.omp.space.PlayList playList = new com.tordania.syxme.omp.space.PlayList();
    public RecomsResponse(String title, String id) {}
}
