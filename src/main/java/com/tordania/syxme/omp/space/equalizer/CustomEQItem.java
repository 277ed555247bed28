package com.tordania.syxme.omp.space.equalizer; // SCAFFOLD
public class CustomEQItem {
    public CustomEQItem(String cid, String params) {}
}
