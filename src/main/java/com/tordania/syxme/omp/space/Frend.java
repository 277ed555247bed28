package com.tordania.syxme.omp.space; // SCAFFOLD
public class Frend {
    public String id, avatar, first, last, link, name;
    public Frend(String first, String last, String link) {}
}
