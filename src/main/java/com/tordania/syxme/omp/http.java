/*
 * Runs one HTTP or HTTPS request off the main thread and hands the result to a res callback on the
 * main thread. The caller passes execute() a varargs array holding the URL, the method, the body
 * data, the user agent and, optionally, a JSON object of extra headers; index 3 must be present
 * even when empty. Redirects are not followed, so the returned page URL is the requested one and a
 * 302 gives an empty body. Any exception becomes the httpResponse built from "ERROR" and true.
 */
package com.tordania.syxme.omp;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.tordania.syxme.omp.skinner.Skin;
import com.tordania.syxme.omp.space.ObjectJS;
import com.tordania.syxme.omp.space.httpResponse;

import java.io.BufferedReader;
import java.io.BufferedWriter;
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

public class http extends AsyncTask<String, Void, httpResponse> {
    /**
     * Value read from the context in the two-argument constructor; while it is null no "time"
     * header is sent.
     */
    private String aid;
    /**
     * Must be non-null by the time the task finishes, since onPostExecute calls it without a
     * check.
     */
    public res callback = null;

    public http(res asyncResponse) {
        this.callback = asyncResponse;
    }

    public http(res asyncResponse, Context ct) {
        this.callback = asyncResponse;
        // The cast throws ClassCastException unless the context implements Skin.ISkin, so only
        // such contexts may be passed here.
        Skin.ISkin cont = (Skin.ISkin) ct;
        aid = cont.getVKID();
    }

