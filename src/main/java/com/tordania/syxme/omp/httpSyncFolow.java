/*
 * Sends one blocking HTTP or HTTPS request, described by an array of string arguments, and packs
 * the outcome into an httpResponse. get parses optional JSON headers and a charset, then chooses
 * HttpURLConnection or HttpsURLConnection from the URL scheme. It applies the caller's headers and
 * then fixed accept headers, and writes a body only for POST. It then gathers the response
 * headers, the status code, the URL the connection ended on and the body text, and disconnects.
 * The class has no fields, and every exception inside get becomes an error response instead of
 * being thrown.
 */
package com.tordania.syxme.omp;

import android.util.Log;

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

public class httpSyncFolow {


    public httpSyncFolow(){

    }

    /**
     * args: 0 url, 1 method, 2 body, 3 user agent, 4 headers as a JSON object string, 5 optional
     * charset. Indexes 0 to 3 are required; fewer throw and come back as the error response.
     */
    public httpResponse get(String... args){
        HttpsURLConnection urlConnection;
        try {
            URL url = new URL(args[0]);
            String body = args[2];
            JSONObject headers = null;
            // Headers are parsed only when a fifth argument exists. Malformed JSON is printed and
            // ignored, which leaves headers null, so only the fixed accept headers go out.
            if(args.length >= 5){
                try {
                    headers = new JSONObject(args[4]);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            String encoding = "UTF-8";

            // A missing sixth argument throws ArrayIndexOutOfBoundsException, which selects UTF-8.
            // The chosen charset both encodes a POST body and decodes the response.
            try {
                encoding = args[5];
            }catch (ArrayIndexOutOfBoundsException e){
                encoding = "UTF-8";
            }

            // The user agent is read into a local and never sent, so the request goes out with the
            // platform default unless the headers name one.
            if(!args[3].equals("")){
                String userAgent = args[3];
            }

            //statusCode 302 - redirect
            //statusCode 301 - redirect
            if(!url.getProtocol().equals("https")) {

                HttpURLConnection httpUrlConnection = (HttpURLConnection) url.openConnection();


                // Redirects are followed inside the connection, but the platform does not follow
                // one that switches between http and https, so such a 301 or 302 reaches the
                // status check below.
                httpUrlConnection.setInstanceFollowRedirects(true);

                if (headers != null) {
                    if (headers.length() > 0) {
                        for (int iterator = 0; iterator < headers.names().length(); iterator++) {
                            Log.d("headers", headers.names().getString(iterator) + ":" + headers.get(headers.names().getString(iterator)).toString());
                            // Each key of the JSON object becomes one request property, with its
                            // value converted by toString, so numbers and booleans are sent as
                            // text.
                            httpUrlConnection.setRequestProperty(headers.names().getString(iterator), headers.get(headers.names().getString(iterator)).toString());
                        }
                    }
                }

                // These are set after the caller's headers, so they replace a caller value stored
                // under the same key.
                httpUrlConnection.setRequestProperty("accept-language", "ru-RU,ru;q=0.8,en-US;q=0.6,en;q=0.4");
                httpUrlConnection.setRequestProperty("accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,*/*;q=0.8");

                // Only the connect phase is limited, to 13 seconds; no read timeout is set.
                httpUrlConnection.setConnectTimeout(13000);
                httpUrlConnection.setRequestMethod(args[1]);

                // Only the exact string POST writes args[2]; for any other method the body
                // argument is ignored.
                if (args[1].equals("POST")) {
                    httpUrlConnection.setDoInput(true);
                    httpUrlConnection.setDoOutput(true);
                    // Opening the output stream starts the connection, which is why the method,
                    // headers and timeout are all set before this point.
                    OutputStream os = httpUrlConnection.getOutputStream();
                    BufferedWriter writer = new BufferedWriter(
                            new OutputStreamWriter(os, encoding));
                    writer.write(body);
                    writer.flush();
                    writer.close();
                    os.close();
                }

                // Reading the header fields sends the request and waits for the response, so this
                // must come after the body has been written.
                Map<String, List<String>> map = httpUrlConnection.getHeaderFields();
                Log.d("VKMP77", "URL : " + httpUrlConnection.getURL().toString());

                List<ObjectJS> responseHeaders = new ArrayList<>();

                // The null key holds the status line rather than a header, so it is skipped. A
                // header repeated in the response, such as Set-Cookie, yields one ObjectJS per
                // value.
                for (Map.Entry<String, List<String>> entry : map.entrySet()) {
                    if (entry.getKey() != null) {
                        if (!entry.getKey().contains("X-Android")) {
                            for (String val : httpUrlConnection.getHeaderFields().get(entry.getKey())) {
                                responseHeaders.add(new ObjectJS(entry.getKey(), val));
                            }
                        }
                    }
                }

                int statusCode = httpUrlConnection.getResponseCode();
                // After redirects this is the final URL, which may differ from args[0].
                String url_response = httpUrlConnection.getURL().toString();

                String responseBody = "";
                // 301 and 302 bodies are skipped. A 4xx or 5xx comes back marked as an error, with its
                // status and the error body, if the server sent one.
                InputStream stream = statusCode == HttpURLConnection.HTTP_MOVED_TEMP || statusCode == HttpURLConnection.HTTP_MOVED_PERM ? null : httpResponse.bodyStream(httpUrlConnection, statusCode);
                // readLine drops line breaks, so a body of "a", a newline and "b" comes back as
                // "ab".
                if (stream != null) {
                    BufferedReader rd = new BufferedReader(new InputStreamReader(stream, encoding));
                    String line = "";
                    StringBuilder page = new StringBuilder();
                    while ((line = rd.readLine()) != null) {
                        page.append(line);
                    }
                    responseBody = page.toString();
                }

                httpUrlConnection.disconnect();
                return new httpResponse(responseBody, url_response, responseHeaders, statusCode);
            }else{

                 // The HTTPS branch repeats the same steps but does not log the request headers.
                 urlConnection = (HttpsURLConnection) url.openConnection();

                if (headers != null) {
                    if (headers.length() > 0) {
                        for (int iterator = 0; iterator < headers.names().length(); iterator++) {
                            urlConnection.setRequestProperty(headers.names().getString(iterator), headers.get(headers.names().getString(iterator)).toString());
                        }
                    }
                }

                urlConnection.setRequestProperty("accept-language", "ru-RU,ru;q=0.8,en-US;q=0.6,en;q=0.4");
                urlConnection.setRequestProperty("accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,*/*;q=0.8");
                urlConnection.setRequestMethod(args[1]);
                urlConnection.setConnectTimeout(13000);
                urlConnection.setInstanceFollowRedirects(true);

                if (args[1].equals("POST")) {
                    urlConnection.setDoInput(true);
                    urlConnection.setDoOutput(true);
                    OutputStream os = urlConnection.getOutputStream();
                    BufferedWriter writer = new BufferedWriter(
                            new OutputStreamWriter(os, encoding));
                    writer.write(body);
                    writer.flush();
                    writer.close();
                    os.close();
                }

                Map<String, List<String>> map = urlConnection.getHeaderFields();
                Log.d("VKMP77", "URL : " + urlConnection.getURL().toString());

                List<ObjectJS> responseHeaders = new ArrayList<>();


                    for (Map.Entry<String, List<String>> entry : map.entrySet()) {
                        if (entry.getKey() != null) {
                            if (!entry.getKey().contains("X-Android")) {
                                for (String val : urlConnection.getHeaderFields().get(entry.getKey())) {
                                    responseHeaders.add(new ObjectJS(entry.getKey(), val));
                                }
                            }
                        }
                    }


                int statusCode = urlConnection.getResponseCode();
                String url_response = urlConnection.getURL().toString();

                String responseBody = "";
                // Here only 302 skips the body; a 301 is passed to httpResponse.bodyStream like
                // any other status.
                InputStream stream = statusCode == HttpURLConnection.HTTP_MOVED_TEMP ? null : httpResponse.bodyStream(urlConnection, statusCode);
                if (stream != null){
                    BufferedReader in = new BufferedReader(new InputStreamReader(stream, encoding));
                    StringBuilder text = new StringBuilder();
                    String line = "";
                    while ((line = in.readLine()) != null) {
                        text.append(line);
                    }
                    responseBody = text.toString();
                }


                urlConnection.disconnect();

                return new httpResponse(responseBody, url_response, responseHeaders, statusCode);
            }
        } catch (Exception e) {
            // Every failure ends here, including a bad URL, an unreachable host, a timeout or a
            // method the connection rejects. The caller gets the error response, and the cause
            // reaches only the log.
            System.out.println("ERROR");
            Log.d("VKMP77","ERROR in httpsync : " + e.getMessage());
            e.printStackTrace();
            return new httpResponse("ERROR", true);

        }
    }

}
