package com.tordania.syxme.omp.space; // SCAFFOLD
public class CustomPlaylistItem {
}
