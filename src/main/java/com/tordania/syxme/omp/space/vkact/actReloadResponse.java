package com.tordania.syxme.omp.space.vkact;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answer to act=reload_audio: JSON with the track arrays in payload[1][0], or the same array
 * between <!json> and <!>. Each track array is indexed as "owner_id_id" (fields 1 and 0) to its
 * URL (field 2). An answer in neither form gives no URLs.
 */
public class actReloadResponse {
    private HashMap<String, String> urls = new HashMap<>();

    public actReloadResponse(String body) {
        try {
            JSONArray list;
            if (body.contains("payload\":")) {
                list = new JSONObject(body).getJSONArray("payload").getJSONArray(1).getJSONArray(0);
            } else {
                Matcher matcher = Pattern.compile("<!json>(.*?)<!>").matcher(body);
                if (!matcher.find()) return;
                list = new JSONArray(matcher.group(1));
            }
            for (int i = 0; i < list.length(); i++) {
                JSONArray track = list.getJSONArray(i);
                urls.put(track.getString(1) + "_" + track.getString(0), track.getString(2));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getUrlFromID(String id) {
        return urls.get(id);
    }
}
