/*
 * Holds the ordered views registered under one bus key, each with a flag that inverts visibility
 * updates. getClients returns the live list, so callers that iterate it see additions and clear
 * directly.
 */
package com.tordania.syxme.omp.skinner;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class Binder {
    private List<inBinder> views;

    public Binder(){
        this.views = new ArrayList<inBinder>();
    }

    public void add(View view, Boolean reverseExpr){
        views.add(new inBinder(view, reverseExpr));
    }

    public void add(View view){
        add(view, false);
    }

    public void clear(){
        views.clear();
    }

    public List<inBinder> getClients(){
        return views;
    }

    public int size(){
        return views.size();
    }

    class inBinder{
        public View view;
        public Boolean reverse;

        public inBinder(View view, Boolean reverseExpr){
            this.view = view;
            this.reverse = reverseExpr;
        }

        /**
         * The Boolean flag is unboxed, so it must not be null; with reverse true, a true
         * visibility gives GONE, which removes the view from layout rather than just hiding it.
         */
        public void setVisibility(Boolean visibility){

            // Если значение обрабатывается как инверсное
            if(reverse){
                visibility = !visibility;
            }

            if(visibility){
                this.view.setVisibility(View.VISIBLE);
            }else{
                this.view.setVisibility(View.GONE);
            }
        }
    }

}
