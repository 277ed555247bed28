package com.tordania.syxme.omp;

import com.tordania.syxme.omp.space.Cookie;
import com.tordania.syxme.omp.space.Headers;
import com.tordania.syxme.omp.space.PlayList;

/**
 * Process-wide static holders for the playlist, request headers, auth cookie and user id; each
 * starts null until assigned, with no synchronization here.
 */
public class Global {
    public static PlayList playList;
    public static Headers main_headers;
    public static Cookie cookie_auth;
    public static String vk_id;
}
