package com.tordania.syxme.omp.space.equalizer;

import java.io.Serializable;

/**
 * Band values of one track: cid names the track, params holds the comma-joined band levels.
 */
public class CustomEQItem implements Serializable {
    public String cid;
    public String params;

    public CustomEQItem(String cid, String params) {
        this.cid = cid;
        this.params = params;
    }
}
