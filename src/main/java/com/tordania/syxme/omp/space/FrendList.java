/*
 * Append-only list of friend entries built from name, id and avatar; get indexes directly and
 * throws past length().
 */
package com.tordania.syxme.omp.space;

import java.util.ArrayList;
import java.util.List;

public class FrendList {
    private List<Frend> array = new ArrayList<Frend>();
    public Frend get(int num){
        return this.array.get(num);
    }
    public void push(String name, String id, String avatar){
        this.array.add( new Frend(name, id, avatar));
    }
    public int length(){
        return this.array.size();
    }
}
