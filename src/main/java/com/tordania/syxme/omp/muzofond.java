/*
 * Builds playlists by scraping a site's HTML. The constructor fills a fixed catalogue of category
 * names and URLs, plus one default header set. getList turns the catalogue into collection entries
 * with empty track lists on a worker thread and hands them to a callback. getCurrentPlaylist and
 * search fetch a page, match its markup with regular expressions and push one track per match,
 * identified by an MD5 hex string. The fetch methods catch their own exceptions and return an
 * empty or partly filled playlist instead.
 */
package com.tordania.syxme.omp;

import com.tordania.syxme.omp.space.Cookie;
import com.tordania.syxme.omp.space.Headers;
import com.tordania.syxme.omp.space.PlayList;
import com.tordania.syxme.omp.space.VPlayListField;
import com.tordania.syxme.omp.space.httpResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class muzofond {


    /**
     * Group 1 is the data-url, group 2 the duration text after one skipped character, group 3 the
     * artist and group 4 the track title. The lazy [\S\s]*? parts cross line breaks, while each
     * .*? stays within one line. MULTILINE changes nothing here because the pattern has no ^ or $.
     */
    private String rx_audio = "class=\"item[\\S\\s]*?class=\"play\".*?data-url=\"(.*?)\"[\\S\\s]*?class=\"duration\">.(.*?)<.*?class=\"artist\">(.*?)<.*?class=\"track\">(.*?)<";
    /**
     * Same approach for the search-page layout, with group 1 the data-url, group 2 the artist and
     * group 3 the track, and no duration.
     */
    private String rx_audio_search = "itemsPaddingLeft\"[\\S\\s]*?class=\"play\".*?data-url=\"(.*?)\"[\\S\\s]*?class=\"artist\">(.*?)<.*?class=\"track\">(.*?)<";

    private String default_user_agent = "Mozilla/5.0 (iPhone; CPU iPhone OS 9_1 like Mac OS X) AppleWebKit/601.1.46 (KHTML, like Gecko) Version/9.0 Mobile/13B143 Safari/601.1";
    /**
     * One header set per instance, filled in the constructor and used by both fetch methods.
     */
    private Headers headers = new Headers();

    /**
     * The list of the last getList call; each call fills a new one.
     */
    public List<VPlayListField> array = new ArrayList<>();

    /**
     * Category names and page URLs, in the order getList reports them. Some paths are
     * percent-encoded and others hold raw Cyrillic, and both are passed on as written.
     */
    private List<MPlayList> item_list = new ArrayList<>();

    public muzofond(){

        item_list.add(new MPlayList("Новинки", "https://muzofond.fm/collections/new/%D0%BD%D0%BE%D0%B2%D0%B8%D0%BD%D0%BA%D0%B8" ));
        item_list.add(new MPlayList("Зарубежный рок", "https://muzofond.fm/popular/rock" ));
        item_list.add(new MPlayList("Drum & Bass", "https://muzofond.fm/popular/drum-bass" ));
        item_list.add(new MPlayList("Dubstep", "https://muzofond.fm/popular/dubstep" ));
        item_list.add(new MPlayList("Arabic Trap", "https://muzofond.fm/popular/arabic-trap" ));
        item_list.add(new MPlayList("Deep House", "https://muzofond.fm/popular/deep-house" ));
        item_list.add(new MPlayList("Reggae", "https://muzofond.fm/popular/reggae" ));
        item_list.add(new MPlayList("Chillout", "https://muzofond.fm/popular/chillout" ));
        item_list.add(new MPlayList("Indie Pop", "https://muzofond.fm/popular/indie-pop" ));
        item_list.add(new MPlayList("Hip-hop", "https://muzofond.fm/popular/hip-hop" ));
        item_list.add(new MPlayList("Trap", "https://muzofond.fm/popular/trap" ));
        item_list.add(new MPlayList("Музыка в машину", "https://muzofond.fm/popular/v-mashinu" ));
        item_list.add(new MPlayList("Русский рок", "https://muzofond.fm/popular/русский-рок" ));
        item_list.add(new MPlayList("Metal", "https://muzofond.fm/popular/metal" ));
        item_list.add(new MPlayList("Зарубежный рэп", "https://muzofond.fm/popular/rap" ));
        item_list.add(new MPlayList("Rock'n'roll", "https://muzofond.fm/popular/rock-n-roll" ));
        item_list.add(new MPlayList("Зарубежный поп", "https://muzofond.fm/popular/pop" ));
        item_list.add(new MPlayList("Minimal Techno", "https://muzofond.fm/popular/minimal-techno" ));
        item_list.add(new MPlayList("Dance & House", "https://muzofond.fm/popular/dance-house" ));
        item_list.add(new MPlayList("Trance", "https://muzofond.fm/popular/trance" ));
        item_list.add(new MPlayList("Клубная Музыка", "https://muzofond.fm/popular/klubnye" ));
        item_list.add(new MPlayList("Ambient", "https://muzofond.fm/popular/ambient" ));
        item_list.add(new MPlayList("Русский Deep House", "https://muzofond.fm/popular/русский-deep-house" ));
        item_list.add(new MPlayList("Русский рэп", "https://muzofond.fm/popular/russian-rap" ));
        item_list.add(new MPlayList("Ремиксы", "https://muzofond.fm/popular/dj-remix" ));
        item_list.add(new MPlayList("Танцевальная музыка", "https://muzofond.fm/popular/tancevalnaya" ));
        item_list.add(new MPlayList("Инструментальная музыка", "https://muzofond.fm/popular/instrumental" ));
        item_list.add(new MPlayList("Музыка без слов", "https://muzofond.fm/popular/музыка-без-слов" ));
        item_list.add(new MPlayList("Классическая музыка", "https://muzofond.fm/popular/classical" ));
        item_list.add(new MPlayList("Классика в современной обработке", "https://muzofond.fm/popular/klassika-v-sovremennoj-obrabotke" ));
        item_list.add(new MPlayList("Acoustic & Vocal", "https://muzofond.fm/popular/acoustic-vocal" ));
        item_list.add(new MPlayList("Французские новинки", "https://muzofond.fm/popular/french" ));
        item_list.add(new MPlayList("Русский поп", "https://muzofond.fm/popular/русский-поп" ));
        item_list.add(new MPlayList("Премия Ru.tv", "https://muzofond.fm/popular/премия-ru-tv" ));
        item_list.add(new MPlayList("Vocal Trance", "https://muzofond.fm/popular/vocal-trance" ));
        item_list.add(new MPlayList("Alternative", "https://muzofond.fm/popular/alternative" ));
        item_list.add(new MPlayList("Electropop & Disco", "https://muzofond.fm/popular/electropop-disco" ));
        item_list.add(new MPlayList("Диско", "https://muzofond.fm/popular/диско" ));
        item_list.add(new MPlayList("Песни для детей", "https://muzofond.fm/popular/children" ));
        item_list.add(new MPlayList("Итало-диско", "https://muzofond.fm/popular/итало-диско" ));
        item_list.add(new MPlayList("Lounge", "https://muzofond.fm/popular/lounge" ));
        item_list.add(new MPlayList("Авторские песни", "https://muzofond.fm/popular/bards" ));
        item_list.add(new MPlayList("K-pop", "https://muzofond.fm/popular/k-pop" ));
        item_list.add(new MPlayList("R'n'b", "https://muzofond.fm/popular/rnb" ));
        item_list.add(new MPlayList("Аниме", "https://muzofond.fm/popular/аниме" ));
        item_list.add(new MPlayList("Punk Rock", "https://muzofond.fm/popular/punk-rock" ));
        item_list.add(new MPlayList("Кантри", "https://muzofond.fm/popular/country" ));
        item_list.add(new MPlayList("Соул", "https://muzofond.fm/popular/soul" ));
        item_list.add(new MPlayList("Indie Rock", "https://muzofond.fm/popular/indie-rock" ));
        item_list.add(new MPlayList("Hardcore", "https://muzofond.fm/popular/hardcore" ));
        item_list.add(new MPlayList("Джаз", "https://muzofond.fm/popular/джаз" ));
        item_list.add(new MPlayList("Techno", "https://muzofond.fm/popular/techno" ));
        item_list.add(new MPlayList("Шансон", "https://muzofond.fm/popular/шансон" ));
        item_list.add(new MPlayList("Советские песни", "https://muzofond.fm/popular/soviet-song" ));


        // These three values are the only headers this class supplies to its requests.
        headers.setHeader("User-Agent", default_user_agent);
        headers.setHeader("accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,image/apng,*/*;q=0.8");
        headers.setHeader("accept-language", "ru-RU,ru;q=0.8,en-US;q=0.6,en;q=0.4");
    }


    /**
     * Builds one entry per catalogue item, each with an empty PlayList. The callback runs on the
     * new worker thread, not on the caller's thread.
     */
    public void getList(final loadingCompleate cb){

        final List<VPlayListField> list = new ArrayList<>();
        // array points at the new list before the thread starts, so code that reads it before the
        // callback may find it empty or partly filled.
        array = list;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    for( MPlayList item : item_list ){
                        PlayList tracks = new PlayList();
                        VPlayListField collection = new VPlayListField(item.name, item.name, item.url, null, tracks, "MUZOFOND");
                        collection.acVisibility = 58;
                        collection.urlDecode = false;
                        list.add(collection);

                    }
                    // The callback is skipped when no entries were built or when an exception
                    // occurred, so the caller gets no signal in either case.
                    if ( list.size() != 0 ) {

                        cb.cb(list);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Fetches a category page with GET and the default headers, then pushes one track per rx_audio
     * match in page order. A failed request or a null body stops parsing and returns what was
     * pushed so far.
     */
    public PlayList getCurrentPlaylist( String url ){
        httpSync request = new httpSync();
        httpResponse response;
        PlayList playlist = new PlayList();

        try{
            response = request.get(url,"GET","","",headers.headersString());

            Matcher matcher_audio = Pattern.compile(rx_audio, Pattern.MULTILINE).matcher(response.body);
            while (matcher_audio.find()){
                // The ID hashes artist plus track, as the search page does.
                String hash_md5 = md5(matcher_audio.group(3)+matcher_audio.group(4));
                // Parenthesised parts are cut from the title only: "Song (Remix)" becomes "Song "
                // with a trailing space, while the hash above uses the full title.
                playlist.push(matcher_audio.group(3), matcher_audio.group(4).replaceAll("\\(.*?\\)", ""), hash_md5, matcher_audio.group(1), false, "none", matcher_audio.group(2));

            }

        }catch (Exception e){
            e.printStackTrace();
        }

        return playlist;
    }

    /**
     * Returns an empty playlist for an empty query or any exception; otherwise it returns the
     * tracks parsed from the search page.
     */
    public PlayList search(String query) {

        try {

            PlayList playlist = new PlayList();


            try {
                // URL encoding turns spaces into +, so "deep house" becomes "deep+house" and the
                // query can sit in the path.
                query = URLEncoder.encode(query, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // Encoding never empties a non-empty string, so this check catches only an empty input
            // and skips the request.
            if (query.length() == 0) {
                return playlist;
            }

            request mr = new request();


            httpResponse response = mr.get("https://muzofond.fm/search/" + query, "GET", "", "", headers, "", true, true, new Cookie());

            Matcher matcher_audio = Pattern.compile(rx_audio_search, Pattern.MULTILINE).matcher(response.body);

            // Response headers and the full body go to standard output on every search.
            response._headers.print();
            System.out.println(response.body);

            Boolean find_status = false;
            // The search-layout pattern is tried first. Tracks found this way keep their full
            // title and get no duration.
            while (matcher_audio.find()) {
                // Here the hash covers artist plus track, as in getCurrentPlaylist.
                String hash_md5 = md5(matcher_audio.group(2) + matcher_audio.group(3));
                playlist.push(matcher_audio.group(2), matcher_audio.group(3), hash_md5, matcher_audio.group(1), false);
                find_status = true;
            }

            // Only when the search pattern matched nothing is the page parsed with the category
            // pattern, which pushes tracks exactly as getCurrentPlaylist does.
            if (!find_status) {

                matcher_audio = Pattern.compile(rx_audio, Pattern.MULTILINE).matcher(response.body);
                while (matcher_audio.find()) {
                    String hash_md5 = md5(matcher_audio.group(3) + matcher_audio.group(4));
                    playlist.push(matcher_audio.group(3), matcher_audio.group(4).replaceAll("\\(.*?\\)", ""), hash_md5, matcher_audio.group(1), false, "none", matcher_audio.group(2));

                }

            }
            return playlist;
        }catch (Exception e){
            e.printStackTrace();
            return new PlayList();
        }

    }

    /**
     * getBytes uses the platform default charset, which is UTF-8 on Android. Each byte is written
     * as hex without zero padding, so 0x0A gives "a" and 0xF3 gives "f3". Results therefore run
     * from 16 to 32 characters, and changing this would change the IDs built from them.
     */
    public String md5(String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < (messageDigest).length; i++)
                hexString.append(Integer.toHexString(messageDigest[i] & 0xFF));
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

}
