package com.tordania.syxme.omp.space.recoms; // SCAFFOLD
import java.util.ArrayList;
public class RecomsBlock {
    public String url, title;
    public ArrayList<RecomsAlbum> previewAlbom = new ArrayList<>();
    public RecomsBlock(String url, String title) {}
}
