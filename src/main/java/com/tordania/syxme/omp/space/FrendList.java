package com.tordania.syxme.omp.space;

import java.util.ArrayList;
import java.util.List;

/**
 * Indexes in get follow insertion order of push.
 */
public class FrendList {
    private List<Frend> array = new ArrayList<Frend>();
    public Frend get(int num){
        return this.array.get(num);
    }
    public void push(String first, String last, String link){
        this.array.add( new Frend(first, last, link));
    }
    public int length(){
        return this.array.size();
    }
}
