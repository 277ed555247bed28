package com.tordania.syxme.omp.space.vkact; // SCAFFOLD
public class actReloadResponse {
    public actReloadResponse(String body) {}
    public String getUrlFromID(String id) { return null; }
}
