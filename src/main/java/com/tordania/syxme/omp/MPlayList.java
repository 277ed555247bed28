/*
 * Name and page URL pair for one playlist page to be scraped.
 */
package com.tordania.syxme.omp;

class MPlayList {

    String name,url;
    MPlayList(String name_,String url_){
        name = name_;
        url = url_;
    }
}
