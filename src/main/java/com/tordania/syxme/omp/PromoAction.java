/*
 * Turns the promo track array from the server configuration into a PlayList of entries and passes
 * it straight to a callback. Without a prior setPromoElement the callback gets an empty list.
 */
package com.tordania.syxme.omp;

import com.tordania.syxme.omp.space.PlayList;
import com.tordania.syxme.omp.space.PlayListField;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PromoAction {

    private PromoElement promoElement;

    public PromoAction(MainActivity activity) {
    }

    public interface LoadPromoCallBack {
        void compleate(PlayList pList);
    }

    /**
     * The promo tracks the site's configuration names.
     */
    public static class PromoElement {
        private JSONArray tracks;

        public PromoElement(JSONArray tracks) {
            this.tracks = tracks;
        }
    }

    public void setPromoElement(PromoElement promoElement) {
        this.promoElement = promoElement;
    }

    /**
     * Hands over new promo entries of the element's tracks, an empty list when there is no element.
     */
    public void loadPromo(LoadPromoCallBack callBack) {
        PlayList list = new PlayList();
        if (promoElement != null) {
            // Every listed field is required; an entry missing any of them is skipped alone. The
            // hash is uid_mid; for example, uid "5" and mid "7" give "5_7".
            for (int i = 0; i < promoElement.tracks.length(); i++) {
                try {
                    JSONObject track = promoElement.tracks.getJSONObject(i);
                    list.push(new PlayListField(track.getString("artist"), track.getString("title"), track.getString("uid") + "_" + track.getString("mid"),
                            track.getString("url"), false, track.getString("time"), track.getString("mid"), track.getString("uid"), null,
                            track.getString("spec_ids"), track.getString("track_code"), null, true));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // The callback runs on the caller's thread before loadPromo returns.
        callBack.compleate(list);
    }
}