    /**
     * query[0] is the URL, query[1] the method name, query[2] the body (written only for POST),
     * query[3] the user agent or "" for the default, and query[4] optional JSON headers; fewer
     * than four entries throw and end in the ERROR response.
     */
    @Override
    protected httpResponse doInBackground(String... query) {
        URL url;
        String ua;
        JSONObject headers = null;
        int responseCode;

        try {
            url = new URL(query[0]);

            String data = query[2];
            // A fifth argument that is not valid JSON is printed and ignored, so the request still
            // goes out without extra headers.
            if (query.length >= 5) {
                try {
                    headers = new JSONObject(query[4]);

                } catch (JSONException e) {
                    e.printStackTrace();
                    headers = null;
                }
            }
            ua = "Mozilla/5.0 (Linux; Android 6.0; LG-H422 Build/MRA58K) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/49.0.2623.91 Mobile Zalupa/537.36";
            // An empty string keeps the built-in user agent above.
            if (!query[3].equals("")) {
                ua = query[3];
            }


            // The https and plain branches repeat the same steps; only this branch sets the user
            // agent and wraps the body read in try/finally.
            if (url.getProtocol().equals("https")) {

                HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
                conn.setRequestProperty("user-agent", ua);
                // With redirects off, a 3xx response comes back as is, so its Location header
                // reaches the caller through the header list.
                conn.setInstanceFollowRedirects(false);

                if (headers != null && headers.length() > 0) {

                    // Each JSON key becomes a request property with its value's string form, e.g.
                    // {"n":5} sends n: 5. Because the fixed headers below are set later, a
                    // caller-supplied accept or accept-language is overwritten.
                    for (int i = 0; i < headers.names().length(); i++) {
                        System.out.println("X:" + headers.names().getString(i) + ":" + headers.get(headers.names().getString(i)).toString());
                        conn.setRequestProperty(headers.names().getString(i), headers.get(headers.names().getString(i)).toString());
                    }

                }
                // Set after the caller's headers, so it replaces any "time" key passed in
                // query[4].
                if (aid != null) {
                    conn.setRequestProperty("time", aid);
                }
                conn.setRequestProperty("accept-language", "ru-RU,ru;q=0.8,en-US;q=0.6,en;q=0.4");
                conn.setRequestProperty("accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,*/*;q=0.8");
                // Must come before getOutputStream or getHeaderFields opens the connection, after
                // which the method cannot change.
                conn.setRequestMethod(query[1]);
                conn.setConnectTimeout(13000);
                // Only an exact "POST" writes query[2]; every other method sends no body.
                if (query[1].equals("POST")) {
                    conn.setDoInput(true);
                    conn.setDoOutput(true);
                    OutputStream os = conn.getOutputStream();
                    BufferedWriter writer = new BufferedWriter(
                            new OutputStreamWriter(os, "UTF-8"));
                    writer.write(data);
                    writer.flush();
                    writer.close();
                    os.close();

                }

                // Reading the header fields sends the request and waits for the response, so every
                // request property must be set before this line.
                Map<String, List<String>> headerFields = conn.getHeaderFields();
                System.out.println("URL : " + conn.getURL().toString());
                List<ObjectJS> r = new ArrayList<ObjectJS>();
                // Flattens the headers into one ObjectJS per value, so a repeated header such as
                // Set-Cookie yields several entries. The null key of the status line and the
                // X-Android entries added by Android are dropped.
                for (Map.Entry<String, List<String>> entry : headerFields.entrySet()) {
                    if (entry.getKey() != null && !entry.getKey().contains("X-Android") ) {
                        for (String item : conn.getHeaderFields().get(entry.getKey())) {
                            r.add(new ObjectJS(entry.getKey(),item));
                        }
                    }
                }
                String page_url = conn.getURL().toString();
                String body = "";
                try {
                    // For error statuses such as 404, getInputStream throws, which lands in the
                    // outer catch and returns the ERROR response after disconnecting.
                    responseCode = conn.getResponseCode();
                    System.out.println("code" + responseCode);
                    // если 302 поносу
                    if (responseCode != HttpURLConnection.HTTP_MOVED_TEMP) {
                        BufferedReader reader = new BufferedReader(
                                new InputStreamReader(conn.getInputStream(), "UTF-8"));
                        StringBuilder builder = new StringBuilder();
                        // readLine strips line terminators, so a multi-line body is joined without
                        // them; e.g. "a\nb" becomes "ab".
                        for (String line = null; (line = reader.readLine()) != null; ) {
                            builder.append(line);
                        }
                        body = builder.toString();
                    }
                } finally {
                    conn.disconnect();
                }
                // This class passes no status code; callers only get the body, the URL and the
                // headers.
                return new httpResponse(body, page_url, r);
            } else {
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setInstanceFollowRedirects(false);

                if (headers != null && headers.length() > 0) {

                    for (int i = 0; i < headers.names().length(); i++) {
                        Log.d("headers", headers.names().getString(i) + ":" + headers.get(headers.names().getString(i)).toString());
                        conn.setRequestProperty(headers.names().getString(i), headers.get(headers.names().getString(i)).toString());
                    }

                }
                if (aid != null) {
                    conn.setRequestProperty("time", aid);
                }
                conn.setRequestProperty("accept-language", "ru-RU,ru;q=0.8,en-US;q=0.6,en;q=0.4");
                conn.setRequestProperty("accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,*/*;q=0.8");
                conn.setConnectTimeout(13000);

                conn.setRequestMethod(query[1]);
                if (query[1].equals("POST")) {
                    conn.setDoInput(true);
                    conn.setDoOutput(true);

                    OutputStream os = conn.getOutputStream();
                    BufferedWriter writer = new BufferedWriter(
                            new OutputStreamWriter(os, "UTF-8"));
                    writer.write(data);
                    writer.flush();
                    writer.close();
                    os.close();
                }
                Map<String, List<String>> headerFields = conn.getHeaderFields();
                System.out.println("URL : " + conn.getURL().toString());
                List<ObjectJS> r = new ArrayList<ObjectJS>();
                for (Map.Entry<String, List<String>> entry : headerFields.entrySet()) {
                    if (entry.getKey() != null && !entry.getKey().contains("X-Android")) {
                        for (String item : conn.getHeaderFields().get(entry.getKey())) {
                            r.add(new ObjectJS(entry.getKey(), item));
                        }
                    }
                }
                // The status is read after the header fields, but both come from the same
                // completed response.
                responseCode = conn.getResponseCode();
                String page_url = conn.getURL().toString();
                System.out.println("code" + responseCode);
                System.out.println("page_url" + page_url);
                String body = "";
                // если 302 поносу
                if (responseCode != HttpURLConnection.HTTP_MOVED_TEMP) {

                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(conn.getInputStream(), "UTF-8"));
                    StringBuilder builder = new StringBuilder();
                    for (String line = null; (line = reader.readLine()) != null; ) {
                        builder.append(line);
                    }
                    body = builder.toString();
                }

                conn.disconnect();
                return new httpResponse(body, page_url , r);
            }
        } catch (Exception e) {
            System.out.println("ERROR");
            e.printStackTrace();
        }

        // Reached only after an exception in either branch; every failure reaches the callback as
        // this same two-argument response.
        return new httpResponse("ERROR", true);

    }

    /**
     * Runs on the main thread, so the callback may touch UI directly.
     */
    @Override
    protected void onPostExecute(httpResponse body) {
        System.out.println("bodyhttpResponse");
        callback.processFinish(body);
    }
}
