/*
 * Collects name/value pairs in insertion order, keeping duplicates, and turns them into a
 * URL-encoded form body.
 */
package com.tordania.syxme.omp.space;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class PostParams {
    List<ObjectJS> array = new ArrayList<>();

    public void set(String name, String value) {
        array.add(new ObjectJS(name, value));
    }

    public void set(String name, Long value) {
        array.add(new ObjectJS(name, String.valueOf(value)));
    }

    public void set(String name, int value) {
        array.add(new ObjectJS(name, String.valueOf(value)));
    }

    /**
     * Each name and value is UTF-8 URL-encoded, and the pairs are joined with "&". set("a b","1")
     * then set("n",5) gives "a+b=1&n=5". With no pairs the result is "".
     */
    public String pull() {
        List<String> post = new ArrayList<String>();
        try {
            for (int i = 0; i < array.size(); i++) {
                post.add(URLEncoder.encode(array.get(i).name, "UTF-8") + "=" + URLEncoder.encode(array.get(i).value, "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return TextUtils.join("&", post);
    }



}
