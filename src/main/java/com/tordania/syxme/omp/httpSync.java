/*
 * Performs one HTTP or HTTPS request on the calling thread and returns an httpResponse, so on
 * Android it must not run on the main thread. It takes the same varargs layout as the async http
 * task, plus an optional sixth entry naming the charset used both to write a POST body and to
 * decode the response. Redirects are not followed, and the status code is returned with the body,
 * page URL and header list. Any exception returns the "ERROR" response.
 */
package com.tordania.syxme.omp;

import android.content.Context;
import android.util.Log;

import com.tordania.syxme.omp.skinner.Skin;
import com.tordania.syxme.omp.space.ObjectJS;
import com.tordania.syxme.omp.space.httpResponse;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class httpSync {
    private Context ctx = null;
    /**
     * Set only by the Context constructor; while it is null no "time" header is sent.
     */
    private String aid = null;

    public httpSync(Context ct) {

        // The context must implement Skin.ISkin, or this cast throws ClassCastException.
        Skin.ISkin cont = (Skin.ISkin) ct;
        aid = cont.getVKID();
    }

    public httpSync() {
    }

    /**
     * query[0] is the URL, [1] the method, [2] the POST body, [3] a user agent string, [4]
     * optional JSON headers, and [5] an optional charset name; fewer than four entries end in the
     * ERROR response.
     */
    public httpResponse get(String ...query) {
        URL url;
        String ua = "";
        JSONObject headers = null;
        int responseCode;

        String charset = "UTF-8";
        try {
            url = new URL(query[0]);
            String data = query[2];
            if (query.length >= 5) {
                try {
                    headers = new JSONObject(query[4]);

                } catch (JSONException e) {
                    e.printStackTrace();
                    headers = null;
                }
            }
            // A missing sixth entry falls back to UTF-8; an unknown charset name throws later,
            // when the writer or reader is built, and yields ERROR.
            try {
                charset = query[5];
            } catch (ArrayIndexOutOfBoundsException e) {
                charset = "UTF-8";
            }
            if (!query[3].equals("")) {
                ua = query[3];
            }


            if (url.getProtocol().equals("https")) {

                HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
                conn.setInstanceFollowRedirects(false);
                // The JSON headers go in first, so the fixed accept-language, accept and "time"
                // values below override matching keys.
                if (headers != null && headers.length() > 0) {

                    for (int i = 0; i < headers.names().length(); i++) {
                        conn.setRequestProperty(headers.names().getString(i), headers.get(headers.names().getString(i)).toString());
                    }

                }
                conn.setRequestProperty("accept-language", "ru-RU,ru;q=0.8,en-US;q=0.6,en;q=0.4");
                conn.setRequestProperty("accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,*/*;q=0.8");
                if(aid!=null){
                    conn.setRequestProperty("time",aid);
                }
                conn.setConnectTimeout(13000);

                // Must precede getOutputStream and getHeaderFields, which open the connection.
                conn.setRequestMethod(query[1]);
                if (query[1].equals("POST")) {
                    conn.setDoInput(true);
                    conn.setDoOutput(true);
                    OutputStream os = conn.getOutputStream();
                    BufferedWriter writer = new BufferedWriter(
                            new OutputStreamWriter(os, charset));
                    writer.write(data);
                    writer.flush();
                    writer.close();
                    os.close();

                }

                // This call sends the request and blocks until the response headers arrive.
                Map<String, List<String>> headerFields = conn.getHeaderFields();
                Log.d("VKMP77", "URL : " + conn.getURL().toString());
                List<ObjectJS> r = new ArrayList<ObjectJS>();
                // Adds one ObjectJS per header value, skipping the null status-line key and
                // Android's X-Android entries.
                for (Map.Entry<String, List<String>> entry : headerFields.entrySet()) {
                    if (entry.getKey() != null && !entry.getKey().contains("X-Android")) {

                        for (String item : conn.getHeaderFields().get(entry.getKey())) {

                            r.add(new ObjectJS(entry.getKey(), item));
                        }

                    }
                }

                responseCode = conn.getResponseCode();
                String page_url = conn.getURL().toString();
                String body = "";
                // если 302 поносу
                InputStream stream = responseCode == HttpURLConnection.HTTP_MOVED_TEMP ? null : httpResponse.bodyStream(conn, responseCode);
                // A null stream, whether from a 302 or from httpResponse.bodyStream for this
                // status, leaves body as "".
                if (stream != null) {


                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(stream, charset));
                    StringBuilder builder = new StringBuilder();
                    // Lines are joined without their terminators, e.g. "a\nb" becomes "ab".
                    for (String line = null; (line = reader.readLine()) != null; ) {
                        builder.append(line);
                    }
                    body = builder.toString();


                }
                conn.disconnect();
                // Unlike the async task, this passes the status code, so callers can tell a 302 or
                // an error status from success.
                return new httpResponse(body, page_url, r ,responseCode);
            } else {
                // The plain http branch repeats the steps above and also logs each extra header.
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setInstanceFollowRedirects(false);
                if (headers != null && headers.length() > 0) {

                    for (int i = 0; i < headers.names().length(); i++) {
                        Log.d("headers", headers.names().getString(i) + ":" + headers.get(headers.names().getString(i)).toString());
                        conn.setRequestProperty(headers.names().getString(i), headers.get(headers.names().getString(i)).toString());
                    }

                }
                conn.setRequestProperty("accept-language", "ru-RU,ru;q=0.8,en-US;q=0.6,en;q=0.4");
                conn.setRequestProperty("accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,*/*;q=0.8");
                if(aid!=null){
                    conn.setRequestProperty("time",aid);
                }
                conn.setRequestMethod(query[1]);
                conn.setConnectTimeout(13000);
                if (query[1].equals("POST")) {
                    conn.setDoInput(true);
                    conn.setDoOutput(true);
                    OutputStream os = conn.getOutputStream();
                    BufferedWriter writer = new BufferedWriter(
                            new OutputStreamWriter(os, charset));
                    writer.write(data);
                    writer.flush();
                    writer.close();
                    os.close();
                }
                Map<String, List<String>> headerFields = conn.getHeaderFields();
                Log.d("VKMP77", "URL : " + conn.getURL().toString());

                List<ObjectJS> r = new ArrayList<ObjectJS>();
                for (Map.Entry<String, List<String>> entry : headerFields.entrySet()) {
                    if (entry.getKey() != null && !entry.getKey().contains("X-Android")) {

                        for (String item : conn.getHeaderFields().get(entry.getKey())) {

                            r.add(new ObjectJS(entry.getKey(), item));
                        }

                    }
                }
                String page_url = conn.getURL().toString();

                // The status is read after page_url, but both come from the same response.
                responseCode = conn.getResponseCode();
                String body = "";
                // если 302 поносу
                InputStream stream = responseCode == HttpURLConnection.HTTP_MOVED_TEMP ? null : httpResponse.bodyStream(conn, responseCode);
                if (stream != null) {
                    StringBuilder builder = new StringBuilder();
                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(stream, charset));
                    for (String line = null; (line = reader.readLine()) != null; ) {
                        builder.append(line);
                    }
                    body = builder.toString();


                }

                conn.disconnect();
                return new httpResponse(body, page_url, r ,responseCode);
            }
        } catch (Exception e) {
            System.out.println("ERROR");
            Log.d("VKMP77", "ERROR in httpsync : " + e.getMessage());
            e.printStackTrace();
        }

        // Every exception in either branch, including a bad URL or an unknown charset, ends here.
        return new httpResponse("ERROR", true);

    }

}
