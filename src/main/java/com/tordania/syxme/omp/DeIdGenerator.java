/*
 * Builds an identifier by joining login, ip and uid with a trailing 1, reserving four bytes in
 * front for the native timeToByte call, and Base64-encoding the full buffer.
 */
package com.tordania.syxme.omp;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class DeIdGenerator {

    public static String getDe_id(String login, String ip, int uid, MainActivity activity){
        String de_id = null;
        try {
            int rez_uid = uid;
            byte[] _t1 = (login + "|" + ip + "|" + rez_uid + "|1").getBytes("UTF-8");
            // four leading bytes are filled in by the native side
            byte[] t1 = new byte[_t1.length + 4];
            System.arraycopy(_t1, 0, t1, 4, (_t1.length));

            App.timeToByte(t1);
            // Base64.DEFAULT wraps long output and ends with a newline, so the string carries line
            // breaks.
            de_id = Base64.encodeToString(t1, Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // The literal error is returned instead of throwing if UTF-8 encoding fails.
            return "error";
        }

        return de_id;
    }
}
