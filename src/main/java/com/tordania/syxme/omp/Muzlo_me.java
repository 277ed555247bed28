/*
 * Scrapes HTML pages with regular expressions to build playlists. getList runs on its own thread:
 * it fetches each configured page, pushes every matched item into a PlayList wrapped in a
 * VPlayListField, and passes the gathered list to the callback. search blocks the caller while it
 * fetches the search page and returns a PlayList directly. Each track's hash is an md5 of two
 * captured fields joined together.
 */
package com.tordania.syxme.omp;

import com.tordania.syxme.omp.space.Headers;
import com.tordania.syxme.omp.space.PlayList;
import com.tordania.syxme.omp.space.VPlayListField;
import com.tordania.syxme.omp.space.httpResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Muzlo_me {
    /**
     * getList iterates item_list and appends to array, so both must be set before it runs;
     * otherwise the exception ends in the catch and cb is never called.
     */
    private List<MPlayList> item_list;
    /**
     * Groups are 1 the data-url, 2 the artist and 3 the track. The lazy [\S\s]*? parts cross line
     * breaks, because MULTILINE only changes ^ and $ and does not let . match newlines.
     */
    private String rx_audio = "class=\"item\"[\\S\\s]*?class=\"play\".*?data-url=\"(.*?)\"[\\S\\s]*?class=\"artist\">(.*?)<.*?class=\"track\">(.*?)<";
    /**
     * Groups are 1 duration, 2 data-url, 3 data-img, 4 title and 5 subtitle. Only . joins them, so
     * all fields of one item must sit on a single line.
     */
    private String rx_audio_search = "playlist-item-duration\">(.*?)<.*?data-url=\"(.*?)\".*?data-img=\"(.*?)\".*?playlist-item-title.*?<p>(.*?)<.*?playlist-item-subtitle.*?<p>(.*?)<";

    private String default_user_agent="Mozilla/5.0 (iPhone; CPU iPhone OS 9_1 like Mac OS X) AppleWebKit/601.1.46 (KHTML, like Gecko) Version/9.0 Mobile/13B143 Safari/601.1";
    public List<VPlayListField> array;
    private Headers headers = new Headers();
    public Muzlo_me(){
        headers.setHeader("User-Agent",default_user_agent);
        headers.setHeader("accept","text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,image/apng,*/*;q=0.8");
        headers.setHeader("accept-language","ru-RU,ru;q=0.8,en-US;q=0.6,en;q=0.4");
    }

    public void getList(final loadingCompleate cb){
        new Thread(new Runnable() {
            @Override
            public void run() {
                httpResponse resp;
                try{
                    for(MPlayList item : item_list){
                        PlayList tracks = new PlayList();
                        VPlayListField collection = new VPlayListField(item.name,item.name,item.url,null,tracks);
                        collection.urlDecode = false;
                        resp = new httpSync().get(item.url, "GET","","",headers.headersString());
                        String hash;
                        // Tracks are parsed even from a failed response, but the playlist is kept
                        // only when the response has no error.
                        Matcher match = Pattern.compile(rx_audio, Pattern.MULTILINE).matcher(resp.body);
                        while(match.find()){
                            // For artist "A" and track "B" the hash is the md5 of "AB".
                            hash = md5(match.group(2)+match.group(3));
                            tracks.push(match.group(2),match.group(3),hash,match.group(1),false);
                        }

                        if(!resp.error) {
                            array.add(collection);
                        }
                    }
                    // The callback runs only if at least one page loaded without error.
                    if(array.size() != 0){
                        cb.cb(array);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    return;
                }
            }
        }).start();
    }

    public PlayList search(String search){
        try {
            PlayList search_list = new PlayList();
            httpResponse resp;
            String hash;
            if(search.length() == 0)
                return search_list;

            try {
                search = URLEncoder.encode(search, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            resp = new httpSyncFolow().get("https://muzlo.me/search?q=" + search, "GET", "", "", headers.headersString());
            Matcher match = Pattern.compile(rx_audio_search, Pattern.MULTILINE).matcher(resp.body);
            while (match.find()) {
                hash = md5(match.group(2) + match.group(3));
                search_list.push(match.group(5), match.group(4).replaceAll("^\\s+|\\s+$", ""), hash, "https:"+match.group(2), false, "https://muzlo.me"+match.group(3), match.group(1));
            }
            return search_list;
        }catch (Exception e){
            e.printStackTrace();
            return new PlayList();
        }

     }
    /**
     * Hex digits are appended without zero padding, so byte 0x0a adds "a" rather than "0a" and the
     * result can be shorter than 32 characters; it stays consistent across calls, so it still
     * works as a key. Bytes use the platform default charset, and "" is returned if MD5 is
     * unavailable.
     */
    public String md5(String s) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte[] messageDigest = digest.digest();
            StringBuffer hexString = new StringBuffer();
            for (byte aMessageDigest : messageDigest)
                hexString.append(Integer.toHexString(0xFF & aMessageDigest));
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
        }
        return "";
    }
}
