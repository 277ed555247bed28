package com.tordania.syxme.omp.space.equalizer; // SCAFFOLD
public class CustomEQ {
    public String getByCid(String cid) { return null; }
    public void save(CustomEQItem i) {}
    public void remove(String cid) {}
}
