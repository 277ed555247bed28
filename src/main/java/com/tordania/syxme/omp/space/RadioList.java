/*
 * Builds a fixed, in-memory list of internet radio stations. A single static method creates a new
 * PlayList, calls push once per station in the order the calls are written, and returns the list.
 * Every call passes the same category string, the literal "radio" as its third argument, the same
 * Boolean and the same final string, so entries differ only in title, stream address and logo
 * address. Nothing is read from files, the network or settings while the list is built. Each
 * invocation repeats every push on a fresh object, so no state carries over between calls.
 */
package com.tordania.syxme.omp.space;

/**
 * Holds no fields, no constructors and no instance methods, so the class keeps no state of its
 * own. The playlist exists only as the local object built inside the static method and handed back
 * to its caller. Creating an instance of this class gains nothing, because everything goes through
 * the static builder.
 */
public class RadioList {
    /**
     * Builds the list with straight-line code and no loops, branches or lookups: 593 push calls
     * run in the order they are written, and then the list is returned. Each invocation creates
     * its own PlayList, so two calls yield two separate objects with the same contents, and the
     * whole sequence runs again each time. If any push throws, the exception leaves this method
     * and the partly filled list is never returned.
     */
    public static PlayList getRadioPlaylist() {
        // Used as the first argument of every push. Because it is declared once, a single edit
        // here relabels every entry at the same time. The literal is Cyrillic, so the compiler
        // must read the file in the encoding it was saved in. With a mismatched source encoding
        // the code still compiles, but PlayList receives different characters from the ones shown
        // here.
        String category = "Радио";
        // Used as the last argument of every push: a one-character, non-ASCII string rather than a
        // number, so every entry gets the same text in that position. Like the category, it
        // depends on the source being compiled with the right encoding. No length is computed or
        // checked here for any stream; this text is all each entry is given.
        String duration = "∞";
        // The only object the method writes to. It is a local created fresh on each call and is
        // not published anywhere until the return, so no other code can observe it half filled
        // while the pushes run.
        PlayList pls = new PlayList();
        // Declared as the wrapper type and given a literal, so autoboxing yields a non-null
        // Boolean false, and that same value goes to every push in the fifth position. If push
        // declares a primitive boolean there, each call unboxes it; since the value is never null,
        // the unboxing cannot throw.
        Boolean flag = false;
        // Every call passes its arguments in this order: category, display title, the literal kind
        // string, stream address, flag, logo address, duration text. Five of the seven are plain
        // Strings, so swapping the title with an address, or the two addresses with each other,
        // still compiles without warning. Only the flag's position is checked by type. Any value
        // push returns is discarded here.
        pls.push(category, "Русская Волна", "radio", "http://rp.volna.top/RuWave48", flag,
                "https://radiopotok.ru/f/station/152/1543.png", duration);
        // The stream address here names only a host, with no port and no path. Under the URL rules
        // the scheme's default port then applies, which is 80 for http. This method adds nothing
        // to the literal before handing it to push.
        pls.push(category, "Билайн FM", "radio", "http://beelinefm128.streamr.ru", flag,
                "https://radiopotok.ru/f/station/152/909.png", duration);
        // To add a station, copy a whole push call like this one and change three things: the
        // title, the stream address and the logo address. The other four arguments are identical
        // in every call. Leaving them as they are keeps the new entry consistent with all of its
        // neighbours.
        pls.push(category, "ХАЙП FM", "radio", "http://air.volna.top/HypeFM", flag,
                "https://radiopotok.ru/f/station/152/1567.png", duration);
        // This address combines https, an explicit non-default port and a query string after the
        // file name. It is all one literal and is passed unchanged. The method does no URL parsing
        // or escaping, so the query text reaches PlayList exactly as typed, and any encoding of it
        // is left to whatever code uses the address later.
        pls.push(category, "Black Star", "radio", "https://blackstarradio.hostingradio.ru:8024/blackstarradio128.mp3?radiostatistica=radiopotok", flag,
                "https://radiopotok.ru/f/station/152/874.png", duration);
        // Every logo address in the list shares one https prefix and differs only in the file name
        // at the end. Each title and logo pair is written by hand in its own call. Nothing here
        // derives one from the other, so editing a title never changes its logo, and the reverse
        // holds too.
        pls.push(category, "TURBO FM", "radio", "http://m2m128.hostingradio.ru:8074/m2m128.mp3", flag,
                "https://radiopotok.ru/f/station/152/1559.png", duration);
        // Stream addresses mix http and https throughout the list. This method treats both schemes
        // alike and passes each literal unchanged. Whether a plain-http stream can be opened is
        // decided wherever the address is used later, not here.
        pls.push(category, "Русские песни", "radio", "http://listen.rusongs.ru/ru-aac-48", flag,
                "https://radiopotok.ru/f/station/152/369.png", duration);
        // Several addresses, including this one, end in a query whose value starts with a dot. To
        // this method that query is only more characters in the literal. It is neither stripped
        // nor interpreted, so it stays part of the stream argument that push receives.
        pls.push(category, "Радио Пассаж", "radio", "http://listen.radiopassazh.ru/aac-48?type=.flv", flag,
                "https://radiopotok.ru/f/station/152/291.png", duration);
        // This host and port come back in other entries that differ only in the path after the
        // port. Each path is its own push call, so removing or editing one of them leaves the
        // others on the same server untouched.
        pls.push(category, "Energy", "radio", "http://ic2.101.ru:8000/v1_1", flag,
                "https://radiopotok.ru/f/station/152/4.png", duration);
        // This address also ends in the dot-prefixed query suffix seen above. Because the suffix
        // is part of the string, any later comparison between stream addresses counts it, and the
        // same server path without it would be a different string.
        pls.push(category, "Радио День", "radio", "http://air.radioday.fm/48?type=.flv", flag,
                "https://radiopotok.ru/f/station/152/617.png", duration);
        // The path here is a plain name with no file extension, while many neighbouring addresses
        // end in a media-file extension. This method draws no conclusion from the extension or its
        // absence; every address is an opaque String in the fourth position.
        pls.push(category, "NewTone FM", "radio", "http://play.newtone.fm/live_01", flag,
                "https://radiopotok.ru/f/station/152/627.png", duration);
        // Another address ending in the dot-prefixed query, here after a path segment and an
        // explicit port. The port is part of the literal, so changing servers or ports for an
        // entry means editing only this call's string.
        pls.push(category, "Хорошее Радио", "radio", "http://radio.horoshee.fm:8000/aac?type=.flv", flag,
                "https://radiopotok.ru/f/station/152/487.png", duration);
        // This address ends in .m3u8, the HLS playlist extension, while most entries point
        // directly at a stream endpoint. Nothing in this method tells the two kinds apart: both
        // reach push as the same String argument in the fourth position.
        pls.push(category, "Дорожное радио СПб", "radio", "https://hls-01-dorognoe.emgsound.ru/15/playlist.m3u8", flag,
                "https://radiopotok.ru/f/station/152/83.png", duration);
        // The path here is a single slash after the host. The trailing slash is part of the
        // literal and is passed through as it stands. Addresses are not normalised, so the same
        // host written with and without the slash would be two different strings.
        pls.push(category, "Лучшие Песни", "radio", "http://s.rbs.fm/", flag,
                "https://radiopotok.ru/f/station/152/666.png", duration);
        // This title is used again later with a different stream and a different logo. The method
        // compares nothing, so both calls go through, and the title alone does not single out one
        // entry. Code that looks entries up by title alone would find two matches.
        pls.push(category, "Шансон", "radio", "http://chanson.hostingradio.ru:8041/chanson128.mp3", flag,
                "https://radiopotok.ru/f/station/152/2.png", duration);
        pls.push(category, "ТНТ MUSIC RADIO", "radio", "http://tntradio.hostingradio.ru:8027/tntradio128.mp3", flag,
                "https://radiopotok.ru/f/station/152/1218.png", duration);
        // This entry and a later one share the same numeric host and port and differ only in the
        // final path segment. The host is a bare IPv4 literal rather than a name, so this string
        // carries no domain name at all.
        pls.push(category, "Авторадио", "radio", "http://193.232.148.42:8000/v3_1", flag,
                "https://radiopotok.ru/f/station/152/78.png", duration);
        pls.push(category, "BEST FM", "radio", "http://nashe1.hostingradio.ru/best-128.mp3", flag,
                "https://radiopotok.ru/f/station/152/1413.png", duration);
        // Another bare numeric host with an explicit port and a short path. Like every other
        // address, it is fixed at compile time; changing it means editing this literal and
        // recompiling, because nothing here reads addresses from configuration.
        pls.push(category, "Атмосфера", "radio", "http://185.53.169.120:8000/128", flag,
                "https://radiopotok.ru/f/station/152/542.png", duration);
        pls.push(category, "Наше Радио", "radio", "http://nashe5.hostingradio.ru/nashe-128.mp3", flag,
                "https://radiopotok.ru/f/station/152/33.png", duration);
        // Titles often mix Latin and Cyrillic letters in one string, as here. They are plain Java
        // literals, so they reach push exactly as written. No translation, resource lookup or key
        // mapping stands behind them.
        pls.push(category, "DFM Москва", "radio", "https://dfm.hostingradio.ru/dfm128.mp3", flag,
                "https://radiopotok.ru/f/station/152/88.png", duration);
        pls.push(category, "РЕТРО ХИТ", "radio", "http://air.volna.top/Retro", flag,
                "https://radiopotok.ru/f/station/152/1570.png", duration);
        // Same host and port as an entry above, with a different path. As the calls share only
        // text, a server change for that host has to be made in each of these literals separately.
        pls.push(category, "Like FM", "radio", "http://ic2.101.ru:8000/v12_1", flag,
                "https://radiopotok.ru/f/station/152/916.png", duration);
        // A later call repeats this title and this stream address but passes a different logo. The
        // two calls are independent, so the list receives two entries that share a title and a
        // stream and differ only in their logo argument.
        pls.push(category, "Юмор FM", "radio", "http://ic2.101.ru:8000/v5_1", flag,
                "https://radiopotok.ru/f/station/152/64.png", duration);
        // The title contains an en dash, while other titles use an ASCII hyphen in the same role.
        // String equality and ordering treat these as different characters, so two titles that
        // look alike on screen may not compare equal.
        pls.push(category, "Costa Del Mar – Chillout", "radio", "http://stream.cdm-chillout.com:8020/stream-mp3-Chill", flag,
                "https://radiopotok.ru/f/station/152/472.png", duration);
        // This exact call, with the same title, stream and logo, appears again further down. The
        // method does not check for repeats, so push is called twice with identical arguments.
        // What the returned list holds for the second call is determined by push.
        pls.push(category, "Маруся ФМ", "radio", "http://radio-holding.ru:9000/marusya_default", flag,
                "https://radiopotok.ru/f/station/152/1323.png", duration);
        // This call and a later one pass the same title, stream and logo. Both run in sequence and
        // nothing between them compares arguments, so the count of push calls includes both.
        pls.push(category, "Русская музыка (Zaycev.FM)", "radio", "https://zaycevfm.cdnvideo.ru/ZaycevFM_rus_128.mp3", flag,
                "https://radiopotok.ru/f/station/152/1445.png", duration);
        // A path-only stream with a bitrate-like segment in its name. Only the literal matters to
        // this method; no bitrate is read from it or passed anywhere, since the only other
        // per-entry data are the title and the logo address.
        pls.push(category, "Вести FM", "radio", "http://icecast.vgtrk.cdnvideo.ru/vestifm_mp3_192kbps", flag,
                "https://radiopotok.ru/f/station/152/644.png", duration);
        // Another https stream. Mixed schemes in the list need no special handling here, since
        // every address travels as an unexamined String.
        pls.push(category, "Радио Монте-Карло", "radio", "https://montecarlo.hostingradio.ru/montecarlo128.mp3", flag,
                "https://radiopotok.ru/f/station/152/603.png", duration);
        // The path contains parentheses. RFC 3986 allows them unescaped in a URI path as
        // sub-delimiters, and this method passes them through raw. Any percent-encoding is left to
        // later code.
        pls.push(category, "Поп-музыка", "radio", "http://radio.zaycev.fm:9001/ZaycevFM(128)", flag,
                "https://radiopotok.ru/f/station/152/262.png", duration);
        // This address has no file extension and ends in an opaque path segment, and it is passed
        // like any other. Three entries in the list use this same host with different path
        // segments, each in its own push call.
        pls.push(category, "RMC Lounge", "radio", "http://stream.zenolive.com/3g4dx2y6vreuv", flag,
                "https://radiopotok.ru/f/station/152/1067.png", duration);
        // Same host and port as several entries above and below, with a different path. Since the
        // path is the only distinguishing part, a mistyped path here would silently point this
        // title at another entry's stream.
        pls.push(category, "Comedy Radio", "radio", "http://ic2.101.ru:8000/v11_1", flag,
                "https://radiopotok.ru/f/station/152/526.png", duration);
        // The query in this address contains the text &amp;amp; rather than a bare ampersand. Java
        // string literals do no HTML entity decoding, and neither does this method, so those
        // characters and the rest of the query go to push exactly as they appear.
        pls.push(category, "Relax FM 90.8", "radio", "http://ic2.101.ru:8000/v13_1?setst=094548200140236612420140625&amp;amp;tok=75urgZKbvvpyTQMDZ1H4Hfqy5...", flag,
                "https://radiopotok.ru/f/station/152/597.png", duration);
        // Same host and port as an earlier entry, with a different final path. A later call
        // repeats this one word for word, so this title, stream and logo reach push twice.
        pls.push(category, "Романтика", "radio", "http://193.232.148.42:8000/v4_1", flag,
                "https://radiopotok.ru/f/station/152/177.png", duration);
        // A later title differs from this one only in the case of one letter. Java's equals is
        // case-sensitive, so the two titles count as different strings, and their stream and logo
        // arguments differ too.
        pls.push(category, "Мега радио", "radio", "http://mega.imgradio.pro/MegaRadio48?type=.flv", flag,
                "https://radiopotok.ru/f/station/152/162.png", duration);
        // This call is repeated verbatim much later in the sequence. The call's position decides
        // where each copy falls among the push calls, and both positions are kept, since nothing
        // removes earlier calls.
        pls.push(category, "Спокойное радио", "radio", "http://listen1.myradio24.com:9000/6262", flag,
                "https://radiopotok.ru/f/station/152/236.png", duration);
        // This exact call appears again near the end. Both copies run, so a change made to one
        // copy does not affect the other; each must be edited separately to stay in step.
        pls.push(category, "SOUNDPARK DEEP", "radio", "http://getradio.me/spdeep", flag,
                "https://radiopotok.ru/f/station/152/1260.png", duration);
        pls.push(category, "Русский хит", "radio", "http://s3.imgradio.pro/RusHit48?type=.flv", flag,
                "https://radiopotok.ru/f/station/152/257.png", duration);
        pls.push(category, "Русский Рок", "radio", "http://air.volna.top/RusRock", flag,
                "https://radiopotok.ru/f/station/152/1594.png", duration);
        // The path contains parentheses again, after a further path segment. Several entries on
        // this host follow the same pattern, each differing only in the segment before the
        // parentheses, and each is an independent call.
        pls.push(category, "DISCO хиты XX века", "radio", "http://www.zaycev.fm:9001/disco/ZaycevFM(128)", flag,
                "https://radiopotok.ru/f/station/152/259.png", duration);
        // An address with a bare numeric path followed by the dot-prefixed query. To this method
        // it is one string; the number in the path is neither parsed nor checked.
        pls.push(category, "100% Hits", "radio", "http://stream.open.fm/64?type=.aac", flag,
                "https://radiopotok.ru/f/station/152/92.png", duration);
        pls.push(category, "1.FM – TOP 40", "radio", "http://strm112.1.fm/top40_mobile_mp3", flag,
                "https://radiopotok.ru/f/station/152/38.png", duration);
        pls.push(category, "Радиола", "radio", "http://online1.gkvr.ru:8000/radiola_eka_64.aac?type=.flv", flag,
                "https://radiopotok.ru/f/station/152/752.png", duration);
        pls.push(category, "Маяк", "radio", "http://icecast.vgtrk.cdnvideo.ru/mayakfm_mp3_192kbps", flag,
                "https://radiopotok.ru/f/station/152/89.png", duration);
        // An address with a port and a path that names no media file. The title, the stream and
        // the logo are bound together only by sitting in the same call; there is no table linking
        // them elsewhere.
        pls.push(category, "Эхо Москвы", "radio", "http://ice912.echo.msk.ru:9120/stream", flag,
                "https://radiopotok.ru/f/station/152/5.png", duration);
        pls.push(category, "Эльдорадио", "radio", "http://emgspb.hostingradio.ru/eldoradio128.mp3", flag,
                "https://radiopotok.ru/f/station/152/767.png", duration);
        // The title contains an accented Latin letter. Like the Cyrillic titles, it needs the
        // right source encoding at compile time to reach push as written.
        pls.push(category, "Fréquence 3", "radio", "http://ice.stream.frequence3.net/frequence3-128.mp3", flag,
                "https://radiopotok.ru/f/station/152/36.png", duration);
        pls.push(category, "Максимум", "radio", "https://maximum.hostingradio.ru/maximum128.mp3", flag,
                "https://radiopotok.ru/f/station/152/87.png", duration);
        pls.push(category, "ХИТрое Радио", "radio", "http://www.hitroe.com:8000/stream", flag,
                "https://radiopotok.ru/f/station/152/389.png", duration);
        pls.push(category, "Cherry Fresh Русский Рок", "radio", "http://online.cherryfresh.ru:8000/rock_live", flag,
                "https://radiopotok.ru/f/station/152/929.png", duration);
        // This call appears again later with identical arguments. Both copies are pushed, and the
        // flow of the method is unchanged by the repetition.
        pls.push(category, "Новое радио", "radio", "http://212.98.181.84:8000/novoeradio_128", flag,
                "https://radiopotok.ru/f/station/152/221.png", duration);
        pls.push(category, "Edge", "radio", "http://air.radioedge.ru:8000/radio_edge", flag,
                "https://radiopotok.ru/f/station/152/1097.png", duration);
        pls.push(category, "Радио Март Хиты 80-90-х", "radio", "http://radio.radiomart38.com:8040/stream", flag,
                "https://radiopotok.ru/f/station/152/1129.png", duration);
        pls.push(category, "Dance Radio Kamchatka", "radio", "https://kamchatkalive.ru:8103/dance", flag,
                "https://radiopotok.ru/f/station/152/1369.png", duration);
        // This title, stream and logo are pushed again further down. The method gives both calls
        // the same handling, so the returned list is built from both.
        pls.push(category, "Пионер", "radio", "http://radio.dline-media.com/ppr128.mp3", flag,
                "https://radiopotok.ru/f/station/152/821.png", duration);
        pls.push(category, "Radio Swiss Jazz", "radio", "http://stream.srg-ssr.ch/m/rsj/aacp_96?type=.flv", flag,
                "https://radiopotok.ru/f/station/152/61.png", duration);
        pls.push(category, "Dance Wave!", "radio", "http://dancewave.online/dance.mp3", flag,
                "https://radiopotok.ru/f/station/152/1237.png", duration);
        // A later entry repeats this exact stream address under a longer title and a different
        // logo. Each call is separate, so the list is given two entries that share a stream
        // address but differ in title and logo.
        pls.push(category, "Милицейская Волна", "radio", "http://radio.mvd.ru:8000/mv128.mp3", flag,
                "https://radiopotok.ru/f/station/152/129.png", duration);
        // The path here begins with a semicolon. RFC 3986 allows semicolons in URI paths, and the
        // literal is treated as opaque text, so the segment is passed through unchanged. Many
        // entries in the list use this same path form.
        pls.push(category, "Discover Trance Radio", "radio", "http://paris.discovertrance.com:8006/;stream.nsv", flag,
                "https://radiopotok.ru/f/station/152/34.png", duration);
        pls.push(category, "Nostalgia FM", "radio", "http://nostalgiafm.hostingradio.ru:8000/nostalgiafm.mp3", flag,
                "https://radiopotok.ru/f/station/152/1424.png", duration);
        pls.push(category, "Бизнес ФМ", "radio", "http://bfm.hostingradio.ru:8004/fm", flag,
                "https://radiopotok.ru/f/station/152/63.png", duration);
        pls.push(category, "Радио Disco Золотые 90е", "radio", "http://85.143.216.212:8018/megadiskach90", flag,
                "https://radiopotok.ru/f/station/152/631.png", duration);
        pls.push(category, "Chocolate Radio 98FM", "radio", "http://choco.hostingradio.ru:10010/fm", flag,
                "https://radiopotok.ru/f/station/152/780.png", duration);
        // This call is repeated word for word further down, within a short distance. Both run, and
        // the method has no set or map to merge them, so push sees the same seven arguments twice.
        pls.push(category, "Lounge-Radio", "radio", "http://nl1.streamhosting.ch:80/;stream.nsv", flag,
                "https://radiopotok.ru/f/station/152/310.png", duration);
        pls.push(category, "Sax4Love", "radio", "http://54.38.43.201:8054/stream-128kmp3-Sax4love", flag,
                "https://radiopotok.ru/f/station/152/918.png", duration);
        pls.push(category, "Chllout Radio (Kamchatka)", "radio", "https://kamchatkalive.ru:8103/chillout", flag,
                "https://radiopotok.ru/f/station/152/1371.png", duration);
        pls.push(category, "Yum FM", "radio", "http://yumfm128.streamr.ru", flag,
                "https://radiopotok.ru/f/station/152/883.png", duration);
        // Also repeated unchanged further down, right after the repeat of another earlier entry.
        // As with that one, both copies are pushed in their own places in the sequence.
        pls.push(category, "Venice Classic Radio", "radio", "http://109.123.116.202:8022/;stream.nsv", flag,
                "https://radiopotok.ru/f/station/152/30.png", duration);
        pls.push(category, "Schizoid", "radio", "http://schizoid.in:8000/chill", flag,
                "https://radiopotok.ru/f/station/152/471.png", duration);
        pls.push(category, "Radio Paradise", "radio", "http://stream-tx3.radioparadise.com:80/aac-128?type=.flv", flag,
                "https://radiopotok.ru/f/station/152/50.png", duration);
        pls.push(category, "Радио Джаз 89.1", "radio", "http://nashe1.hostingradio.ru/jazz-128.mp3", flag,
                "https://radiopotok.ru/f/station/152/308.png", duration);
        // This stream address is reused later under a different title and logo. Titles and logos
        // are tied to addresses only by sharing a call, so changing the address in one call does
        // not change the other.
        pls.push(category, "Для тренировки", "radio", "http://85.114.140.64:8000/stream", flag,
                "https://radiopotok.ru/f/station/152/999.png", duration);
        pls.push(category, "Коммерсантъ FM", "radio", "http://kommersant77.hostingradio.ru:8016/kommersant128.mp3", flag,
                "https://radiopotok.ru/f/station/152/614.png", duration);
        pls.push(category, "Ultra", "radio", "https://nashe1.hostingradio.ru:18000/ultra-128.mp3", flag,
                "https://radiopotok.ru/f/station/152/1414.png", duration);
        pls.push(category, "GTI Radio - Trance", "radio", "http://radio.globaltranceinvasion.com:8000/radiomid", flag,
                "https://radiopotok.ru/f/station/152/127.png", duration);
        // Second pass of an earlier call with the same arguments. Deleting either copy changes how
        // many times push runs, but the other copy still puts the same title, stream and logo
        // through push.
        pls.push(category, "Lounge-Radio", "radio", "http://nl1.streamhosting.ch:80/;stream.nsv", flag,
                "https://radiopotok.ru/f/station/152/310.png", duration);
        // Same arguments as an earlier call, placed directly after the repeat above. The two
        // repeated calls keep their relative order here, matching the order of their first
        // appearances.
        pls.push(category, "Venice Classic Radio", "radio", "http://109.123.116.202:8022/;stream.nsv", flag,
                "https://radiopotok.ru/f/station/152/30.png", duration);
        pls.push(category, "Детские Песни", "radio", "http://ic7.101.ru:8000/c3_3", flag,
                "https://radiopotok.ru/f/station/152/1395.png", duration);
        // The path here is a slash followed by a semicolon and nothing more. The method keeps it
        // exactly as typed, and the whole address stays a single unparsed argument.
        pls.push(category, "Голос Патриота", "radio", "http://193.124.115.157:8000/;", flag,
                "https://radiopotok.ru/f/station/152/1041.png", duration);
        pls.push(category, "Atmosfera", "radio", "http://46.105.180.202:8042/stream", flag,
                "https://radiopotok.ru/f/station/152/960.png", duration);
        // This host and port serve several entries with different short paths, one of them reusing
        // the same stream as another title. Each is an independent push call.
        pls.push(category, "Радио Скала", "radio", "http://85.114.140.64:8000/1105", flag,
                "https://radiopotok.ru/f/station/152/1105.png", duration);
        pls.push(category, "Kamchatka Rock", "radio", "https://kamchatkalive.ru:8103/rock", flag,
                "https://radiopotok.ru/f/station/152/1370.png", duration);
        pls.push(category, "Дискотека 90-х", "radio", "http://ic7.101.ru:8000/a74", flag,
                "https://radiopotok.ru/f/station/152/1423.png", duration);
        pls.push(category, "RadioSoul", "radio", "http://stream.radiosoul.ru:11720/radio.mp3", flag,
                "https://radiopotok.ru/f/station/152/1088.png", duration);
        // Identical to an earlier call in all seven arguments. The sequence runs it again at this
        // point, and nothing between the two calls compares or skips anything.
        pls.push(category, "Пионер", "radio", "http://radio.dline-media.com/ppr128.mp3", flag,
                "https://radiopotok.ru/f/station/152/821.png", duration);
        pls.push(category, "Metaradio", "radio", "http://s2.metaradio.ru/mradio.rptk2", flag,
                "https://radiopotok.ru/f/station/152/1168.png", duration);
        pls.push(category, "Dance Wave!", "radio", "http://dancewave.online/dance.mp3", flag,
                "https://radiopotok.ru/f/station/152/1237.png", duration);
        pls.push(category, "Edge", "radio", "http://air.radioedge.ru:8000/radio_edge", flag,
                "https://radiopotok.ru/f/station/152/1097.png", duration);
        pls.push(category, "Geometry Fm", "radio", "http://s3.radioboss.fm:8015/stream", flag,
                "https://radiopotok.ru/f/station/152/656.png", duration);
        pls.push(category, "Русский Рэп", "radio", "http://ic7.101.ru:8000/c1_3", flag,
                "https://radiopotok.ru/f/station/152/1408.png", duration);
        pls.push(category, "Trance Life Radio", "radio", "http://lr-fm.com:8000/trance192mp3", flag,
                "https://radiopotok.ru/f/station/152/394.png", duration);
        pls.push(category, "JazzRadio", "radio", "https://streaming.radio.co/s774887f7b/listen", flag,
                "https://radiopotok.ru/f/station/152/55.png", duration);
        pls.push(category, "Smooth Jazz", "radio", "http://radio.1jazz.ru:8240/radio", flag,
                "https://radiopotok.ru/f/station/152/587.png", duration);
        pls.push(category, "Детские песни (UA)", "radio", "http://music.myradio.com.ua:8000/kids-songs128.mp3", flag,
                "https://radiopotok.ru/f/station/152/170.png", duration);
        pls.push(category, "Dance Radio 1", "radio", "http://54.36.89.71:8030/;stream.mp3", flag,
                "https://radiopotok.ru/f/station/152/1147.png", duration);
        // The title contains the five characters &amp; literally. There is no HTML unescaping in
        // Java literals or in this method, so push receives those characters, not a single
        // ampersand. Several other titles in the list have the same form.
        pls.push(category, "Club mix &amp; electronic", "radio", "http://www.zaycev.fm:9001/electronic/ZaycevFM(128)", flag,
                "https://radiopotok.ru/f/station/152/258.png", duration);
        pls.push(category, "Smooth Vocals", "radio", "http://radio.1jazz.ru:8260/radio", flag,
                "https://radiopotok.ru/f/station/152/589.png", duration);
        pls.push(category, "Спокойное радио", "radio", "http://listen1.myradio24.com:9000/6262", flag,
                "https://radiopotok.ru/f/station/152/236.png", duration);
        // Same host and port as other entries that differ only in their path. The trailing path
        // segments are bare numbers, and the method passes them unread.
        pls.push(category, "Just Relax", "radio", "http://85.114.140.64:8000/1106", flag,
                "https://radiopotok.ru/f/station/152/1106.png", duration);
        // The title contains an en dash between two words, where a hyphen might be expected. The
        // literal is kept as typed, so searches or comparisons on this title must use the same
        // character.
        pls.push(category, "Deep–House", "radio", "http://stream.cdm-deephouse.com:8012/stream-mp3-Deep", flag,
                "https://radiopotok.ru/f/station/152/915.png", duration);
        pls.push(category, "HIP-HOP Barada", "radio", "http://listen1.myradio24.com:9000/4455", flag,
                "https://radiopotok.ru/f/station/152/952.png", duration);
        pls.push(category, "Радио Классик - Gold", "radio", "http://cfm.jazzandclassic.ru:14536/gcstream.mp3", flag,
                "https://radiopotok.ru/f/station/152/1378.png", duration);
        pls.push(category, "ШТОРМ FM", "radio", "http://radio.rushtorm.ru:8000/aac64?type=.flv", flag,
                "https://radiopotok.ru/f/station/152/375.png", duration);
        // Same arguments as an earlier call. The method runs straight through, so this repeat
        // costs one more push call and nothing else happens differently.
        pls.push(category, "Романтика", "radio", "http://193.232.148.42:8000/v4_1", flag,
                "https://radiopotok.ru/f/station/152/177.png", duration);
        pls.push(category, "Abacus.Fm", "radio", "http://178.33.232.106:8030/;stream.nsv", flag,
                "https://radiopotok.ru/f/station/152/48.png", duration);
        pls.push(category, "Gangsta &amp; Hip-Hop", "radio", "http://ic7.101.ru:8000/c14_11", flag,
                "https://radiopotok.ru/f/station/152/1407.png", duration);
        pls.push(category, "Радио Карнавал", "radio", "http://online.carnivalfm.ru:8000/stream/2/", flag,
                "https://radiopotok.ru/f/station/152/779.png", duration);
        pls.push(category, "Sax4Love", "radio", "http://54.38.43.201:8054/stream-128kmp3-Sax4love", flag,
                "https://radiopotok.ru/f/station/152/918.png", duration);
        pls.push(category, "Русская музыка (Zaycev.FM)", "radio", "https://zaycevfm.cdnvideo.ru/ZaycevFM_rus_128.mp3", flag,
                "https://radiopotok.ru/f/station/152/1445.png", duration);
        pls.push(category, "Радио Disco Золотые 90е", "radio", "http://85.143.216.212:8018/megadiskach90", flag,
                "https://radiopotok.ru/f/station/152/631.png", duration);
        pls.push(category, "Smooth Lounge", "radio", "http://radio.1jazz.ru:8030/radio", flag,
                "https://radiopotok.ru/f/station/152/567.png", duration);
        // This title, stream and logo were passed in an earlier call as well. Both calls happen,
        // in source order.
        pls.push(category, "Ultra", "radio", "https://nashe1.hostingradio.ru:18000/ultra-128.mp3", flag,
                "https://radiopotok.ru/f/station/152/1414.png", duration);
        pls.push(category, "Радио Классик - Essential", "radio", "http://cfm.jazzandclassic.ru:14536/ecstream.mp3", flag,
                "https://radiopotok.ru/f/station/152/1380.png", duration);
        pls.push(category, "Chill-out radio", "radio", "http://chill-out.rupsy.ru:8000/chill", flag,
                "https://radiopotok.ru/f/station/152/1090.png", duration);
        pls.push(category, "Москва FM", "radio", "http://icecast.vgtrk.cdnvideo.ru/moscowfm128", flag,
                "https://radiopotok.ru/f/station/152/776.png", duration);
        pls.push(category, "СССР 50-70", "radio", "http://ic7.101.ru:8000/c12_1", flag,
                "https://radiopotok.ru/f/station/152/1418.png", duration);
        pls.push(category, "Easy Radio", "radio", "http://ample-zeno-11.radiojar.com/60u07ss7pg5tv", flag,
                "https://radiopotok.ru/f/station/152/1336.png", duration);
        // The title differs from an earlier one only in the case of a letter, and the stream and
        // logo differ as well. Both calls are pushed as separate entries, and case-sensitive
        // comparison keeps the titles distinct.
        pls.push(category, "Мега Радио", "radio", "http://imgradio.pro/MegaHit48?type=.flv", flag,
                "https://radiopotok.ru/f/station/152/726.png", duration);
        pls.push(category, "Радио Классик", "radio", "http://cfm.jazzandclassic.ru:14536/rcstream.mp3", flag,
                "https://radiopotok.ru/f/station/152/1377.png", duration);
        // Repeats an earlier call with identical arguments, so push runs again with the same
        // title, stream and logo.
        pls.push(category, "Новое радио", "radio", "http://212.98.181.84:8000/novoeradio_128", flag,
                "https://radiopotok.ru/f/station/152/221.png", duration);
        pls.push(category, "EDM Radio", "radio", "http://s1.edmradio.ru:8000/live", flag,
                "https://radiopotok.ru/f/station/152/910.png", duration);
        // A later entry under a different title passes this same stream address. The two calls
        // share nothing but that literal, so editing one leaves the other as it is.
        pls.push(category, "Радио mCm 102.1 FM", "radio", "http://91.227.68.150:10000/hit128", flag,
                "https://radiopotok.ru/f/station/152/814.png", duration);
        pls.push(category, "ФОНТАНКА ФМ", "radio", "http://bcs1.hi-sound.ru:8000/fontan96.mp3", flag,
                "https://radiopotok.ru/f/station/152/282.png", duration);
        pls.push(category, "Chocolate Radio 98FM", "radio", "http://choco.hostingradio.ru:10010/fm", flag,
                "https://radiopotok.ru/f/station/152/780.png", duration);
        pls.push(category, "Радио Джаз 89.1", "radio", "http://nashe1.hostingradio.ru/jazz-128.mp3", flag,
                "https://radiopotok.ru/f/station/152/308.png", duration);
        // The title uses guillemet quotation marks, which are non-ASCII characters. Like the
        // Cyrillic text, they depend on the source encoding, and they are passed to push as
        // ordinary characters.
        pls.push(category, "Радио «Книга»", "radio", "http://bookradio.hostingradio.ru:8069/fm", flag,
                "https://radiopotok.ru/f/station/152/721.png", duration);
        pls.push(category, "Колыбельная", "radio", "http://ic2.101.ru:80/c8_1", flag,
                "https://radiopotok.ru/f/station/152/112.png", duration);
        pls.push(category, "161Fm", "radio", "http://stream.161fm.ru:8000/128", flag,
                "https://radiopotok.ru/f/station/152/491.png", duration);
        pls.push(category, "Lagoon FM", "radio", "http://radio.lagoonfm.ru:8009/s128?type=.flv", flag,
                "https://radiopotok.ru/f/station/152/1389.png", duration);
        // The title contains a backtick. Inside a Java string literal a backtick needs no
        // escaping, so it is passed through as an ordinary character.
        pls.push(category, "5Rock`s", "radio", "http://str.simpex.ru/;stream.nsv", flag,
                "https://radiopotok.ru/f/station/152/864.png", duration);
        pls.push(category, "Поляна сказок", "radio", "http://misato.ru-hoster.com:8082/stream", flag,
                "https://radiopotok.ru/f/station/152/1159.png", duration);
        pls.push(category, "Radio Bob!", "radio", "http://bob.hoerradar.de/mp3-radiobob", flag,
                "https://radiopotok.ru/f/station/152/95.png", duration);
        pls.push(category, "Swiss Jazz - Swing", "radio", "http://relay.publicdomainproject.org/jazz_swing.mp3", flag,
                "https://radiopotok.ru/f/station/152/57.png", duration);
        pls.push(category, "Детские Сказки", "radio", "http://ic7.101.ru:8000/c17_27", flag,
                "https://radiopotok.ru/f/station/152/1396.png", duration);
        pls.push(category, "Радио СОК", "radio", "http://82.146.46.30:8000/radiosok-msk", flag,
                "https://radiopotok.ru/f/station/152/1089.png", duration);
        pls.push(category, "Soulplay Radiostation", "radio", "http://s1.radioheart.ru:8018/live", flag,
                "https://radiopotok.ru/f/station/152/423.png", duration);
        // The title is built from spaces and parentheses around a word. This method imposes no
        // format on titles, so any text a String can hold goes to push unchanged.
        pls.push(category, "( ( ( ElectroN ) ) )", "radio", "http://radio-electron.ru:8000/128", flag,
                "https://radiopotok.ru/f/station/152/193.png", duration);
        pls.push(category, "Blues Rock", "radio", "http://radio.1jazz.ru:8010/radio", flag,
                "https://radiopotok.ru/f/station/152/566.png", duration);
        pls.push(category, "Radio BSJ", "radio", "http://188.40.135.197:8271/radiobsj_128.mp3", flag,
                "https://radiopotok.ru/f/station/152/1227.png", duration);
        // The query here is two bare values joined by an ampersand, with no names or equals signs.
        // It is part of the literal and goes through unchanged, because this method builds and
        // checks no query parameters.
        pls.push(category, "Красноярск Главный", "radio", "http://84.22.142.130:8000/arstream?20&20", flag,
                "https://radiopotok.ru/f/station/152/744.png", duration);
        pls.push(category, "1jazz.ru", "radio", "http://radio.1jazz.ru:8000/radio", flag,
                "https://radiopotok.ru/f/station/152/565.png", duration);
        pls.push(category, "Euronews", "radio", "http://euronews-05.ice.infomaniak.ch/euronews-05.aac?type=.flv", flag,
                "https://radiopotok.ru/f/station/152/613.png", duration);
        pls.push(category, "Jazz-Rock &amp; Fusion", "radio", "http://relay.myradio.ua:8000/JazzRockFusion128.mp3?v=73", flag,
                "https://radiopotok.ru/f/station/152/174.png", duration);
        pls.push(category, "The Breeze", "radio", "http://stream.zenolive.com/2n9ehh4srceuv", flag,
                "https://radiopotok.ru/f/station/152/1081.png", duration);
        pls.push(category, "ВИА", "radio", "http://ic7.101.ru:8000/c3_1", flag,
                "https://radiopotok.ru/f/station/152/1419.png", duration);
        pls.push(category, "MOTORADIO.ONLINE", "radio", "http://stream.motoradio.online:8000/std-mp3", flag,
                "https://radiopotok.ru/f/station/152/1432.png", duration);
        pls.push(category, "Sinatra Style", "radio", "http://radio.1jazz.ru:8230/radio", flag,
                "https://radiopotok.ru/f/station/152/586.png", duration);
        pls.push(category, "DEFJAY Radio Deutschland", "radio", "http://icepool.silvacast.com/DEFJAYcom.mp3", flag,
                "https://radiopotok.ru/f/station/152/96.png", duration);
        pls.push(category, "Радио России", "radio", "http://icecast.vgtrk.cdnvideo.ru/rrzonam_mp3_192kbps", flag,
                "https://radiopotok.ru/f/station/152/615.png", duration);
        // This address ends in a named query parameter. The method appends and removes nothing, so
        // the parameter reaches PlayList as it stands in the literal.
        pls.push(category, "181.FM - Chilled Out", "radio", "http://listen.181fm.com/181-chilled_128k.mp3?noPreRoll=true", flag,
                "https://radiopotok.ru/f/station/152/469.png", duration);
        pls.push(category, "Болид", "radio", "http://178.161.132.182:8128/;stream.nsv", flag,
                "https://radiopotok.ru/f/station/152/822.png", duration);
        pls.push(category, "Радио ИСКАТЕЛЬ", "radio", "http://iskatel.hostingradio.ru:8015/iskatel-128.mp3", flag,
                "https://radiopotok.ru/f/station/152/1006.png", duration);
        pls.push(category, "Classic Jazz", "radio", "http://radio.1jazz.ru:8110/radio", flag,
                "https://radiopotok.ru/f/station/152/574.png", duration);
        pls.push(category, "Mellow Jazz", "radio", "http://radio.1jazz.ru:8190/radio", flag,
                "https://radiopotok.ru/f/station/152/582.png", duration);
        pls.push(category, "Подмосковные Вечера", "radio", "http://setmedia.ru:8000/high5", flag,
                "https://radiopotok.ru/f/station/152/352.png", duration);
        pls.push(category, "Радио Фантастики", "radio", "http://fantasyradioru.no-ip.biz:8008/;stream.nsv", flag,
                "https://radiopotok.ru/f/station/152/79.png", duration);
        pls.push(category, "Radio Dismuke", "radio", "http://74.208.71.58:8078/;stream.nsv", flag,
                "https://radiopotok.ru/f/station/152/56.png", duration);
        pls.push(category, "Neoclassical", "radio", "http://ic3.101.ru:8000/c7_47", flag,
                "https://radiopotok.ru/f/station/152/1401.png", duration);
        pls.push(category, "Jazz Rock &amp; Fusion", "radio", "http://radio.1jazz.ru:8040/radio", flag,
                "https://radiopotok.ru/f/station/152/568.png", duration);
        pls.push(category, "Hip-Hop Request", "radio", "http://149.56.175.167:5461/;", flag,
                "https://radiopotok.ru/f/station/152/712.png", duration);
        pls.push(category, "Whisperings", "radio", "http://pianosolo.streamguys.net:80/live", flag,
                "https://radiopotok.ru/f/station/152/203.png", duration);
        pls.push(category, "Завтра - да!", "radio", "http://92.222.162.167:8000/live", flag,
                "https://radiopotok.ru/f/station/152/968.png", duration);
        pls.push(category, "ТМ-Радио", "radio", "http://radio.tmstudia.ru:8001/live", flag,
                "https://radiopotok.ru/f/station/152/933.png", duration);
        // An address on a host with many entries in the list, each on its own port and all with
        // the same path. The port is the only part that differs between them, so an error in the
        // port would swap which stream a title gets.
        pls.push(category, "Vocal Legends", "radio", "http://radio.1jazz.ru:8310/radio", flag,
                "https://radiopotok.ru/f/station/152/594.png", duration);
        pls.push(category, "Vocal Trance Radio", "radio", "http://vocaltrance.ru:8000/vocaltrance", flag,
                "https://radiopotok.ru/f/station/152/1101.png", duration);
        pls.push(category, "Старое Доброе Радио", "radio", "http://31.41.192.74:8008/;stream.nsv", flag,
                "https://radiopotok.ru/f/station/152/816.png", duration);
        pls.push(category, "BlackBeats.FM", "radio", "http://stream.blackbeats.fm/;stream.nsv", flag,
                "https://radiopotok.ru/f/station/152/709.png", duration);
        pls.push(category, "Радио 107", "radio", "http://62.183.34.109:8000/radio107.mp3", flag,
                "https://radiopotok.ru/f/station/152/782.png", duration);
        // The title mixes Latin and Cyrillic text with a domain-like word. Titles are never
        // checked here for format or length, so any string is accepted.
        pls.push(category, "Acid Jazz на myRadio.ua", "radio", "http://music.myradio.com.ua:8000/newjazz128.mp3", flag,
                "https://radiopotok.ru/f/station/152/173.png", duration);
        pls.push(category, "Авторадио Екатеринбург", "radio", "http://den.101.ru:4000/ar_66_03", flag,
                "https://radiopotok.ru/f/station/152/657.png", duration);
        pls.push(category, "Радио-Континенталь", "radio", "http://stream01.radiocon.ru:8000/live", flag,
                "https://radiopotok.ru/f/station/152/801.png", duration);
        pls.push(category, "Радио Сумерки", "radio", "http://sumerki.su:8000/Sumerki", flag,
                "https://radiopotok.ru/f/station/152/623.png", duration);
        pls.push(category, "Радио Классик - Vocals", "radio", "http://cfm.jazzandclassic.ru:14536/cvstream.mp3", flag,
                "https://radiopotok.ru/f/station/152/1379.png", duration);
        // A later call uses this same title with a different stream and logo. Since titles are not
        // unique keys in this method, the title alone cannot tell the two apart.
        pls.push(category, "KISS FM", "radio", "http://stream.kissfm.de/kissfm-raps/mp3-128/website/;stream.nsv", flag,
                "https://radiopotok.ru/f/station/152/708.png", duration);
        // A later call passes this same stream address with a different title and logo. The shared
        // address appears in two independent literals, so each must be edited on its own.
        pls.push(category, "Радио Вечерний Бриз", "radio", "http://server.rpr.dp.ua:8000/live", flag,
                "https://radiopotok.ru/f/station/152/1436.png", duration);
        pls.push(category, "Радио Позитиff", "radio", "https://listen2.myradio24.com/18417", flag,
                "https://radiopotok.ru/f/station/152/1433.png", duration);
        pls.push(category, "Radio Jazz International", "radio", "http://broadcast.infomaniak.net:80/radiojazz-high.mp3", flag,
                "https://radiopotok.ru/f/station/152/31.png", duration);
        pls.push(category, "GotRadio - Piano Perfect", "radio", "http://gotradio-edge1.cdnstream.com/1198_128", flag,
                "https://radiopotok.ru/f/station/152/206.png", duration);
        pls.push(category, "Bossa Nova", "radio", "http://radio.1jazz.ru:8100/radio", flag,
                "https://radiopotok.ru/f/station/152/573.png", duration);
        pls.push(category, "Виктори Рок", "radio", "http://46.105.180.202:8092/live", flag,
                "https://radiopotok.ru/f/station/152/1215.png", duration);
        pls.push(category, "Blues", "radio", "http://radio.1jazz.ru:8090/radio", flag,
                "https://radiopotok.ru/f/station/152/572.png", duration);
        pls.push(category, "Кабриолет", "radio", "http://setmedia.ru:8000/high3", flag,
                "https://radiopotok.ru/f/station/152/350.png", duration);
        pls.push(category, "Kids Hits", "radio", "http://92.255.229.74:8888/;", flag,
                "https://radiopotok.ru/f/station/152/716.png", duration);
        pls.push(category, "Comedy Radio Екатеринбург", "radio", "http://den.101.ru:4000/com_66_01", flag,
                "https://radiopotok.ru/f/station/152/1109.png", duration);
        pls.push(category, "AlexFM", "radio", "http://listen6.myradio24.com:9000/2411", flag,
                "https://radiopotok.ru/f/station/152/945.png", duration);
        pls.push(category, "Smooth Uptempo", "radio", "http://radio.1jazz.ru:8250/radio", flag,
                "https://radiopotok.ru/f/station/152/588.png", duration);
        // The title ends in digits attached to a word, and the stream path begins with a
        // semicolon. Both literals are passed unchanged, without splitting the title or
        // interpreting the path.
        pls.push(category, "Шансон24", "radio", "http://5.19.168.205:8000/;stream.nsv", flag,
                "https://radiopotok.ru/f/station/152/192.png", duration);
        pls.push(category, "Старое детское радио", "radio", "http://195.91.237.50:8000/detskoe128", flag,
                "https://radiopotok.ru/f/station/152/110.png", duration);
        pls.push(category, "Орфей", "radio", "https://orfeyfm.hostingradio.ru:8034/orfeyfm128.mp3", flag,
                "https://radiopotok.ru/f/station/152/1365.png", duration);
        pls.push(category, "Юмор FM Екатеринбург", "radio", "http://den.101.ru:4000/hu_66_01", flag,
                "https://radiopotok.ru/f/station/152/658.png", duration);
        pls.push(category, "Радио NRJ (ENERGY) Екатеринбург", "radio", "http://den.101.ru:4000/nrj_66_04", flag,
                "https://radiopotok.ru/f/station/152/660.png", duration);
        pls.push(category, "Eazy FM", "radio", "http://stream.hitfm.de:9050/eazyfm", flag,
                "https://radiopotok.ru/f/station/152/1485.png", duration);
        pls.push(category, "Hot 108 JAMZ", "radio", "http://sc.hot108.com:4020/;stream.nsv", flag,
                "https://radiopotok.ru/f/station/152/710.png", duration);
        pls.push(category, "AFC Radio", "radio", "http://stream.afc-radio.com/320k", flag,
                "https://radiopotok.ru/f/station/152/1014.png", duration);
        pls.push(category, "Piano Jazz", "radio", "http://radio.1jazz.ru:8200/radio", flag,
                "https://radiopotok.ru/f/station/152/583.png", duration);
        pls.push(category, "RADIO FUGUE", "radio", "http://radiofugue.ice.infomaniak.ch/radiofugue-128.aac?type=.flv", flag,
                "https://radiopotok.ru/f/station/152/1206.png", duration);
        pls.push(category, "Ambient Life Radio", "radio", "http://lr-fm.com:8000/ambient192mp3", flag,
                "https://radiopotok.ru/f/station/152/397.png", duration);
        pls.push(category, "SomaFM: Space Station", "radio", "http://ice3.somafm.com/spacestation-128-mp3", flag,
                "https://radiopotok.ru/f/station/152/477.png", duration);
        pls.push(category, "Radio ICE", "radio", "http://onair.radioice.ru:8000/mp3_192", flag,
                "https://radiopotok.ru/f/station/152/131.png", duration);
        pls.push(category, "Jazz Rap", "radio", "http://ic7.101.ru:8000/c7_49", flag,
                "https://radiopotok.ru/f/station/152/1406.png", duration);
        pls.push(category, "Guitar Jazz", "radio", "http://radio.1jazz.ru:8150/radio", flag,
                "https://radiopotok.ru/f/station/152/578.png", duration);
        // Path plus numeric segment on a host with an explicit port. The literal is the entire
        // description of where this entry's stream lives; nothing else in the method adds to it.
        pls.push(category, "Радио Ангелов", "radio", "http://radio.angelsradio.ru:9000/8162", flag,
                "https://radiopotok.ru/f/station/152/1143.png", duration);
        pls.push(category, "Most Wanted Radio", "radio", "http://titan.shoutca.st:8410/listen", flag,
                "https://radiopotok.ru/f/station/152/1160.png", duration);
        pls.push(category, "Ambient Sleeping Pill", "radio", "https://radio.stereoscenic.com/asp-s", flag,
                "https://radiopotok.ru/f/station/152/465.png", duration);
        pls.push(category, "KCSM Jazz 91", "radio", "http://ice5.securenetsystems.net/KCSM?type=.flv", flag,
                "https://radiopotok.ru/f/station/152/59.png", duration);
        pls.push(category, "Лучшее Радио", "radio", "http://eu3.radioboss.fm:8007/live", flag,
                "https://radiopotok.ru/f/station/152/1167.png", duration);
        pls.push(category, "New York", "radio", "http://ic7.101.ru:8000/c13_5", flag,
                "https://radiopotok.ru/f/station/152/1420.png", duration);
        pls.push(category, "Radio Metro", "radio", "http://metroclub.ru:8230/;stream.nsv", flag,
                "https://radiopotok.ru/f/station/152/766.png", duration);
        pls.push(category, "Радио Городская Волна", "radio", "http://online.gorvolna.ru:8000/gorvolna", flag,
                "https://radiopotok.ru/f/station/152/762.png", duration);
        // An address whose path ends in an .mp3 file name on a non-default port. File extensions
        // vary from entry to entry, and this method treats them all alike.
        pls.push(category, "RADIO IMAGINE", "radio", "http://broad1.imagineradio.ru:8000/full_stream128.mp3", flag,
                "https://radiopotok.ru/f/station/152/1007.png", duration);
        pls.push(category, "Avant-Garde", "radio", "http://radio.1jazz.ru:8050/radio", flag,
                "https://radiopotok.ru/f/station/152/569.png", duration);
        pls.push(category, "polygon.fm", "radio", "http://94.23.36.117:5159/stream", flag,
                "https://radiopotok.ru/f/station/152/878.png", duration);
        pls.push(category, "Радио Под Крышей", "radio", "http://93.190.141.15:7022/stream", flag,
                "https://radiopotok.ru/f/station/152/285.png", duration);
        pls.push(category, "Радио «Натали»", "radio", "http://setmedia.ru:8000/high4", flag,
                "https://radiopotok.ru/f/station/152/349.png", duration);
        pls.push(category, "Радиола Саратов", "radio", "http://online1.gkvr.ru:8000/radiola_srt_64.aac?type=.flv", flag,
                "https://radiopotok.ru/f/station/152/848.png", duration);
        pls.push(category, "для Медитации", "radio", "http://i-radio.info:8050/radio", flag,
                "https://radiopotok.ru/f/station/152/611.png", duration);
        pls.push(category, "Davidzon Radio", "radio", "http://ags.abinet.com:8800/dr.mp3", flag,
                "https://radiopotok.ru/f/station/152/949.png", duration);
        pls.push(category, "90s Eurodance", "radio", "http://listen1.myradio24.com:9000/5967", flag,
                "https://radiopotok.ru/f/station/152/893.png", duration);
        pls.push(category, "Татар Радиосы", "radio", "http://stream.tatarradio.ru:2068/;stream/1", flag,
                "https://radiopotok.ru/f/station/152/844.png", duration);
        pls.push(category, "Alternative Music", "radio", "http://www.zaycev.fm:9001/alternative/ZaycevFM(128)", flag,
                "https://radiopotok.ru/f/station/152/261.png", duration);
        pls.push(category, "Радио-3", "radio", "http://81.23.194.18:8010/radio3.mp3", flag,
                "https://radiopotok.ru/f/station/152/1385.png", duration);
        pls.push(category, "Pop Classical Music", "radio", "http://ic3.101.ru:8000/a97", flag,
                "https://radiopotok.ru/f/station/152/1402.png", duration);
        pls.push(category, "Radio 7", "radio", "http://srv01.radio7.fmstreams.de/stream1/livestream.mp3", flag,
                "https://radiopotok.ru/f/station/152/93.png", duration);
        pls.push(category, "Душевное Радио", "radio", "http://dr.volna.top/DushevnoeRadio48?type=.flv", flag,
                "https://radiopotok.ru/f/station/152/626.png", duration);
        // Same arguments as an earlier call. Both calls take part in the count of 593 push calls,
        // because every push in the sequence is counted, repeats included.
        pls.push(category, "SOUNDPARK DEEP", "radio", "http://getradio.me/spdeep", flag,
                "https://radiopotok.ru/f/station/152/1260.png", duration);
        pls.push(category, "Swiss Internet Radio Classical", "radio", "http://relay.publicdomainproject.org/classical.mp3", flag,
                "https://radiopotok.ru/f/station/152/44.png", duration);
        pls.push(category, "FNOOB Techno", "radio", "http://play.fnoobtechno.com:2199/tunein/fnoobtechno.mp3", flag,
                "https://radiopotok.ru/f/station/152/468.png", duration);
        pls.push(category, "Russian! Radio", "radio", "http://play.russianradio.eu/", flag,
                "https://radiopotok.ru/f/station/152/336.png", duration);
        pls.push(category, "Голос России", "radio", "http://icecast-ruvr.cdnvideo.ru/rian.voicerus", flag,
                "https://radiopotok.ru/f/station/152/77.png", duration);
        pls.push(category, "Swing &amp; Big Band", "radio", "http://radio.1jazz.ru:8280/radio", flag,
                "https://radiopotok.ru/f/station/152/591.png", duration);
        pls.push(category, "Vibraphone Jazz", "radio", "http://radio.1jazz.ru:8300/radio", flag,
                "https://radiopotok.ru/f/station/152/593.png", duration);
        pls.push(category, "Русское Кино", "radio", "http://icecast.russkoeradio.cdnvideo.ru/st19.mp3", flag,
                "https://radiopotok.ru/f/station/152/1450.png", duration);
        pls.push(category, "Wargaming.FM", "radio", "http://wargaming.fm/1", flag,
                "https://radiopotok.ru/f/station/152/1000.png", duration);
        // This stream address is passed in five calls in all, each with its own title and logo.
        // The calls are independent, so five separate entries end up sharing one stream argument.
        pls.push(category, "Диполь FM", "radio", "http://icecast.sibinformburo.cdnvideo.ru:8000/dipolfm", flag,
                "https://radiopotok.ru/f/station/152/316.png", duration);
        pls.push(category, "Радио Правильного Рэпа", "radio", "http://rpr-stream.pp.ua:8005/rpr", flag,
                "https://radiopotok.ru/f/station/152/443.png", duration);
        pls.push(category, "Радио Борнео", "radio", "http://live.borneo.ru:8888/128", flag,
                "https://radiopotok.ru/f/station/152/836.png", duration);
        // Same seven arguments as an earlier call. The repeat is run like any other call, in its
        // place in the sequence.
        pls.push(category, "Маруся ФМ", "radio", "http://radio-holding.ru:9000/marusya_default", flag,
                "https://radiopotok.ru/f/station/152/1323.png", duration);
        pls.push(category, "Эрмитаж 90,1 FM", "radio", "http://91.190.127.185:8000/live_test", flag,
                "https://radiopotok.ru/f/station/152/770.png", duration);
        pls.push(category, "БИМ радио", "radio", "http://av.bimradio.ru:8066/bim_mp3_128k", flag,
                "https://radiopotok.ru/f/station/152/133.png", duration);
        pls.push(category, "Saxophone Jazz", "radio", "http://radio.1jazz.ru:8220/radio", flag,
                "https://radiopotok.ru/f/station/152/585.png", duration);
        pls.push(category, "МАКС-FM", "radio", "http://mxsel.maksmedia.ru:8000/maksfm128", flag,
                "https://radiopotok.ru/f/station/152/101.png", duration);
        // The path ends in a slash after a numeric segment. Trailing slashes are kept as written,
        // since no address is trimmed or normalised here.
        pls.push(category, "K-100", "radio", "http://usa4.fastcast4u.com:5904/1/", flag,
                "https://radiopotok.ru/f/station/152/715.png", duration);
        pls.push(category, "Радио Родных Дорог", "radio", "http://stream1.radiord.ru:8000/live96.aac?type=.flv", flag,
                "https://radiopotok.ru/f/station/152/1362.png", duration);
        pls.push(category, "Золотой Век", "radio", "http://setmedia.ru:8000/high", flag,
                "https://radiopotok.ru/f/station/152/351.png", duration);
        pls.push(category, "Piano Trios", "radio", "http://radio.1jazz.ru:8210/radio", flag,
                "https://radiopotok.ru/f/station/152/584.png", duration);
        // The title begins with a '#' character. It is an ordinary character inside the title
        // string, and the method does nothing special with it.
        pls.push(category, "#МДРадио", "radio", "http://fm54.ru:8000/play", flag,
                "https://radiopotok.ru/f/station/152/1472.png", duration);
        pls.push(category, "Вышка", "radio", "http://stream.vyshka24.ru/256", flag,
                "https://radiopotok.ru/f/station/152/406.png", duration);
        pls.push(category, "PowerDance Radio", "radio", "http://radio.powerdance.ru:8018/power", flag,
                "https://radiopotok.ru/f/station/152/371.png", duration);
        pls.push(category, "Ambient Art Sound", "radio", "http://67.212.168.102:8000/;stream.nsv", flag,
                "https://radiopotok.ru/f/station/152/466.png", duration);
        pls.push(category, "Музком", "radio", "http://stream10.radiostyle.ru:8010/radiomuzkom", flag,
                "https://radiopotok.ru/f/station/152/429.png", duration);
        pls.push(category, "TrancEuphoria", "radio", "http://s2.radioheart.ru:8041/nonstop", flag,
                "https://radiopotok.ru/f/station/152/648.png", duration);
        pls.push(category, "Радио ХИТ", "radio", "http://hit.trkeurasia.ru:8000/hit128", flag,
                "https://radiopotok.ru/f/station/152/482.png", duration);
        pls.push(category, "Contemporary Vocals", "radio", "http://radio.1jazz.ru:8120/radio", flag,
                "https://radiopotok.ru/f/station/152/575.png", duration);
        pls.push(category, "Радио Сибирь", "radio", "http://radiosibir.ru:8090/liveradio", flag,
                "https://radiopotok.ru/f/station/152/80.png", duration);
        pls.push(category, "Авторадио Красноярск", "radio", "http://den.101.ru:4000/ar_24_01", flag,
                "https://radiopotok.ru/f/station/152/1405.png", duration);
        pls.push(category, "Radio-nice Chillout/Lounge", "radio", "http://www.radio-nice.ru:4300/radio", flag,
                "https://radiopotok.ru/f/station/152/1373.png", duration);
        pls.push(category, "Cool Jazz", "radio", "http://radio.1jazz.ru:8130/radio", flag,
                "https://radiopotok.ru/f/station/152/576.png", duration);
        pls.push(category, "Rapture FM", "radio", "http://83.220.168.189:8050/radio", flag,
                "https://radiopotok.ru/f/station/152/455.png", duration);
        pls.push(category, "Модель для сборки", "radio", "http://stream.kazancity.net:8000/27-mds", flag,
                "https://radiopotok.ru/f/station/152/1465.png", duration);
        pls.push(category, "Звуки Природы", "radio", "http://ic7.101.ru:8000/c17_2", flag,
                "https://radiopotok.ru/f/station/152/1435.png", duration);
        pls.push(category, "Пилот FM", "radio", "http://pf.volna.top/PilotBy48?type=.flv", flag,
                "https://radiopotok.ru/f/station/152/689.png", duration);
        // One of many entries on the same host, all with the same path and each on its own port.
        // Each title is paired with its port only by being written in the same call.
        pls.push(category, "Gypsy Jazz", "radio", "http://radio.1jazz.ru:8160/radio", flag,
                "https://radiopotok.ru/f/station/152/579.png", duration);
        pls.push(category, "Радио Народная Волна", "radio", "http://www.intervolna.com:8000/rnv", flag,
                "https://radiopotok.ru/f/station/152/302.png", duration);
        pls.push(category, "Радио Культура", "radio", "http://icecast.vgtrk.cdnvideo.ru/kulturafm_mp3_192kbps", flag,
                "https://radiopotok.ru/f/station/152/637.png", duration);
        // Shares its title with an earlier call that has another stream and logo. Both are pushed,
        // and only the stream and logo arguments distinguish them.
        pls.push(category, "KISS FM", "radio", "http://online-kissfm.tavrmedia.ua/KissFM", flag,
                "https://radiopotok.ru/f/station/152/144.png", duration);
        pls.push(category, "ПроРок Радио", "radio", "http://212.90.40.9:8000/rockfm", flag,
                "https://radiopotok.ru/f/station/152/439.png", duration);
        pls.push(category, "Jazz на myRadio.ua", "radio", "http://music.myradio.com.ua:8000/Jazz128.mp3", flag,
                "https://radiopotok.ru/f/station/152/172.png", duration);
        pls.push(category, "PRODj Radio", "radio", "http://live.prodjradio.net:8000/;stream.nsv", flag,
                "https://radiopotok.ru/f/station/152/982.png", duration);
        pls.push(category, "Казак FM", "radio", "http://193.242.149.55:8000/kfm", flag,
                "https://radiopotok.ru/f/station/152/784.png", duration);
        pls.push(category, "КП Москва", "radio", "http://kpradio128.streamr.ru/", flag,
                "https://radiopotok.ru/f/station/152/1023.png", duration);
        pls.push(category, "РОК Радио", "radio", "http://listen.shoutcast.com/---rock", flag,
                "https://radiopotok.ru/f/station/152/1294.png", duration);
        pls.push(category, "Апекс-Радио", "radio", "http://webcast.apexradio.ru:8000/apexkem?6", flag,
                "https://radiopotok.ru/f/station/152/829.png", duration);
        pls.push(category, "Радио Чё", "radio", "http://s1.radio-hoster.ru:8126/stream", flag,
                "https://radiopotok.ru/f/station/152/1017.png", duration);
        pls.push(category, "Самара-Максимум", "radio", "http://85.236.172.22:8000/maximum", flag,
                "https://radiopotok.ru/f/station/152/791.png", duration);
        pls.push(category, "СССР 30-50", "radio", "http://ic7.101.ru:8000/c14_5", flag,
                "https://radiopotok.ru/f/station/152/1417.png", duration);
        // The query after the path is a long run of digits ending in a file extension. It is
        // passed as plain text, and nothing here reads or changes its value.
        pls.push(category, "Heart FM", "radio", "http://83.246.143.25:8000/HFMHigh?1414385444183.mp3", flag,
                "https://radiopotok.ru/f/station/152/845.png", duration);
        pls.push(category, "Классика myRadio.ua", "radio", "http://music.myradio.com.ua:8000/Classica128.mp3", flag,
                "https://radiopotok.ru/f/station/152/169.png", duration);
        pls.push(category, "Ностальжи Россия", "radio", "http://85.143.216.212:8025/stream?type=.flv", flag,
                "https://radiopotok.ru/f/station/152/638.png", duration);
        pls.push(category, "SomaFM: Mission Control", "radio", "http://ice3.somafm.com/missioncontrol-128-mp3", flag,
                "https://radiopotok.ru/f/station/152/478.png", duration);
        // Shares its title with an earlier entry but passes a different stream and logo. Code that
        // identifies entries by title alone would see two candidates for this one.
        pls.push(category, "Шансон", "radio", "https://zaycevfm.cdnvideo.ru/ZaycevFM_shanson_128.mp3", flag,
                "https://radiopotok.ru/f/station/152/1447.png", duration);
        pls.push(category, "KZED", "radio", "http://192.99.35.215:5185/stream", flag,
                "https://radiopotok.ru/f/station/152/1495.png", duration);
        pls.push(category, "ЗвукоКнига", "radio", "http://94.181.45.104:8005/;", flag,
                "https://radiopotok.ru/f/station/152/1463.png", duration);
        pls.push(category, "Радио Гамаюн", "radio", "http://gamaun.online:8010/radio", flag,
                "https://radiopotok.ru/f/station/152/1155.png", duration);
        pls.push(category, "Первое Интернет Радио", "radio", "http://onair.1rad.io:7000/live64.aac?type=.flv", flag,
                "https://radiopotok.ru/f/station/152/854.png", duration);
        pls.push(category, "Orgasma", "radio", "http://listen.orgasma.fm/whitemp3", flag,
                "https://radiopotok.ru/f/station/152/1310.png", duration);
        pls.push(category, "Город FM 107.6", "radio", "http://www.gorodfm.ru:8000/gorodfm", flag,
                "https://radiopotok.ru/f/station/152/682.png", duration);
        pls.push(category, "Deep Techno", "radio", "http://www.radio-nice.ru:5110/radio", flag,
                "https://radiopotok.ru/f/station/152/1372.png", duration);
        pls.push(category, "Радио Классик - Поэзия", "radio", "http://cfm.jazzandclassic.ru:14536/pcstream.mp3", flag,
                "https://radiopotok.ru/f/station/152/1381.png", duration);
        pls.push(category, "NN-Radio", "radio", "http://cast.nnradio.info:8000/nrd", flag,
                "https://radiopotok.ru/f/station/152/785.png", duration);
        pls.push(category, "Radio GamePlay", "radio", "http://62.109.3.230/gameplay.mp3", flag,
                "https://radiopotok.ru/f/station/152/649.png", duration);
        pls.push(category, "BumbleBee", "radio", "http://live.bumblebeefm.ru:8000/radio", flag,
                "https://radiopotok.ru/f/station/152/888.png", duration);
        pls.push(category, "PLAY FM", "radio", "http://playfm.hostingradio.ru:8012/playfm320.mp3", flag,
                "https://radiopotok.ru/f/station/152/1045.png", duration);
        pls.push(category, "Кузбасс FM", "radio", "http://212.75.194.94:8000/KuzbassFM", flag,
                "https://radiopotok.ru/f/station/152/827.png", duration);
        pls.push(category, "Радио «Музыка кино»", "radio", "http://music.myradio.ua/kino128.mp3", flag,
                "https://radiopotok.ru/f/station/152/1452.png", duration);
        pls.push(category, "Trance Century Radio", "radio", "http://109.105.59.27:8000/tcr128", flag,
                "https://radiopotok.ru/f/station/152/561.png", duration);
        pls.push(category, "Новая Жизнь", "radio", "http://ic2.christiannetcast.com/nlradio?type=.flv", flag,
                "https://radiopotok.ru/f/station/152/118.png", duration);
        pls.push(category, "Radio [RCM]DEEP", "radio", "http://getradio.me/rcm", flag,
                "https://radiopotok.ru/f/station/152/1496.png", duration);
        pls.push(category, "Megapolis FM", "radio", "http://89.28.22.181:8000/;stream.nsv", flag,
                "https://radiopotok.ru/f/station/152/76.png", duration);
        // Another of the five calls that pass the same stream address, here under a different
        // title and logo. Changing the address for one title means editing only its own call.
        pls.push(category, "Диполь-Рэп", "radio", "http://icecast.sibinformburo.cdnvideo.ru:8000/dipolfm", flag,
                "https://radiopotok.ru/f/station/152/343.png", duration);
        pls.push(category, "Радио Саундтреки", "radio", "http://music.radio.obozrevatel.com:8000/soundtrack128.mp3", flag,
                "https://radiopotok.ru/f/station/152/1451.png", duration);
        pls.push(category, "Радио 13", "radio", "http://play.radio13.ru:8000/", flag,
                "https://radiopotok.ru/f/station/152/142.png", duration);
        pls.push(category, "House Monkey", "radio", "http://radio.housemonkey.ru:8001/radiomid", flag,
                "https://radiopotok.ru/f/station/152/940.png", duration);
        pls.push(category, "Latin Jazz", "radio", "http://radio.1jazz.ru:8180/radio", flag,
                "https://radiopotok.ru/f/station/152/581.png", duration);
        pls.push(category, "УВБ-76", "radio", "http://streamer1.rbs.fm:8880/buzzer-priyom", flag,
                "https://radiopotok.ru/f/station/152/620.png", duration);
        pls.push(category, "Magic Ninja Radio", "radio", "http://72.167.137.186:8002/stream", flag,
                "https://radiopotok.ru/f/station/152/714.png", duration);
        pls.push(category, "RnB", "radio", "http://www.zaycev.fm:9001/rnb/ZaycevFM(128)", flag,
                "https://radiopotok.ru/f/station/152/260.png", duration);
        pls.push(category, "Аплюс Релакс", "radio", "http://shoutcast.aplus.by:9000/aplus_relax_128", flag,
                "https://radiopotok.ru/f/station/152/1488.png", duration);
        pls.push(category, "Adagio.FM", "radio", "http://hi5.adagio.fm/;stream.nsv", flag,
                "https://radiopotok.ru/f/station/152/42.png", duration);
        pls.push(category, "Trumpet Jazz", "radio", "http://radio.1jazz.ru:8290/radio", flag,
                "https://radiopotok.ru/f/station/152/592.png", duration);
        pls.push(category, "Deep One", "radio", "http://stream.deep1.ru:8000/deep1mp3", flag,
                "https://radiopotok.ru/f/station/152/679.png", duration);
        pls.push(category, "DNB FM", "radio", "http://go.dnbfm.ru:8000/play", flag,
                "https://radiopotok.ru/f/station/152/373.png", duration);
        // This address ends in the .ogg file extension, while most entries use other forms. The
        // method does nothing with the extension, so the address is passed like any other.
        pls.push(category, "Р52", "radio", "http://93.170.177.226:8000/stream.ogg", flag,
                "https://radiopotok.ru/f/station/152/427.png", duration);
        pls.push(category, "Пионер ФМ город Чайковский 102.0 fm", "radio", "http://pioner.hostingradio.ru:8008/ppr128", flag,
                "https://radiopotok.ru/f/station/152/966.png", duration);
        pls.push(category, "Relax", "radio", "https://zaycevfm.cdnvideo.ru/ZaycevFM_relax_128.mp3", flag,
                "https://radiopotok.ru/f/station/152/1446.png", duration);
        pls.push(category, "Радио Мир", "radio", "http://217.23.126.106:8002/radio2.mir", flag,
                "https://radiopotok.ru/f/station/152/608.png", duration);
        pls.push(category, "Sgom-plus Retro", "radio", "http://109.233.211.75:9128/;stream.mp3", flag,
                "https://radiopotok.ru/f/station/152/1364.png", duration);
        pls.push(category, "Ural Sound", "radio", "http://getradio.me/uralsoundfm", flag,
                "https://radiopotok.ru/f/station/152/1392.png", duration);
        pls.push(category, "Krasnoyarsk Music City", "radio", "http://stream.radiokmc.ru:8000/live", flag,
                "https://radiopotok.ru/f/station/152/224.png", duration);
        pls.push(category, "Радио Вера", "radio", "http://radiovera.hostingradio.ru:8007/radiovera_128", flag,
                "https://radiopotok.ru/f/station/152/422.png", duration);
        // The second address in the list that ends in the HLS playlist extension. It travels in
        // the same argument position as direct stream addresses, with nothing here to mark the
        // difference.
        pls.push(category, "Радио для Двоих", "radio", "http://radiofortwo-hls.cdnvideo.ru/radiofortwo-live/rdd128.stream/playlist.m3u8", flag,
                "https://radiopotok.ru/f/station/152/769.png", duration);
        // Same title and stream address as an earlier call, but with a different logo. Both calls
        // run, so two entries differ only in their logo argument.
        pls.push(category, "Юмор FM", "radio", "http://ic2.101.ru:8000/v5_1", flag,
                "https://radiopotok.ru/f/station/152/195.png", duration);
        pls.push(category, "Anotherplanet.fm", "radio", "http://stream.anotherplanet.fm:8000/;stream.mp3", flag,
                "https://radiopotok.ru/f/station/152/1487.png", duration);
        pls.push(category, "Happy Radio", "radio", "http://getradio.me/happyradio128", flag,
                "https://radiopotok.ru/f/station/152/947.png", duration);
        pls.push(category, "Радио Экстрим", "radio", "http://listen.radioextreme.ru/", flag,
                "https://radiopotok.ru/f/station/152/523.png", duration);
        pls.push(category, "Bebop", "radio", "http://radio.1jazz.ru:8070/radio", flag,
                "https://radiopotok.ru/f/station/152/571.png", duration);
        pls.push(category, "Graal Radio Club Channel", "radio", "https://graalradio.com/playclub", flag,
                "https://radiopotok.ru/f/station/152/973.png", duration);
        pls.push(category, "Radio Grand 2", "radio", "http://46.105.180.202:8137/stream", flag,
                "https://radiopotok.ru/f/station/152/1388.png", duration);
        pls.push(category, "Саундтреки (101.ru)", "radio", "http://ic3.101.ru:8000/c2_2", flag,
                "https://radiopotok.ru/f/station/152/1453.png", duration);
        pls.push(category, "Dream FM", "radio", "http://stream.hitfm.de:9070/dreamfm", flag,
                "https://radiopotok.ru/f/station/152/1486.png", duration);
        pls.push(category, "Микс-радио ИНДИГО", "radio", "http://stream0.radiostyle.ru:8000/indigo128", flag,
                "https://radiopotok.ru/f/station/152/365.png", duration);
        pls.push(category, "Raz-Raz", "radio", "http://109.169.26.216:8181/stream", flag,
                "https://radiopotok.ru/f/station/152/1082.png", duration);
        pls.push(category, "Costa Del Mar - Zen", "radio", "http://stream.cdm-zen.com:8004/stream-mp3-Zen", flag,
                "https://radiopotok.ru/f/station/152/1242.png", duration);
        pls.push(category, "КП Екатеринбург", "radio", "http://ekaterinburg.radiokp128.mp3.streamr.ru", flag,
                "https://radiopotok.ru/f/station/152/758.png", duration);
        pls.push(category, "Bananastreet", "radio", "http://radio.bananastreet.ru:8000/radio", flag,
                "https://radiopotok.ru/f/station/152/1164.png", duration);
        pls.push(category, "Голос Ангары", "radio", "http://31.41.192.74:8006/;stream.nsv", flag,
                "https://radiopotok.ru/f/station/152/817.png", duration);
        // The query joins a named value and two bare values with ampersands. The whole query stays
        // part of the literal, and this method does not parse or rebuild it.
        pls.push(category, "Радио Зенит", "radio", "http://ic3.101.ru:8000/v15_1?userid=0&20&81", flag,
                "https://radiopotok.ru/f/station/152/771.png", duration);
        pls.push(category, "Mixadance Fm", "radio", "https://stream.mixadance.fm/mixadance", flag,
                "https://radiopotok.ru/f/station/152/208.png", duration);
        pls.push(category, "Популярная классика", "radio", "http://cdn.radiopiterfm.ru/classic", flag,
                "https://radiopotok.ru/f/station/152/1400.png", duration);
        pls.push(category, "Пилот-Радио", "radio", "http://online.tv-pilot.ru:1027/pilotradio", flag,
                "https://radiopotok.ru/f/station/152/145.png", duration);
        pls.push(category, "Азан - голос Ислама", "radio", "http://radioazan.ru:8888/se2", flag,
                "https://radiopotok.ru/f/station/152/808.png", duration);
        pls.push(category, "Wasteland Radio", "radio", "http://wasteland.su:8080/radio", flag,
                "https://radiopotok.ru/f/station/152/725.png", duration);
        pls.push(category, "Deutscher HipHop &amp; Rap", "radio", "http://de-hz-fal-stream01.rautemusik.fm/deutschrap", flag,
                "https://radiopotok.ru/f/station/152/184.png", duration);
        pls.push(category, "Radio Alpha FM", "radio", "http://servidor36.brlogic.com:8232/live", flag,
                "https://radiopotok.ru/f/station/152/94.png", duration);
        pls.push(category, "Current Jazz", "radio", "http://radio.1jazz.ru:8140/radio", flag,
                "https://radiopotok.ru/f/station/152/577.png", duration);
        pls.push(category, "Музыкайф!", "radio", "http://stream0.radiostyle.ru:8000/musicajf", flag,
                "https://radiopotok.ru/f/station/152/832.png", duration);
        pls.push(category, "idobi Radio", "radio", "http://hobbes.idobi.com/;stream.mp3", flag,
                "https://radiopotok.ru/f/station/152/51.png", duration);
        pls.push(category, "Лемма (Владивосток)", "radio", "http://212.107.192.130:8000/;stream.nsv", flag,
                "https://radiopotok.ru/f/station/152/541.png", duration);
        pls.push(category, "Costa Del Mar – Dance", "radio", "http://stream.cdm-dancemusic.com:8000/stream-mp3-Dance", flag,
                "https://radiopotok.ru/f/station/152/1333.png", duration);
        // A later call with a different title and logo passes this same stream address, query
        // suffix included. The two calls are unrelated in code apart from that shared text.
        pls.push(category, "Автос - FM 106.4", "radio", "http://avtos.com:8988/RadioFresh?type=.flv", flag,
                "https://radiopotok.ru/f/station/152/815.png", duration);
        pls.push(category, "Graal Radio Space", "radio", "http://graalradio.com/playspace", flag,
                "https://radiopotok.ru/f/station/152/1122.png", duration);
        pls.push(category, "Europarussia", "radio", "http://europarussia.ru:8000/live", flag,
                "https://radiopotok.ru/f/station/152/426.png", duration);
        pls.push(category, "Белое Радио", "radio", "http://beloeradio.ru:8080/whiteradio.mp3", flag,
                "https://radiopotok.ru/f/station/152/825.png", duration);
        pls.push(category, "Мариинский ФМ", "radio", "http://radio.mariinsky.ru/stream", flag,
                "https://radiopotok.ru/f/station/152/1399.png", duration);
        pls.push(category, "Kot FM", "radio", "http://94.231.134.82:8000/KOTFMmp3", flag,
                "https://radiopotok.ru/f/station/152/794.png", duration);
        pls.push(category, "Hard Bop", "radio", "http://radio.1jazz.ru:8170/radio", flag,
                "https://radiopotok.ru/f/station/152/580.png", duration);
        pls.push(category, "МосРадио", "radio", "http://217.70.28.155:8004/mosradio128", flag,
                "https://radiopotok.ru/f/station/152/1107.png", duration);
        pls.push(category, "La Femme.fm", "radio", "http://176.37.16.56:8000/source", flag,
                "https://radiopotok.ru/f/station/152/1148.png", duration);
        pls.push(category, "SunFM Ukraine - Южное радио", "radio", "http://live.sunfm.com.ua:8048/live", flag,
                "https://radiopotok.ru/f/station/152/283.png", duration);
        // Another of the calls passing the shared stream address, under its own title and logo.
        // Each call is independent, so the list gets a separate entry for it.
        pls.push(category, "Диполь-Пати", "radio", "http://icecast.sibinformburo.cdnvideo.ru:8000/dipolfm", flag,
                "https://radiopotok.ru/f/station/152/505.png", duration);
        // The title contains guillemet quotation marks around a word. They are passed as ordinary
        // characters, which depends on the source file being compiled with its correct encoding.
        pls.push(category, "Радио «Петербург»", "radio", "http://www.5-tv.ru/radio.mp3", flag,
                "https://radiopotok.ru/f/station/152/1427.png", duration);
        pls.push(category, "Straight-Ahead", "radio", "http://radio.1jazz.ru:8270/radio", flag,
                "https://radiopotok.ru/f/station/152/590.png", duration);
        pls.push(category, "UAFM", "radio", "http://live.uafm.org:9001/uafm", flag,
                "https://radiopotok.ru/f/station/152/207.png", duration);
        pls.push(category, "Sputnik International", "radio", "http://icecast-ruvr.cdnvideo.ru/rian.voiceeng", flag,
                "https://radiopotok.ru/f/station/152/963.png", duration);
        pls.push(category, "RussianFM", "radio", "http://radio.russianfm.de:8000/;stream.nsv", flag,
                "https://radiopotok.ru/f/station/152/1163.png", duration);
        pls.push(category, "Правильное радио", "radio", "http://78.41.94.37:8332/;stream.nsv", flag,
                "https://radiopotok.ru/f/station/152/1374.png", duration);
        pls.push(category, "Старое радио", "radio", "http://server.audiopedia.su:8000/ices128", flag,
                "https://radiopotok.ru/f/station/152/1468.png", duration);
        pls.push(category, "DJStation 98.8 FM", "radio", "http://s.djstation.ru/stream128", flag,
                "https://radiopotok.ru/f/station/152/212.png", duration);
        pls.push(category, "Beat Records Dance Radio", "radio", "http://s128.beatradio.ru", flag,
                "https://radiopotok.ru/f/station/152/1430.png", duration);
        pls.push(category, "RADIO ESSENTIAL", "radio", "http://91.217.254.41:8000/RadioEssential", flag,
                "https://radiopotok.ru/f/station/152/1341.png", duration);
        pls.push(category, "Радио Поп", "radio", "http://eu4.radioboss.fm/proxy/radiopop?mp=/stream", flag,
                "https://radiopotok.ru/f/station/152/1366.png", duration);
        pls.push(category, "Радио Радио", "radio", "http://play.radioradio.ru/mp3?34", flag,
                "https://radiopotok.ru/f/station/152/191.png", duration);
        pls.push(category, "Южная волна", "radio", "http://213.80.160.102:8000/channel4", flag,
                "https://radiopotok.ru/f/station/152/451.png", duration);
        pls.push(category, "Aplus Beat", "radio", "http://shoutcast.aplus.by:9000/aplus_beat_128", flag,
                "https://radiopotok.ru/f/station/152/147.png", duration);
        pls.push(category, "Beautiful Instrumentals", "radio", "http://hydra.cdnstream.com/1822_128", flag,
                "https://radiopotok.ru/f/station/152/1494.png", duration);
        pls.push(category, "Radio Sgom-plus Dance Club", "radio", "http://109.233.211.75:8128/;stream.mp3", flag,
                "https://radiopotok.ru/f/station/152/1173.png", duration);
        pls.push(category, "Радио ТОН Югра", "radio", "http://files.yutrk.com:8800/ton.mp3", flag,
                "https://radiopotok.ru/f/station/152/833.png", duration);
        pls.push(category, "MIG.FM", "radio", "http://play.mig.fm:8000/stream", flag,
                "https://radiopotok.ru/f/station/152/876.png", duration);
        pls.push(category, "Orgasma Late", "radio", "http://listen.orgasma.fm/latemp3", flag,
                "https://radiopotok.ru/f/station/152/1312.png", duration);
        pls.push(category, "Первое игровое Fox FM", "radio", "http://31.192.104.139:8000/live", flag,
                "https://radiopotok.ru/f/station/152/366.png", duration);
        pls.push(category, "M.Deep Radio", "radio", "http://mdeep.ru:8000/live_aac?type=.flv", flag,
                "https://radiopotok.ru/f/station/152/1382.png", duration);
        pls.push(category, "ne.fm - Dance", "radio", "http://episodes.ne.fm/mp3/NE.FM", flag,
                "https://radiopotok.ru/f/station/152/673.png", duration);
        pls.push(category, "Радио Ростова", "radio", "http://live.radiorostov.ru:8000/rostovradio", flag,
                "https://radiopotok.ru/f/station/152/810.png", duration);
        pls.push(category, "DFM-Находка (101,9 FM)", "radio", "http://31.31.192.99:8000/dfm-nhk", flag,
                "https://radiopotok.ru/f/station/152/1190.png", duration);
        pls.push(category, "Солнечное радио", "radio", "http://setmedia.ru:8000/high2", flag,
                "https://radiopotok.ru/f/station/152/348.png", duration);
        pls.push(category, "DFM Краснодар", "radio", "http://195.128.153.151:8000/dfm_krasnodar", flag,
                "https://radiopotok.ru/f/station/152/1386.png", duration);
        pls.push(category, "Radio Music Alex-M", "radio", "https://listen.myrh.ru/id07491/128", flag,
                "https://radiopotok.ru/f/station/152/738.png", duration);
        pls.push(category, "Дорожное радио Златоуст", "radio", "http://variant.fm:8000/DR-192", flag,
                "https://radiopotok.ru/f/station/152/602.png", duration);
        pls.push(category, "Радио Мотор", "radio", "http://radio-tochka.com:6550/;stream.nsv", flag,
                "https://radiopotok.ru/f/station/152/823.png", duration);
        pls.push(category, "Радио Модерн", "radio", "http://stream.radiomodern.ru:8000/modern", flag,
                "https://radiopotok.ru/f/station/152/309.png", duration);
        pls.push(category, "Страна FM", "radio", "http://icecast.stranafm.cdnvideo.ru/stranafm_128", flag,
                "https://radiopotok.ru/f/station/152/1177.png", duration);
        pls.push(category, "Радио Миротворцы", "radio", "http://listen2.myradio24.com:9000/3710", flag,
                "https://radiopotok.ru/f/station/152/1183.png", duration);
        pls.push(category, "Orgasma Shuffle", "radio", "http://listen.orgasma.fm/shufflemp3", flag,
                "https://radiopotok.ru/f/station/152/1313.png", duration);
        pls.push(category, "Радио Рандеву", "radio", "http://212.92.183.74:8370/;", flag,
                "https://radiopotok.ru/f/station/152/787.png", duration);
        // Another title for the stream address shared by five calls. Each of these calls also
        // passes its own logo, so the entries differ in title and logo but not in stream.
        pls.push(category, "Диполь-ФМ", "radio", "http://icecast.sibinformburo.cdnvideo.ru:8000/dipolfm", flag,
                "https://radiopotok.ru/f/station/152/342.png", duration);
        pls.push(category, "Радио НЕСТАНДАРТ", "radio", "http://listen.radionestandart.ru:8200/128.mp3", flag,
                "https://radiopotok.ru/f/station/152/362.png", duration);
        pls.push(category, "Новое Радио (NewRadio)", "radio", "http://www.newradio.biz:8002/nr_hi", flag,
                "https://radiopotok.ru/f/station/152/563.png", duration);
        pls.push(category, "1000 HITS Love", "radio", "http://c2.auracast.net:8097/stream", flag,
                "https://radiopotok.ru/f/station/152/1320.png", duration);
        pls.push(category, "Radio UP FM", "radio", "http://listen.teploe.net:8100/npkfm?type=.flv", flag,
                "https://radiopotok.ru/f/station/152/840.png", duration);
        pls.push(category, "Григорий Гладков", "radio", "http://ic7.101.ru:8000/c17_1", flag,
                "https://radiopotok.ru/f/station/152/1397.png", duration);
        pls.push(category, "КП Красноярск", "radio", "http://krasnoyrsk.radiokp128.mp3.streamr.ru", flag,
                "https://radiopotok.ru/f/station/152/103.png", duration);
        pls.push(category, "РАДИО РУСЬ", "radio", "http://83.166.240.51:9000/rus", flag,
                "https://radiopotok.ru/f/station/152/1344.png", duration);
        pls.push(category, "Radio Soma", "radio", "http://live.radiosoma.com/;stream.nsv", flag,
                "https://radiopotok.ru/f/station/152/596.png", duration);
        pls.push(category, "Бурлеск fm", "radio", "http://burlesquefm.ru:8000/radio", flag,
                "https://radiopotok.ru/f/station/152/908.png", duration);
        pls.push(category, "Радио Relax 101,5 FM (Киев)", "radio", "http://online-radiorelax.tavrmedia.ua/RadioRelax_Live?type=.flv", flag,
                "https://radiopotok.ru/f/station/152/1008.png", duration);
        pls.push(category, "IMPULSE RADIO", "radio", "http://radio.dline-media.com:80/impulse", flag,
                "https://radiopotok.ru/f/station/152/1135.png", duration);
        // Same stream address as an earlier call with another title and logo. Both are pushed as
        // separate entries.
        pls.push(category, "Радио Автос", "radio", "http://avtos.com:8988/RadioFresh?type=.flv", flag,
                "https://radiopotok.ru/f/station/152/198.png", duration);
        pls.push(category, "Радио Артем-ТВ", "radio", "http://r.artemtv.ru:8001/artemtv", flag,
                "https://radiopotok.ru/f/station/152/1011.png", duration);
        // The query after the path is a run of digits ending in a file extension. To this method
        // it is just part of the string passed to push.
        pls.push(category, "Lounge Fm", "radio", "http://cast.loungefm.com.ua/loungefm?1383955394702.mp3", flag,
                "https://radiopotok.ru/f/station/152/417.png", duration);
        // Ends in the HLS playlist extension, the third such address in the list. It travels in
        // the same String argument as every other stream address, with no separate handling.
        pls.push(category, "Питер FM", "radio", "https://piterfm-hls.cdnvideo.ru/piterfm-live/piterfm.stream/playlist.m3u8", flag,
                "https://radiopotok.ru/f/station/152/773.png", duration);
        pls.push(category, "Роксана (Уфа)", "radio", "https://listen1.myradio24.com/2761", flag,
                "https://radiopotok.ru/f/station/152/803.png", duration);
        pls.push(category, "КП Санкт-Петербург", "radio", "http://kpradio.hostingradio.ru:8000/spb.radiokp128.mp3", flag,
                "https://radiopotok.ru/f/station/152/1342.png", duration);
        pls.push(category, "Радио Сибирь Омск", "radio", "http://176.120.25.59:8090/omsk2", flag,
                "https://radiopotok.ru/f/station/152/1403.png", duration);
        pls.push(category, "ABC Lounge", "radio", "http://centauri.shoutca.st:8686/stream", flag,
                "https://radiopotok.ru/f/station/152/1483.png", duration);
        // The title is framed by runs of dots and colons and has a mix of Latin and Cyrillic
        // parts. Punctuation in titles is kept exactly as typed.
        pls.push(category, ".:: KAZA FM : КАЗА ФМ ::.", "radio", "http://50.22.212.194:8099/;stream.nsv", flag,
                "https://radiopotok.ru/f/station/152/652.png", duration);
        pls.push(category, "Н-Радио Новоуральск", "radio", "http://5.199.192.107:8000/n-radio", flag,
                "https://radiopotok.ru/f/station/152/859.png", duration);
        pls.push(category, "MIX FM", "radio", "http://radio.gubernia.com:8000/radio3", flag,
                "https://radiopotok.ru/f/station/152/880.png", duration);
        pls.push(category, "Радио Трасса", "radio", "http://c2.radioboss.fm:8082/RadioTrassa", flag,
                "https://radiopotok.ru/f/station/152/1004.png", duration);
        pls.push(category, "Lumix FM", "radio", "http://stream0.radiostyle.ru:8000/lumixfm", flag,
                "https://radiopotok.ru/f/station/152/941.png", duration);
        pls.push(category, "Soundtrax Movie Soundtracks", "radio", "http://edge2.peta.live365.net/b31436_128mp3?cb=688524.mp3", flag,
                "https://radiopotok.ru/f/station/152/1455.png", duration);
        pls.push(category, "KosmoSDH (Balakovo)", "radio", "http://78.129.234.163:30683/stream/1/", flag,
                "https://radiopotok.ru/f/station/152/1149.png", duration);
        // The title contains a slash between two names. It is a plain character in the title, and
        // no path or splitting logic touches it here.
        pls.push(category, "Медвежье радио / Bear radio", "radio", "http://server.qbear.ru:8000/bear128mp3", flag,
                "https://radiopotok.ru/f/station/152/298.png", duration);
        pls.push(category, "Радио Орэну", "radio", "http://stream5.radiostyle.ru:8005/messianic", flag,
                "https://radiopotok.ru/f/station/152/444.png", duration);
        pls.push(category, "Ibiza Radios - Hits", "radio", "http://54.38.43.201:8024/stream-128kmp3-IbizaHits", flag,
                "https://radiopotok.ru/f/station/152/1508.png", duration);
        pls.push(category, "Отличное радио", "radio", "http://listen1.myradio24.com:9000/8234", flag,
                "https://radiopotok.ru/f/station/152/687.png", duration);
        pls.push(category, "Литературное радио", "radio", "http://79.137.234.183:8000/;stream.mp3", flag,
                "https://radiopotok.ru/f/station/152/1464.png", duration);
        pls.push(category, "Компот FM", "radio", "http://s4.radioheart.ru:8023/RH420", flag,
                "https://radiopotok.ru/f/station/152/1264.png", duration);
        pls.push(category, "Gay Moscow Radio", "radio", "http://s3.radioheart.ru:8027/gaymoscowradio", flag,
                "https://radiopotok.ru/f/station/152/600.png", duration);
        pls.push(category, "КП Новосибирск", "radio", "http://kpradio.hostingradio.ru:8000/novosibirsk.radiokp128.mp3", flag,
                "https://radiopotok.ru/f/station/152/759.png", duration);
        pls.push(category, "Secret Agent", "radio", "http://ice3.somafm.com/secretagent-128-mp3", flag,
                "https://radiopotok.ru/f/station/152/1454.png", duration);
        pls.push(category, "Aventuel Radio", "radio", "http://stream.radio.aventuel.net:8000/avera", flag,
                "https://radiopotok.ru/f/station/152/432.png", duration);
        // A later call under a different title passes this same stream address. Only the title and
        // logo separate the two resulting entries.
        pls.push(category, "Первое Радио 21", "radio", "http://s3.radioboss.fm:8037/stream", flag,
                "https://radiopotok.ru/f/station/152/671.png", duration);
        pls.push(category, "2Capitales Radio", "radio", "http://eu.radioboss.fm:8024/stream", flag,
                "https://radiopotok.ru/f/station/152/1001.png", duration);
        pls.push(category, "Graal Radio Highway Channel", "radio", "http://graalradio.com/playhighway", flag,
                "https://radiopotok.ru/f/station/152/1123.png", duration);
        pls.push(category, "Wargaming.FM - ROCK", "radio", "http://sv.wargaming.fm:8054/128", flag,
                "https://radiopotok.ru/f/station/152/1172.png", duration);
        pls.push(category, "Ibiza Radios - Chill", "radio", "http://54.38.43.201:8018/stream-128kmp3-IbizaChill", flag,
                "https://radiopotok.ru/f/station/152/1504.png", duration);
        pls.push(category, "РостовFM (89,4 FM)", "radio", "http://rostov.fm/894.mp3", flag,
                "https://radiopotok.ru/f/station/152/1319.png", duration);
        // The title uses an em dash, a different character from both the hyphen and the en dash
        // used in other titles. Comparisons between titles have to account for this.
        pls.push(category, "Старое радио — музыка", "radio", "http://server.audiopedia.su:8000/music128", flag,
                "https://radiopotok.ru/f/station/152/457.png", duration);
        pls.push(category, "Первое сетевое", "radio", "http://streamer.radiovseti.ru:8000/128", flag,
                "https://radiopotok.ru/f/station/152/1010.png", duration);
        pls.push(category, "Чистые ключи - Брянск", "radio", "http://3n2.ru:8010/hc", flag,
                "https://radiopotok.ru/f/station/152/361.png", duration);
        pls.push(category, "Play FM", "radio", "http://178.33.138.231:8052/playfm", flag,
                "https://radiopotok.ru/f/station/152/398.png", duration);
        pls.push(category, "КП Пермь", "radio", "http://perm.radiokp128.mp3.streamr.ru/", flag,
                "https://radiopotok.ru/f/station/152/1035.png", duration);
        // The second address ending in .ogg. Like every extension, it is passed unread.
        pls.push(category, "Fallout.FM", "radio", "http://fallout.fm:8000/falloutfm1.ogg", flag,
                "https://radiopotok.ru/f/station/152/723.png", duration);
        // The query is a long run of digits followed by a file extension. It is passed as written,
        // and this method neither generates nor refreshes it.
        pls.push(category, "Старт FM", "radio", "http://83.234.201.127:8000/live?1473077393245.mp3", flag,
                "https://radiopotok.ru/f/station/152/1186.png", duration);
        pls.push(category, "Радио Благовестие", "radio", "http://live.borneo.ru:8888/bv128", flag,
                "https://radiopotok.ru/f/station/152/420.png", duration);
        pls.push(category, "КП Ростов-на-Дону", "radio", "http://rostov.radiokp128.mp3.streamr.ru", flag,
                "https://radiopotok.ru/f/station/152/1036.png", duration);
        pls.push(category, "ТИПИЧНОЕ FM", "radio", "http://play.tipfm.ru:9000/9696", flag,
                "https://radiopotok.ru/f/station/152/1104.png", duration);
        pls.push(category, "Yoga Radio", "radio", "http://play.yogaradio.fm:8000/YOGAradio", flag,
                "https://radiopotok.ru/f/station/152/1492.png", duration);
        pls.push(category, "Радио Ворона", "radio", "http://s01.radio-tochka.com:4090/radio", flag,
                "https://radiopotok.ru/f/station/152/1431.png", duration);
        pls.push(category, "ROCKETSRADIO", "radio", "http://46.105.180.202:8063/live", flag,
                "https://radiopotok.ru/f/station/152/480.png", duration);
        pls.push(category, "Град Петров", "radio", "http://www.grad-petrov.ru:8093/mp3-40", flag,
                "https://radiopotok.ru/f/station/152/772.png", duration);
        // The path is a semicolon followed directly by a query naming a value. Both parts stay in
        // the literal exactly as typed.
        pls.push(category, "Олдхит", "radio", "http://radio.oldxit.ru:8030/;?type=http", flag,
                "https://radiopotok.ru/f/station/152/900.png", duration);
        pls.push(category, "Graal Radio Future Channel", "radio", "https://graalradio.com/playfuture", flag,
                "https://radiopotok.ru/f/station/152/972.png", duration);
        pls.push(category, "Радио Рекорд Саранск", "radio", "https://a1.radioheart.ru:9001/recordsaransk128", flag,
                "https://radiopotok.ru/f/station/152/1428.png", duration);
        // The address is a bare IPv4 host with a trailing slash and no port or path. Under the URL
        // rules the default port for http applies, and nothing is added to the string here.
        pls.push(category, "TrueHipHop.FM", "radio", "http://85.25.217.30/", flag,
                "https://radiopotok.ru/f/station/152/713.png", duration);
        pls.push(category, "Electrospeed Radio", "radio", "http://s2.radioboss.fm:8091/stream", flag,
                "https://radiopotok.ru/f/station/152/951.png", duration);
        // The query joins two named parameters with an ampersand after a semicolon path. Like
        // every query in the list, it goes to push as written.
        pls.push(category, "Русская реклама", "radio", "http://rs3.radiostreamer.com:8030/;?type=http&nocache=1", flag,
                "https://radiopotok.ru/f/station/152/1060.png", duration);
        pls.push(category, "Радио 7 Ветров", "radio", "http://trandmarket.asuscomm.com:7020/;stream.nsv", flag,
                "https://radiopotok.ru/f/station/152/944.png", duration);
        pls.push(category, "Радио SPB1", "radio", "http://listen2.myradio24.com:9000/2666", flag,
                "https://radiopotok.ru/f/station/152/1216.png", duration);
        pls.push(category, "Beat Blender", "radio", "http://ice3.somafm.com/beatblender-128-mp3", flag,
                "https://radiopotok.ru/f/station/152/1490.png", duration);
        pls.push(category, "Вечер FM", "radio", "http://sanfm.ru:8000/pop", flag,
                "https://radiopotok.ru/f/station/152/341.png", duration);
        pls.push(category, "Радио Прибой", "radio", "http://stream6.radiostyle.ru:8006/priboyfm", flag,
                "https://radiopotok.ru/f/station/152/209.png", duration);
        pls.push(category, "BSB-Chillout", "radio", "http://194.58.96.22:8050/radio", flag,
                "https://radiopotok.ru/f/station/152/654.png", duration);
        pls.push(category, "Музыка кино", "radio", "http://channels.fonotron.ru:8000/Chan_67_128.mp3", flag,
                "https://radiopotok.ru/f/station/152/1460.png", duration);
        pls.push(category, "Ibiza Radios - Funky", "radio", "http://54.38.43.201:8030/stream-128kmp3-IbizaFunky", flag,
                "https://radiopotok.ru/f/station/152/1507.png", duration);
        pls.push(category, "PriMuzFM", "radio", "http://radiohost.artem-catv.ru:8001/artemtv", flag,
                "https://radiopotok.ru/f/station/152/296.png", duration);
        pls.push(category, "КП Челябинск", "radio", "http://chelyabinsk.radiokp128.mp3.streamr.ru", flag,
                "https://radiopotok.ru/f/station/152/436.png", duration);
        pls.push(category, "Народы мира", "radio", "http://i-radio.info:8060/radio", flag,
                "https://radiopotok.ru/f/station/152/609.png", duration);
        pls.push(category, "Детское радио Екатеринбург", "radio", "http://den.101.ru:4000/det_66_01", flag,
                "https://radiopotok.ru/f/station/152/1108.png", duration);
        pls.push(category, "Вилган", "radio", "http://194.58.90.144:8025/xstream", flag,
                "https://radiopotok.ru/f/station/152/622.png", duration);
        pls.push(category, "Gorilla FM", "radio", "http://sc-gorillafm.1.fm:10016/?type=.flv", flag,
                "https://radiopotok.ru/f/station/152/639.png", duration);
        pls.push(category, "Радио Мегаполис", "radio", "http://109.239.129.43:8010/megapolis-48.aac", flag,
                "https://radiopotok.ru/f/station/152/807.png", duration);
        pls.push(category, "Orgasma Black", "radio", "http://listen.orgasma.fm/blackmp3", flag,
                "https://radiopotok.ru/f/station/152/1311.png", duration);
        pls.push(category, "Online Radio Metal", "radio", "http://s3.radioheart.ru:8015/radio-metal", flag,
                "https://radiopotok.ru/f/station/152/318.png", duration);
        pls.push(category, "BSB Radio Station", "radio", "http://194.58.96.22:8000/radio", flag,
                "https://radiopotok.ru/f/station/152/606.png", duration);
        pls.push(category, "Радио Губерния", "radio", "http://www.gubernia-media.ru:8000/gubernia", flag,
                "https://radiopotok.ru/f/station/152/837.png", duration);
        pls.push(category, "Visual Neoclassical Omdaru radio", "radio", "http://s02.radio-tochka.com:5440/radio", flag,
                "https://radiopotok.ru/f/station/152/948.png", duration);
        pls.push(category, "Хит FM Златоуст", "radio", "http://stream.variant.fm:8000/RECORD-192", flag,
                "https://radiopotok.ru/f/station/152/425.png", duration);
        pls.push(category, "Радио ЛААВ", "radio", "http://109.68.190.202:8176/live", flag,
                "https://radiopotok.ru/f/station/152/732.png", duration);
        pls.push(category, "Эзотерическое радио", "radio", "http://base1.ezo.fm:8000/live", flag,
                "https://radiopotok.ru/f/station/152/688.png", duration);
        pls.push(category, "MAXXX RADIO", "radio", "http://aska.ru-hoster.com:8045/live", flag,
                "https://radiopotok.ru/f/station/152/902.png", duration);
        pls.push(category, "Barneo Fm", "radio", "http://195.242.219.208:8000/barneofm", flag,
                "https://radiopotok.ru/f/station/152/969.png", duration);
        pls.push(category, "КП Иркутск", "radio", "http://irkutsk.radiokp128.mp3.streamr.ru", flag,
                "https://radiopotok.ru/f/station/152/1031.png", duration);
        // Same stream address as an earlier call that has a different title and logo. The two
        // calls are independent, so the list gets two entries for one address.
        pls.push(category, "LIFE-FM", "radio", "http://s3.radioboss.fm:8037/stream", flag,
                "https://radiopotok.ru/f/station/152/1238.png", duration);
        pls.push(category, "Просто радио", "radio", "http://revoice.ru:8000/radiopt.mp3", flag,
                "https://radiopotok.ru/f/station/152/1391.png", duration);
        pls.push(category, "Lugaradio", "radio", "http://80.92.235.240:8000/192.mp3", flag,
                "https://radiopotok.ru/f/station/152/873.png", duration);
        pls.push(category, "Nebula", "radio", "http://151.80.97.38:8224/;stream.nsv", flag,
                "https://radiopotok.ru/f/station/152/954.png", duration);
        pls.push(category, "Радио Imagination", "radio", "http://217.70.28.155:8004/radio128", flag,
                "https://radiopotok.ru/f/station/152/1131.png", duration);
        pls.push(category, "Allinstars Радио", "radio", "http://misato.ru-hoster.com:8029/stream", flag,
                "https://radiopotok.ru/f/station/152/1481.png", duration);
        pls.push(category, "Lotos iRadio", "radio", "http://radio.zen.ru:8108/;", flag,
                "https://radiopotok.ru/f/station/152/1493.png", duration);
        pls.push(category, "BrooklynFM (BFM Радио)", "radio", "http://stream-usa.bfmradio.us", flag,
                "https://radiopotok.ru/f/station/152/384.png", duration);
        pls.push(category, "Приозерск FM", "radio", "http://213.141.133.1:8000/stream", flag,
                "https://radiopotok.ru/f/station/152/412.png", duration);
        pls.push(category, "Афиша Москвы", "radio", "http://r1.radioloyalty.net/lmjc3962", flag,
                "https://radiopotok.ru/f/station/152/1352.png", duration);
        // Same stream address as an earlier call with a shorter title and a different logo. Both
        // run in their own places in the sequence.
        pls.push(category, "Радио Милицейская волна", "radio", "http://radio.mvd.ru:8000/mv128.mp3", flag,
                "https://radiopotok.ru/f/station/152/81.png", duration);
        pls.push(category, "TAMASHA FM", "radio", "http://94.247.130.243:5050/tamasha", flag,
                "https://radiopotok.ru/f/station/152/1449.png", duration);
        pls.push(category, "Atlantica Radio", "radio", "http://188.165.196.212:8000/;stream.nsv", flag,
                "https://radiopotok.ru/f/station/152/1083.png", duration);
        pls.push(category, "HIPHOPBY", "radio", "http://online.hiphop.by:9000/8000", flag,
                "https://radiopotok.ru/f/station/152/1181.png", duration);
        pls.push(category, "metalnation.ru", "radio", "http://radio.metalnation.ru/radio", flag,
                "https://radiopotok.ru/f/station/152/338.png", duration);
        pls.push(category, "Радио Altworld.Ru", "radio", "http://178.33.138.231:8029/stream", flag,
                "https://radiopotok.ru/f/station/152/664.png", duration);
        pls.push(category, "Радиогора (Radiogora)", "radio", "http://skycast.su:2007/4466", flag,
                "https://radiopotok.ru/f/station/152/158.png", duration);
        pls.push(category, "Revolution Radio", "radio", "http://revolutionradio.ru:8000/live.mp3", flag,
                "https://radiopotok.ru/f/station/152/543.png", duration);
        pls.push(category, "Джем FM 102.5", "radio", "https://online.radiojamfm.ru/jam_aacplus?type=.flv", flag,
                "https://radiopotok.ru/f/station/152/755.png", duration);
        pls.push(category, "Православное радио «Воскресение»", "radio", "http://217.24.181.164:8000/stream.mp3", flag,
                "https://radiopotok.ru/f/station/152/1048.png", duration);
        pls.push(category, "Радио Лоре", "radio", "http://radio.dline-media.com:80/lore128", flag,
                "https://radiopotok.ru/f/station/152/1331.png", duration);
        pls.push(category, "Retro Bollywood", "radio", "http://64.71.79.181:5124/stream", flag,
                "https://radiopotok.ru/f/station/152/1457.png", duration);
        pls.push(category, "Энергия жизни", "radio", "http://s1.radioheart.ru:8041/enr", flag,
                "https://radiopotok.ru/f/station/152/234.png", duration);
        pls.push(category, "Русский край", "radio", "http://109.188.130.253:8000/RusKray128kb", flag,
                "https://radiopotok.ru/f/station/152/506.png", duration);
        // Shares its stream address with an earlier call that has another title and logo. Editing
        // the address in one call leaves the other unchanged.
        pls.push(category, "Радио ВТемпе", "radio", "http://85.114.140.64:8000/stream", flag,
                "https://radiopotok.ru/f/station/152/1208.png", duration);
        pls.push(category, "KEXP 90.3 FM", "radio", "http://50.31.180.203:80/kexp32.mp3", flag,
                "https://radiopotok.ru/f/station/152/104.png", duration);
        pls.push(category, "Радио Вместе", "radio", "http://live.radiovmeste.com:8000/vmeste", flag,
                "https://radiopotok.ru/f/station/152/886.png", duration);
        pls.push(category, "Music In Paradise", "radio", "http://free-shoutcast.com:18586/;stream.nsv", flag,
                "https://radiopotok.ru/f/station/152/889.png", duration);
        // Shares its stream address with an earlier call under a different title and logo, so two
        // entries carry the same stream argument.
        pls.push(category, "Радио Премьер", "radio", "http://server.rpr.dp.ua:8000/live", flag,
                "https://radiopotok.ru/f/station/152/1015.png", duration);
        pls.push(category, "NoRadio", "radio", "http://free.radioheart.ru:8000/mp3_128", flag,
                "https://radiopotok.ru/f/station/152/1165.png", duration);
        pls.push(category, "BIG Radio", "radio", "http://s02.radio-tochka.com:6840/radio", flag,
                "https://radiopotok.ru/f/station/152/458.png", duration);
        pls.push(category, "Radio Breaks", "radio", "http://178.33.138.231:8059/live", flag,
                "https://radiopotok.ru/f/station/152/1141.png", duration);
        pls.push(category, "ECHO", "radio", "http://www.online.radioecho.ru:8000/live1", flag,
                "https://radiopotok.ru/f/station/152/1170.png", duration);
        pls.push(category, "BestLife FM", "radio", "https://myradio24.org/63537", flag,
                "https://radiopotok.ru/f/station/152/1515.png", duration);
        // This address ends in a query whose value names a word rather than a dotted suffix. It is
        // still just text to this method, passed unchanged.
        pls.push(category, "Новая Россия", "radio", "http://46.29.10.132:8000/128?type=flash", flag,
                "https://radiopotok.ru/f/station/152/307.png", duration);
        pls.push(category, "ROMANOVLIVE", "radio", "http://s5.radioheart.ru:8019/romanovlive", flag,
                "https://radiopotok.ru/f/station/152/363.png", duration);
        pls.push(category, "Bass Jazz", "radio", "http://radio.1jazz.ru:8060/radio", flag,
                "https://radiopotok.ru/f/station/152/570.png", duration);
        pls.push(category, "Radio ExciteBit", "radio", "http://46.105.180.202:8100/stream", flag,
                "https://radiopotok.ru/f/station/152/913.png", duration);
        pls.push(category, "Perpetuum Music Radio", "radio", "http://stream0.radiostyle.ru:8000/perpetuummusic", flag,
                "https://radiopotok.ru/f/station/152/939.png", duration);
        pls.push(category, "Музыка мюзиклов", "radio", "http://channels.fonotron.ru:8000/Chan_66_128.mp3", flag,
                "https://radiopotok.ru/f/station/152/1461.png", duration);
        pls.push(category, "Ibiza Radios - Dance", "radio", "http://54.38.43.201:8021/stream-128kmp3-IbizaDance", flag,
                "https://radiopotok.ru/f/station/152/1505.png", duration);
        pls.push(category, "РадиоТочка-Монреаль", "radio", "http://ca2.radioboss.fm:8026/stream", flag,
                "https://radiopotok.ru/f/station/152/263.png", duration);
        pls.push(category, "Радио Феникс фм", "radio", "http://173.249.18.239:8010/radio.mp3", flag,
                "https://radiopotok.ru/f/station/152/407.png", duration);
        // The title ends in an asterisk. No character in a title has special meaning here, so the
        // asterisk is passed as is.
        pls.push(category, "РадиоК*", "radio", "http://radiok.pro:8000/128", flag,
                "https://radiopotok.ru/f/station/152/530.png", duration);
        pls.push(category, "Пионер FM Златоуст", "radio", "http://stream.variant.fm:8000/PPR-192", flag,
                "https://radiopotok.ru/f/station/152/601.png", duration);
        pls.push(category, "Graal Radio Sensual Channel", "radio", "https://graalradio.com/playsensual", flag,
                "https://radiopotok.ru/f/station/152/971.png", duration);
        pls.push(category, "Радио ВДВ", "radio", "http://vdvradio.hostingradio.ru:8001/vdvradio128.mp3", flag,
                "https://radiopotok.ru/f/station/152/984.png", duration);
        pls.push(category, "BBC Radio 4 Extra", "radio", "http://bbcmedia.ic.llnwd.net/stream/bbcmedia_radio4extra_mf_p", flag,
                "https://radiopotok.ru/f/station/152/1471.png", duration);
        pls.push(category, "InSTYLE", "radio", "http://s02.radio-tochka.com:5060/radio", flag,
                "https://radiopotok.ru/f/station/152/747.png", duration);
        // The path is a semicolon followed by a query holding a single value. The literal is
        // passed intact.
        pls.push(category, "Радио «Образ»", "radio", "http://213.177.106.78:8006/;?6358", flag,
                "https://radiopotok.ru/f/station/152/789.png", duration);
        pls.push(category, "iRadio", "radio", "http://stream.iradio.cool:8000/radio", flag,
                "https://radiopotok.ru/f/station/152/912.png", duration);
        pls.push(category, "Радио Кинозал ТВ", "radio", "http://s07.radio-tochka.com:6135/;stream.nsv", flag,
                "https://radiopotok.ru/f/station/152/483.png", duration);
        pls.push(category, "Noise FM", "radio", "http://noisefm.ru:8000/play", flag,
                "https://radiopotok.ru/f/station/152/650.png", duration);
        pls.push(category, "Grind.FM", "radio", "http://radio.goha.ru:8000/grind.fm", flag,
                "https://radiopotok.ru/f/station/152/1474.png", duration);
        // The fifth and last call passing the shared stream address, with its own title and logo.
        // All five calls run, each adding its own entry.
        pls.push(category, "Диполь-Хит", "radio", "http://icecast.sibinformburo.cdnvideo.ru:8000/dipolfm", flag,
                "https://radiopotok.ru/f/station/152/504.png", duration);
        // Same stream address as an earlier call with a different title and logo. The two are
        // separate pushes.
        pls.push(category, "МСМ РАДИО", "radio", "http://91.227.68.150:10000/hit128", flag,
                "https://radiopotok.ru/f/station/152/655.png", duration);
        pls.push(category, "GTA Radio", "radio", "http://ic4.101.ru:8000/p619814", flag,
                "https://radiopotok.ru/f/station/152/1442.png", duration);
        // The path is a semicolon followed by a dotted suffix, with no file name. It is passed as
        // written.
        pls.push(category, "Ника FM", "radio", "http://radio.nikatv.ru/;.mp4", flag,
                "https://radiopotok.ru/f/station/152/903.png", duration);
        pls.push(category, "РадиоК-Рок", "radio", "http://www.radiok.pro:8000/112rock?type=.flv", flag,
                "https://radiopotok.ru/f/station/152/1044.png", duration);
        pls.push(category, "Радио Севастополь", "radio", "http://3n2.ru:9000/sevas", flag,
                "https://radiopotok.ru/f/station/152/1358.png", duration);
        // The title uses a plain hyphen after the shared prefix, then an en dash inside the genre
        // words. Both characters are kept exactly.
        pls.push(category, "Ibiza Radios - Deep–House", "radio", "http://54.38.43.201:8027/stream-128kmp3-IbizaDeep", flag,
                "https://radiopotok.ru/f/station/152/1506.png", duration);
        pls.push(category, "Радио Империя", "radio", "http://185.58.205.226:8034/;stream.nsv", flag,
                "https://radiopotok.ru/f/station/152/544.png", duration);
        pls.push(category, "Rock (ne.fm)", "radio", "http://episodes.ne.fm/mp3/ROCK", flag,
                "https://radiopotok.ru/f/station/152/675.png", duration);
        pls.push(category, "Лёгкие Люди", "radio", "http://aska.ru-hoster.com:8051/stream", flag,
                "https://radiopotok.ru/f/station/152/686.png", duration);
        pls.push(category, "Яскраве радіо", "radio", "http://vobu.com.ua:8000/yaskrave-128", flag,
                "https://radiopotok.ru/f/station/152/334.png", duration);
        pls.push(category, "Азовская столица", "radio", "http://s02.radio-tochka.com:5270/radio", flag,
                "https://radiopotok.ru/f/station/152/556.png", duration);
        pls.push(category, "КП Ставрополь, Армавир", "radio", "http://stavropol.radiokp128.mp3.streamr.ru", flag,
                "https://radiopotok.ru/f/station/152/1038.png", duration);
        pls.push(category, "BRMB Radio", "radio", "http://149.56.147.197:9471/;", flag,
                "https://radiopotok.ru/f/station/152/1086.png", duration);
        pls.push(category, "Русский мир", "radio", "http://s4.radioheart.ru:8029/live", flag,
                "https://radiopotok.ru/f/station/152/1394.png", duration);
        pls.push(category, "Bolly FM", "radio", "http://stream.radiobollyfm.in:8201/hd", flag,
                "https://radiopotok.ru/f/station/152/1456.png", duration);
        pls.push(category, "Радио Теос", "radio", "http://radioteos.ru:8004/stream/2/", flag,
                "https://radiopotok.ru/f/station/152/488.png", duration);
        pls.push(category, "Radio Moldova", "radio", "http://radiolive.trm.md:8000/PGM1_128kb", flag,
                "https://radiopotok.ru/f/station/152/616.png", duration);
        pls.push(category, "The voice of the state", "radio", "http://178.33.138.231:8003/stream", flag,
                "https://radiopotok.ru/f/station/152/1240.png", duration);
        pls.push(category, "Радио Dendy-Collection", "radio", "http://s01.radio-tochka.com:4480/radio", flag,
                "https://radiopotok.ru/f/station/152/1300.png", duration);
        pls.push(category, "КП Самара", "radio", "http://kpradio.hostingradio.ru:8000/samara.radiokp128.mp3", flag,
                "https://radiopotok.ru/f/station/152/1343.png", duration);
        pls.push(category, "DFM Орск", "radio", "http://icecast.ural56.cdnvideo.ru:8000/radio_dfmorsk", flag,
                "https://radiopotok.ru/f/station/152/1477.png", duration);
        pls.push(category, "Drone Zone", "radio", "http://ice3.somafm.com/dronezone-128-mp3", flag,
                "https://radiopotok.ru/f/station/152/1489.png", duration);
        pls.push(category, "Ibiza Radios - Relax", "radio", "http://54.38.43.201:8036/stream-128kmp3-IbizaRelax", flag,
                "https://radiopotok.ru/f/station/152/1509.png", duration);
        // This title joins the shared prefix with an en dash, while its sibling titles use an
        // ASCII hyphen with spaces. A prefix check written with the hyphen form would not match
        // this title.
        pls.push(category, "Ibiza Radios – Smooth Jazz", "radio", "http://54.38.43.201:8033/stream-128kmp3-IbizaSmooth", flag,
                "https://radiopotok.ru/f/station/152/1510.png", duration);
        pls.push(category, "RadioEx", "radio", "http://www.listen.radioex.in.ua:8043/live", flag,
                "https://radiopotok.ru/f/station/152/175.png", duration);
        pls.push(category, "Радио 100 FM", "radio", "http://195.54.20.148:9000/radio100fm", flag,
                "https://radiopotok.ru/f/station/152/799.png", duration);
        pls.push(category, "MGDC FM", "radio", "http://radio.mgdcfm.com:8000/;stream.nsv", flag,
                "https://radiopotok.ru/f/station/152/870.png", duration);
        pls.push(category, "КП Волгоград", "radio", "http://volgograd.radiokp128.mp3.streamr.ru", flag,
                "https://radiopotok.ru/f/station/152/1027.png", duration);
        pls.push(category, "Slase FM", "radio", "http://s4.radioheart.ru:8017/live", flag,
                "https://radiopotok.ru/f/station/152/1100.png", duration);
        pls.push(category, "DROP THE BASS Radio", "radio", "http://icecast.dropthebass.ru:8000/stream", flag,
                "https://radiopotok.ru/f/station/152/1203.png", duration);
        pls.push(category, "КП Барнаул", "radio", "http://barnaul.radiokp128.mp3.streamr.ru", flag,
                "https://radiopotok.ru/f/station/152/1025.png", duration);
        pls.push(category, "КП Владимир", "radio", "http://vladimir.radiokp128.mp3.streamr.ru", flag,
                "https://radiopotok.ru/f/station/152/1026.png", duration);
        pls.push(category, "NU EUPHORIA Online Trance Radio", "radio", "http://194.87.111.252:8000/live", flag,
                "https://radiopotok.ru/f/station/152/1087.png", duration);
        pls.push(category, "Север FM - 87.5", "radio", "https://radio.dline-media.com/severfm", flag,
                "https://radiopotok.ru/f/station/152/1236.png", duration);
        // The path is several segments deep and ends in an .mp3 file name. Depth makes no
        // difference here, since the address is never split.
        pls.push(category, "Ultima.FM", "radio", "http://hls.ultima.fm:8000/ultima/radiopotok.mp3", flag,
                "https://radiopotok.ru/f/station/152/1316.png", duration);
        pls.push(category, "LandFM", "radio", "http://www.landfm.com:8000/listen", flag,
                "https://radiopotok.ru/f/station/152/1390.png", duration);
        pls.push(category, "Радио Голос Кореи", "radio", "http://pfm7.out.airtime.pro:8000/pfm7_a", flag,
                "https://radiopotok.ru/f/station/152/842.png", duration);
        pls.push(category, "Радио 26", "radio", "http://stream.radio26.net:8000/r26mp3", flag,
                "https://radiopotok.ru/f/station/152/852.png", duration);
        pls.push(category, "Radio RAVElution", "radio", "http://radio.ravelution.ru:8010/radio", flag,
                "https://radiopotok.ru/f/station/152/981.png", duration);
        // The title contains a vertical bar between two parts. It is an ordinary character in the
        // string, and the method does not split on it.
        pls.push(category, "KUFM | Komplete Ultimate Radio", "radio", "http://85.21.240.53:8000/kufm", flag,
                "https://radiopotok.ru/f/station/152/1049.png", duration);
        pls.push(category, "Freedom Radio", "radio", "http://pl.freedom-radio.ru:10803/mobile", flag,
                "https://radiopotok.ru/f/station/152/1169.png", duration);
        // The title pairs a Cyrillic name and a Latin one around a slash, followed by a
        // parenthesised word. It is passed unchanged.
        pls.push(category, "Радио Go / Radio Go (Russia)", "radio", "http://s2.radioheart.ru:8009/hbg", flag,
                "https://radiopotok.ru/f/station/152/1258.png", duration);
        pls.push(category, "Радио Радонеж", "radio", "http://icecast.radonezh.cdnvideo.ru:8000/rad", flag,
                "https://radiopotok.ru/f/station/152/1297.png", duration);
        pls.push(category, "DJIN FM", "radio", "http://radio.djinfm.ru:8000/djinfm_aac?type=.flv", flag,
                "https://radiopotok.ru/f/station/152/1303.png", duration);
        pls.push(category, "Progressive Axle", "radio", "http://37.46.132.18:8000/listen.mp3", flag,
                "https://radiopotok.ru/f/station/152/1326.png", duration);
        pls.push(category, "Жана ФМ", "radio", "http://nefm.kz/mp3/zhanafm", flag,
                "https://radiopotok.ru/f/station/152/1393.png", duration);
        pls.push(category, "Mantra Radio", "radio", "http://stream.mantraradio.eu:11068/stream", flag,
                "https://radiopotok.ru/f/station/152/1491.png", duration);
        pls.push(category, "ПЕРВОЕ портальное", "radio", "http://myradio24.org/2200", flag,
                "https://radiopotok.ru/f/station/152/1500.png", duration);
        pls.push(category, "Megahits", "radio", "http://stream.zenolive.com/gddy3v1e3s5tv", flag,
                "https://radiopotok.ru/f/station/152/1502.png", duration);
        pls.push(category, "Радио Брянск", "radio", "http://3n2.ru:8000/bryansk", flag,
                "https://radiopotok.ru/f/station/152/354.png", duration);
        pls.push(category, "ЮмоRock", "radio", "http://youmorock.ru:8000/play", flag,
                "https://radiopotok.ru/f/station/152/481.png", duration);
        pls.push(category, "Радио Т7", "radio", "http://kino.t7.ru:8000/t7.mp3", flag,
                "https://radiopotok.ru/f/station/152/824.png", duration);
        pls.push(category, "Радио Кемерово", "radio", "http://212.75.215.58:8001/radiokemerovo", flag,
                "https://radiopotok.ru/f/station/152/834.png", duration);
        pls.push(category, "Radio Leto", "radio", "http://cast2.serverroom.net:3004/;stream.mp3", flag,
                "https://radiopotok.ru/f/station/152/1080.png", duration);
        pls.push(category, "Лампа FM", "radio", "http://92.63.100.11:8000/live", flag,
                "https://radiopotok.ru/f/station/152/1151.png", duration);
        pls.push(category, "ЯсенБит", "radio", "http://radio.yasenbit.net:8000/yasenbit192k", flag,
                "https://radiopotok.ru/f/station/152/1198.png", duration);
        // Last push in the sequence. Any call added after it and before the return would also
        // reach the list, because the return hands back this same object.
        pls.push(category, "Webadub Dancehall Radio", "radio", "http://streamfwd.com/ICIef", flag,
                "https://radiopotok.ru/f/station/152/1335.png", duration);
        // Returns the object built above, not a copy. The caller gets the only reference, since
        // this class stores none.
        return pls;
    }
}
