package com.tordania.syxme.omp.space.search; // SCAFFOLD
public class SearchEngine {
}
